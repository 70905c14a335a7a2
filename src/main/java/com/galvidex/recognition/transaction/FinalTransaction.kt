/*
 * Holds one recognized transaction with the source records, evidence and review state behind it,
 * and maps its accounting effect onto expense and income sums. Each effect passes the amount
 * through at most one of the two contribution methods, so a record never adds to both totals, and
 * internal transfers and review-only records add zero to either.
 */
package com.galvidex.recognition.transaction

import com.galvidex.recognition.entities.CurrencyCode
import com.galvidex.recognition.source.SourceTransport
import java.math.BigDecimal

data class FinalTransaction(
    val transactionId: String,
    val type: FinalTransactionType,
    val direction: FinalTransactionDirection,
    val amount: BigDecimal,
    val currency: CurrencyCode,
    val accountingEffect: AccountingEffect,
    val provider: String?,
    val counterpartyProvider: String?,
    val cardLast4: String?,
    val merchantNormalized: String?,
    val occurredAtEpochMillis: Long,
    val confidence: Double,
    val reviewRequired: Boolean,
    val reviewReason: String?,
    val sourceDedupIds: List<String>,
    val sourceEventIds: List<String>,
    val evidenceObservationIds: List<String>,
    val transports: Set<SourceTransport>,
    val duplicateMerged: Boolean,
    val internalTransferGroupId: String?,
    val reasons: List<String>,
    val warnings: List<String>,
) {
    // Refunds count against expenses as a negative amount.
    fun expenseContribution(): BigDecimal = when (accountingEffect) {
        AccountingEffect.COUNTS_AS_EXPENSE -> amount
        // With an amount of 20.00 this yields -20.00, so a 50.00 expense plus this refund sums to
        // 30.00.
        AccountingEffect.REDUCES_EXPENSE -> amount.negate()
        AccountingEffect.COUNTS_AS_INCOME,
        AccountingEffect.EXCLUDED_INTERNAL_TRANSFER,
        AccountingEffect.REVIEW_ONLY -> BigDecimal.ZERO
    }

    /**
     * Refunds lower expenses rather than raising income, so only COUNTS_AS_INCOME passes the
     * amount through here.
     */
    fun incomeContribution(): BigDecimal = when (accountingEffect) {
        AccountingEffect.COUNTS_AS_INCOME -> amount
        AccountingEffect.COUNTS_AS_EXPENSE,
        AccountingEffect.REDUCES_EXPENSE,
        AccountingEffect.EXCLUDED_INTERNAL_TRANSFER,
        AccountingEffect.REVIEW_ONLY -> BigDecimal.ZERO
    }
}
