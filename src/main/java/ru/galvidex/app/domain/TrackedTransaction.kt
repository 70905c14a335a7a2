/*
 * Models one recognized bank transaction with its amount, direction, category and the raw events
 * behind it. Every field after rawSources has a default, so a transaction can be built from the
 * first sixteen arguments alone.
 */
package ru.galvidex.app.domain

import ru.galvidex.app.engine.CategoryAssessment

/**
 * As a data class, equals and copy cover all fields, including rawSources; amountMinor and
 * category may be null.
 */
data class TrackedTransaction(
    val id: Long,
    val bankProfile: BankProfile,
    val counterpartyBankProfile: BankProfile?,
    val amountMinor: Long?,
    val currency: String,
    val merchant: String?,
    val cardLast4: String?,
    val occurredAt: Long,
    val direction: Direction,
    val type: TransactionType,
    val confidence: Double,
    val isTransferLike: Boolean,
    val manualOverride: Boolean,
    val transferGroupId: String?,
    val category: ExpenseCategory?,
    val rawSources: List<RawEvent>,
    val recognitionEngine: String = "V3",
    val recognitionV4Id: String? = null,
    val semanticType: String? = null,
    val accountingEffect: String? = null,
    val reviewRequired: Boolean = false,
    val reviewReason: String? = null,
    val categoryAssessment: CategoryAssessment = CategoryAssessment(),
    val relatedPurchaseId: Long? = null,
    val relationReason: String? = null
)
