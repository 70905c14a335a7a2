/*
 * Extension helpers that pick a bank profile's support level for an event source and split a
 * tracked transaction's amount into spent and income contributions in minor units.
 */
package ru.galvidex.app.domain

fun BankProfile.supportFor(source: EventSource): BankSupportLevel =
    if (source == EventSource.PUSH) pushSupport else smsSupport

fun TransactionType.countsAsSpent(): Boolean =
    this == TransactionType.EXPENSE || this == TransactionType.CREDIT_PAYMENT

fun TrackedTransaction.expenseContributionMinor(): Long {
    // Internal transfers contribute nothing, whatever their accounting effect says.
    if (type == TransactionType.INTERNAL_TRANSFER) {
        return 0L
    }

    // Null amounts count as zero, and REDUCES_EXPENSE negates the amount, so a 300 refund gives
    // -300. An unknown effect falls back to the transaction type.
    return when (accountingEffect) {
        "COUNTS_AS_EXPENSE" -> amountMinor ?: 0L
        "REDUCES_EXPENSE" -> -(amountMinor ?: 0L)
        "COUNTS_AS_INCOME" -> 0L
        "EXCLUDED_INTERNAL_TRANSFER" -> 0L
        "REVIEW_ONLY" -> 0L
        else -> if (type.countsAsSpent()) amountMinor ?: 0L else 0L
    }
}

fun TrackedTransaction.incomeContributionMinor(): Long {
    if (type == TransactionType.INTERNAL_TRANSFER) {
        return 0L
    }

    return when (accountingEffect) {
        "COUNTS_AS_INCOME" -> amountMinor ?: 0L
        "EXCLUDED_INTERNAL_TRANSFER" -> 0L
        "REVIEW_ONLY" -> 0L
        "REDUCES_EXPENSE" -> 0L
        "COUNTS_AS_EXPENSE" -> 0L
        else -> if (type == TransactionType.INCOME) amountMinor ?: 0L else 0L
    }
}
