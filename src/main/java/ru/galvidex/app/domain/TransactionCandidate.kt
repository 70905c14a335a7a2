/*
 * Immutable record of one detected transaction that keeps its source RawEvent; categoryId defaults
 * to null when omitted, and data-class equality compares every field.
 */
package ru.galvidex.app.domain

data class TransactionCandidate(
    val bankProfile: BankProfile,
    val amountMinor: Long,
    val currency: String,
    val merchant: String?,
    val cardLast4: String?,
    val occurredAt: Long,
    val direction: Direction,
    val type: TransactionType,
    val confidence: Double,
    val isTransferLike: Boolean,
    val rawEvent: RawEvent,
    val categoryId: String? = null
)
