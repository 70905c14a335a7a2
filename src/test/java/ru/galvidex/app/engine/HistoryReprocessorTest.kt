/*
 * Runs HistoryReprocessor.plan over stored rows whose transactions are still unrecognized and
 * checks the plan it returns. The plan holds reparsed rows, untouched manual rows, rows sent to
 * review and paired transfers, along with counters and the source bindings learned from the
 * catalog.
 */
package ru.galvidex.app.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.data.BankSourceBindingEntity
import ru.galvidex.app.data.RawEventEntity
import ru.galvidex.app.data.TransactionEntity
import ru.galvidex.app.data.TransactionWithSources
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BindingOrigin
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.TransactionType

class HistoryReprocessorTest {
    private val tinkoff = "com.idamob.tinkoff.android"

    /**
     * Each row starts as an unknown-bank transaction with no amount and confidence 0.1, backed by
     * one raw event whose id is id × 10, so every recognized field must come from reparsing.
     */
    private fun row(id: Long, source: EventSource, from: String, body: String, at: Long = 0L, manual: Boolean = false) =
        TransactionWithSources(
            TransactionEntity(
                id = id, bankProfileId = "unknown", amountMinor = null, merchant = null, cardLast4 = null,
                occurredAt = at, direction = Direction.UNKNOWN, type = TransactionType.UNKNOWN, confidence = 0.1,
                isTransferLike = false, manualOverride = manual, createdAt = 0L, updatedAt = 0L,
            ),
            listOf(RawEventEntity(id * 10, source, from, null, body, at, "hash-$id")),
        )

    @Test
    fun planReparsesSourcesKeepsManualRowsAndPairsTransfers() {
        val rows = listOf(
            row(1, EventSource.PUSH, tinkoff, "Покупка 1 250,00 ₽, ВКУСВИЛЛ. Карта *1234. Доступно 10 000 ₽"),
            row(2, EventSource.PUSH, tinkoff, "Покупка 300 ₽", manual = true),
            row(3, EventSource.SMS, "900", "Код подтверждения 4821. Никому не сообщайте"),
            row(4, EventSource.PUSH, tinkoff, "Перевод по СБП 5 000 ₽", at = 0L),
            row(5, EventSource.PUSH, "ru.vtb.mobilebanking", "Поступил перевод 5 000 ₽", at = 60_000L),
        )

        // The three empty lists give the planner nothing extra; now 99 becomes updatedAt of
        // rewritten rows.
        val plan = HistoryReprocessor(BankRegistry()).plan(rows, emptyList(), emptyList(), emptyList(), now = 99L)
        // List destructuring reaches five components, so this relies on plan.transactions keeping
        // the input order.
        val (purchase, manual, code, outgoing, incoming) = plan.transactions

        assertEquals(listOf("tbank", 125_000L, "ВКУСВИЛЛ", "groceries", TransactionType.EXPENSE, 99L),
            listOf(purchase.bankProfileId, purchase.amountMinor, purchase.merchant, purchase.categoryId, purchase.type, purchase.updatedAt))
        assertSame(rows[1].transaction, manual)
        // The SMS sender 900 maps to a known bank, and a confirmation code is kept for review
        // rather than counted.
        assertEquals(listOf("sber", true, "REVIEW_ONLY"), listOf(code.bankProfileId, code.reviewRequired, code.accountingEffect))
        // The outgoing transfer and the income a minute later at another bank share the group id
        // history-4-5, built from both row ids.
        assertEquals(listOf(TransactionType.INTERNAL_TRANSFER, "history-4-5", "vtb"),
            listOf(outgoing.type, outgoing.transferGroupId, outgoing.counterpartyBankProfileId))
        assertEquals(listOf(TransactionType.INTERNAL_TRANSFER, "history-4-5"), listOf(incoming.type, incoming.transferGroupId))
        // Four rows updated, every one but the manual row.
        assertEquals(listOf(4, 1, 1), listOf(plan.updated, plan.manual, plan.review))
        assertTrue(BankSourceBindingEntity(BankSourceType.PACKAGE, tinkoff, "tbank", BindingOrigin.CATALOG) in plan.bindings)
    }
}
