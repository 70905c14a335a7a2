/*
 * Immutable record of one recognized transaction as handed to the app: amount, currency,
 * classified type, direction and accounting effect, optional provider, merchant and card details,
 * and the ids of the raw events it came from.
 */
package com.galvidex.recognition.integration

import com.galvidex.recognition.entities.CurrencyCode
import com.galvidex.recognition.transaction.AccountingEffect
import com.galvidex.recognition.transaction.FinalTransactionDirection
import com.galvidex.recognition.transaction.FinalTransactionType
import java.math.BigDecimal

/**
 * As a data class, equality covers every field, so two projections that differ only in confidence
 * or in the order of source ids are unequal.
 */
data class AppTransactionProjection(
    val stableId: String,
    val amount: BigDecimal,
    val currency: CurrencyCode,
    val type: FinalTransactionType,
    val direction: FinalTransactionDirection,
    val accountingEffect: AccountingEffect,
    val provider: String?,
    val counterpartyProvider: String?,
    val merchant: String?,
    val cardLast4: String?,
    val occurredAtEpochMillis: Long,
    val confidence: Double,
    val reviewRequired: Boolean,
    val internalTransferGroupId: String?,
    val sourceRawEventIds: List<String>,
)
