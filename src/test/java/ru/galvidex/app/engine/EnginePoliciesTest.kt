/*
 * Checks recognition quality counters, how a user edit rewrites a stored transaction entity, and
 * amount parsing for edits. It also checks that every category the brand catalog and the semantic
 * lexicon point to is among the seeded default categories.
 */
package ru.galvidex.app.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galvidex.app.data.TransactionEntity
import ru.galvidex.app.domain.CorrectionExample
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType

/** RecognitionQuality, TransactionEditPolicy and the category seeds. */
class EnginePoliciesTest {
    @Test
    fun qualityCountsCoverageReviewsAndReportsPerTransaction() {
        val rows = listOf(
            tracked(1L, category = "groceries"),
            tracked(2L, category = "uncategorized"),
            tracked(3L, type = TransactionType.INCOME, direction = Direction.IN),
            tracked(4L).copy(reviewRequired = true, accountingEffect = "REVIEW_ONLY"),
        )
        fun report(tx: Long, reason: CorrectionReason) =
            CorrectionExample(transactionId = tx, bankProfileId = "tbank", source = EventSource.PUSH, fingerprint = "f", reason = reason, beforeValue = null, afterValue = null, createdAt = 0L)
        // Two duplicate reports on transaction 1 and one wrong-amount report on transaction 2.
        val corrections = listOf(report(1L, CorrectionReason.DUPLICATE), report(1L, CorrectionReason.DUPLICATE), report(2L, CorrectionReason.WRONG_AMOUNT))

        val quality = RecognitionQuality.measure(rows, corrections)

        assertEquals(listOf(4, 1, 1, 50), listOf(quality.transactions, quality.operationReviews, quality.categoryMissing, quality.categoryCoveragePercent))
        // The two duplicate reports on transaction 1 count once, since reports are counted per
        // transaction; neither reason is a category correction, so that count is 0.
        assertEquals(listOf(1, 1, 0), listOf(quality.duplicateReports, quality.amountReports, quality.categoryCorrections))
    }

    @Test
    fun editChangesTypeDirectionAndCategoryAndMarksTheRowManual() {
        val old = TransactionEntity(
            id = 1L, bankProfileId = "tbank", categoryId = "groceries", amountMinor = 50_000L, merchant = "ВКУСВИЛЛ",
            cardLast4 = "1234", occurredAt = 0L, direction = Direction.OUT, type = TransactionType.EXPENSE,
            confidence = 0.9, isTransferLike = false, reviewRequired = true, accountingEffect = "COUNTS_AS_EXPENSE",
        )
        // Switching to income sets direction IN and drops the category and accounting effect,
        // though cafe was given. The merchant is trimmed, the row becomes manual and leaves
        // review, updatedAt takes now, and the amount stays 50 000.
        val income = TransactionEditPolicy.apply(old, TransactionEdit(1L, "  Возврат  ", TransactionType.INCOME, "cafe", false), now = 5L)
        assertEquals(listOf(TransactionType.INCOME, Direction.IN, null, "Возврат", true, false, null, 5L, 50_000L),
            listOf(income.type, income.direction, income.categoryId, income.merchant, income.manualOverride, income.reviewRequired, income.accountingEffect, income.updatedAt, income.amountMinor))

        // An expense edited with no category gets uncategorized and counts as expense again, and
        // the edit's amount of 70 000 replaces the old one.
        val expense = TransactionEditPolicy.apply(old, TransactionEdit(1L, null, TransactionType.EXPENSE, null, false, amountMinor = 70_000L), now = 5L)
        assertEquals(listOf("uncategorized", "COUNTS_AS_EXPENSE", 70_000L), listOf(expense.categoryId, expense.accountingEffect, expense.amountMinor))
    }

    @Test
    fun amountInputParsing() {
        // A single decimal digit is read as tenths: 1 234,5 becomes 123 450 kopecks.
        assertEquals(123_450L, TransactionEditPolicy.parseAmount("1 234,5"))
        // Zero, negative and this dotted input all give null rather than an amount.
        assertNull(TransactionEditPolicy.parseAmount("0"))
        assertNull(TransactionEditPolicy.parseAmount("-5"))
        assertNull(TransactionEditPolicy.parseAmount("1.234"))
    }

    @Test
    fun everyCatalogCategoryIsASeededCategory() {
        val ids = DefaultCategories.values.map { it.id }
        // Counted as a set, so duplicate ids would bring the total below 18.
        assertEquals(18, ids.toSet().size)
        val used = CategoryBrandCatalog.brands.map { it.category } + CategorySemanticLexicon.topics.map { it.category }
        // Set difference: any catalog or lexicon category without a seed makes it non-empty.
        assertTrue((used.toSet() - ids.toSet()).isEmpty())
    }
}
