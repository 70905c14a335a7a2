/*
 * Adds up the expense and income contributions of RUB transactions whose occurredAt falls inside a
 * half-open time window, and returns them as PeriodTotals.
 */
package ru.galvidex.app.domain

data class PeriodTotals(val spentMinor: Long, val incomeMinor: Long) {
    /**
     * Net spent can go negative: spentMinor 500 and incomeMinor 700 give -200.
     */
    val netSpentMinor: Long get() = spentMinor - incomeMinor
}

fun calculatePeriodTotals(
    transactions: Iterable<TrackedTransaction>,
    startInclusive: Long,
    endExclusive: Long,
): PeriodTotals {
    var spent = 0L
    var income = 0L
    transactions.forEach { transaction ->
        if (transaction.currency != "RUB" || transaction.occurredAt !in startInclusive until endExclusive) {
            return@forEach
        }
        spent += transaction.expenseContributionMinor()
        income += transaction.incomeContributionMinor()
    }
    return PeriodTotals(spent, income)
}
