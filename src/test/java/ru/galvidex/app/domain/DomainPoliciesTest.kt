/*
 * Checks three domain policies on plain values. The first turns manual input into a stored
 * transaction entity, with input validation and amount parsing. The second sums a period's
 * spending and income, and the third orders, names and searches the bank list.
 */
package ru.galvidex.app.domain

import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.galvidex.app.engine.tracked

/** ManualTransactionPolicy, PeriodTotals and BankListOrder. */
class DomainPoliciesTest {
    @Test
    fun manualEntryBecomesAManualRowCountedByItsType() {
        val input = ManualTransactionInput("tbank", 150_000L, TransactionType.EXPENSE, "cafe", LocalDate.of(2024, 3, 5))
        // The date is midnight at UTC+3: 2024-03-05T00:00+03:00 is 1 709 586 000 000 ms, three
        // hours before midnight UTC; now becomes createdAt.
        val entity = ManualTransactionPolicy.entity(input, ZoneOffset.ofHours(3), now = 7L)
        assertEquals(
            listOf("tbank", 150_000L, "cafe", Direction.OUT, 1_709_586_000_000L, "MANUAL", "COUNTS_AS_EXPENSE", false, 7L),
            listOf(entity.bankProfileId, entity.amountMinor, entity.categoryId, entity.direction, entity.occurredAt, entity.recognitionEngine, entity.accountingEffect, entity.reviewRequired, entity.createdAt),
        )
        val income = ManualTransactionPolicy.entity(input.copy(type = TransactionType.INCOME), ZoneOffset.UTC, now = 7L)
        // An income keeps no category even though the input carries cafe, and it counts as income.
        assertEquals(listOf(Direction.IN, null, "COUNTS_AS_INCOME"), listOf(income.direction, income.categoryId, income.accountingEffect))

        // Each rejected input throws; the helper returns just the message, or null if nothing was
        // thrown.
        fun error(bad: ManualTransactionInput) = runCatching { ManualTransactionPolicy.entity(bad) }.exceptionOrNull()?.message
        assertEquals("Выберите категорию", error(input.copy(categoryId = " ")))
        assertEquals("Укажите сумму больше нуля", error(input.copy(amountMinor = 0L)))
        assertEquals("Выберите расход или доход", error(input.copy(type = TransactionType.INTERNAL_TRANSFER)))
        // Space as thousands separator and comma as decimal mark: 1 234,50 rubles is 123 450
        // kopecks.
        assertEquals(123_450L, ManualTransactionPolicy.parseAmount("1 234,50"))
    }

    @Test
    fun periodTotalsCountRubInRangeAndSkipInternalTransfers() {
        val rows = listOf(
            tracked(1L, amount = 1_000L, at = 10L),
            tracked(2L, amount = 5_000L, type = TransactionType.INCOME, direction = Direction.IN, at = 10L),
            tracked(3L, amount = 300L, type = TransactionType.INCOME, direction = Direction.IN, effect = "REDUCES_EXPENSE", at = 10L),
            tracked(4L, amount = 9_000L, type = TransactionType.INTERNAL_TRANSFER, at = 10L),
            tracked(5L, amount = 2_000L, type = TransactionType.CREDIT_PAYMENT, at = 10L),
            tracked(6L, amount = 9_000L, at = 10L, currency = "USD"),
            tracked(7L, amount = 9_000L, at = 20L),
        )
        // Expense is 1 000 plus 2 000 for the credit payment minus 300 for the refund that reduces
        // expense, 2 700; income is 5 000. The transfer and the USD row are skipped, and row 7 at
        // 20 is left out, so the upper bound is exclusive.
        val totals = calculatePeriodTotals(rows, 0L, 20L)
        assertEquals(PeriodTotals(2_700L, 5_000L), totals)
        // Net spent is expense minus income, here 2 700 − 5 000.
        assertEquals(-2_300L, totals.netSpentMinor)
    }

    @Test
    fun bankListPutsPreferredThenFoundationBanksFirst() {
        val banks = listOf(
            BankProfile("zeta", "Зета Банк"),
            BankProfile("tbank", "Т-Банк"),
            BankProfile("sber", "Старое имя"),
            BankProfile("alfa", "Мой Альфа", isCustomName = true),
            BankProfile("unknown-1", "Неизвестный банк"),
        )
        // The preferred id leads and the unknown bank comes last, with the others in the order
        // shown.
        assertEquals(listOf("zeta", "sber", "alfa", "tbank", "unknown-1"), BankListOrder.ordered(banks, setOf("zeta")).map { it.id })
        // A non-custom name is replaced by the catalog name; a custom one is kept as typed.
        assertEquals("Сбербанк", BankListOrder.displayName(banks[2]))
        assertEquals("Мой Альфа", BankListOrder.displayName(banks[3]))
        // Several words narrow the search: the other rows match only one of the two words.
        assertEquals(listOf("sber"), BankListOrder.searchAndOrder(banks, "банк сбер").map { it.id })
        // With an empty query onboarding offers only these three; zeta appears only when searched
        // for by name.
        assertEquals(listOf("sber", "alfa", "tbank"), BankListOrder.onboardingOptions(banks, "", emptySet()).map { it.id })
        assertEquals(listOf("zeta"), BankListOrder.onboardingOptions(banks, "зета", emptySet()).map { it.id })
    }
}
