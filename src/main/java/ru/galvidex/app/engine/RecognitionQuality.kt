/*
 * Summarizes how well transactions were recognized by counting rows, rows flagged for review,
 * expense rows lacking a category and user correction reports by reason. A single call to measure
 * derives every figure from the transaction list and the correction list.
 */
package ru.galvidex.app.engine

import ru.galvidex.app.domain.CorrectionExample
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.expenseContributionMinor

data class RecognitionQuality(
    val transactions: Int,
    val operationReviews: Int,
    val categoryMissing: Int,
    val categoryCoveragePercent: Int,
    val amountReports: Int,
    val directionReports: Int,
    val duplicateReports: Int,
    val falsePositiveReports: Int,
    val missedReports: Int,
    val categoryCorrections: Int
) {
    companion object {
        fun measure(rows: List<TrackedTransaction>, corrections: List<CorrectionExample>): RecognitionQuality {
            // Only rows with a positive expense contribution count toward category coverage; every
            // row still counts in transactions and operationReviews.
            val expense = rows.filter { it.expenseContributionMinor() > 0 }
            // A category counts as missing when it is null or has the id "uncategorized".
            val missing = expense.count { it.category?.id in listOf(null, "uncategorized") }
            // Reports of one reason are counted once per transaction
            fun count(reason: CorrectionReason) = corrections.filter { it.reason == reason }.distinctBy { it.transactionId }.size
            // Coverage uses integer division, so 7 expense rows with 2 missing give 5 * 100 / 7 =
            // 71; with no expense rows it is 0.
            return RecognitionQuality(
                transactions = rows.size,
                operationReviews = rows.count { it.reviewRequired },
                categoryMissing = missing,
                categoryCoveragePercent = if (expense.isEmpty()) 0 else (expense.size - missing) * 100 / expense.size,
                amountReports = count(CorrectionReason.WRONG_AMOUNT),
                directionReports = count(CorrectionReason.WRONG_DIRECTION),
                duplicateReports = count(CorrectionReason.DUPLICATE),
                falsePositiveReports = count(CorrectionReason.FALSE_POSITIVE),
                missedReports = count(CorrectionReason.MISSED_TRANSACTION),
                categoryCorrections = count(CorrectionReason.WRONG_CATEGORY)
            )
        }
    }
}
