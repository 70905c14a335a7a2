/*
 * Covers the steps that relate transactions to each other. DeduplicationEngine merges two messages
 * about one purchase, TransferMatcher pairs transfers between the owner's banks, RefundLinker ties
 * refunds to purchases, and RecognitionInsights reassesses a stored row's category. Candidates
 * come either from the default parser registry or from the shared fixtures.
 */
package ru.galvidex.app.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galvidex.app.domain.BankIdentification
import ru.galvidex.app.domain.BuiltInBanks
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.IdentificationMethod
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.parser.defaultParserRegistry

/** Deduplication, internal transfers, refund links and per-row assessment. */
class TransactionLinkingTest {
    /**
     * Owner's full name handed to TransferMatcher, which compares the recipient name against it.
     */
    private val owner = "Иванов Иван Иванович"

    /**
     * Runs the default parser with the bank already identified by package at confidence 1.0; the
     * cast fails the test if the text is not matched.
     */
    private fun parsed(body: String, source: EventSource, at: Long) =
        (defaultParserRegistry().parse(
            raw(body, source, at),
            BankIdentification(BuiltInBanks.TBANK, IdentificationMethod.PACKAGE, 1.0),
        ) as ParseResult.Matched).candidate

    @Test
    fun pushAndSmsOfOnePurchaseMergeButAnotherShopStaysSeparate() {
        val push = parsed("Покупка 1 250,00 ₽, ВКУСВИЛЛ. Карта *1234. Доступно 10 000 ₽", EventSource.PUSH, 0L)
        // Same amount, merchant and card a minute later by SMS, with the amount written as 1250
        // RUB.
        val sms = parsed("Tinkoff: Покупка 1250 RUB ВКУСВИЛЛ, карта *1234. Доступно 10000 RUB", EventSource.SMS, 60_000L)
        val other = parsed("Покупка 1250 RUB ПЕКАРНЯ ХЛЕБНИК, карта *1234", EventSource.SMS, 60_000L)
        val existing = listOf(push.tracked(1L))

        // MERGE_SOURCES with the existing row as match makes the SMS a second source of
        // transaction 1.
        val decision = DeduplicationEngine().decide(sms, existing)
        assertEquals("MERGE_SOURCES", decision.action)
        assertEquals(1L, decision.match?.id)
        // Only the merchant differs, and that alone keeps the rows apart.
        assertEquals("KEEP_SEPARATE", DeduplicationEngine().decide(other, existing).action)
    }

    @Test
    fun transferBetweenOwnBanksPairsUnlessTheRecipientIsSomeoneElse() {
        val incoming = tracked(
            5L, bank = BuiltInBanks.VTB, amount = 500_000L, type = TransactionType.INCOME, direction = Direction.IN,
            at = 60_000L, transfer = true, sources = listOf(raw("Поступил перевод 5 000 ₽", at = 60_000L)),
        )
        // The recipient name is a short form of the owner's full name, and the amount fits the
        // incoming row a minute later.
        val mine = candidate("Перевод 5 000 ₽ получателю Иванов Иван. Карта *1234", "Иванов Иван", amount = 500_000L, transfer = true)
        val paired = TransferMatcher().decide(mine, listOf(incoming), owner)
        assertEquals("PAIR_INTERNAL", paired.action)
        assertEquals(5L, paired.match?.id)
        assertTrue("owner_name_match" in paired.matchedFeatures)

        val someoneElse = candidate("Перевод 5 000 ₽ получателю Петров Пётр Петрович", "Петров Пётр Петрович", amount = 500_000L, transfer = true)
        // A recipient with a different full name blocks pairing, though amount and time fit.
        assertEquals("OWNER_NAME_CONFLICT", TransferMatcher().decide(someoneElse, listOf(incoming), owner).action)
    }

    @Test
    fun refundLinksToItsPurchaseAndSuggestsItsCategory() {
        // One day in ms: the refund comes a day after the purchase.
        val day = 24 * 60 * 60 * 1000L
        val purchase = tracked(1L, amount = 100_000L, merchant = "ВКУСВИЛЛ", card = "1234", category = "groceries")
        val refund = tracked(
            2L, amount = 40_000L, type = TransactionType.INCOME, direction = Direction.IN, merchant = "ВКУСВИЛЛ",
            card = "1234", at = day, effect = "REDUCES_EXPENSE",
        )
        val linked = RefundLinker.link(listOf(purchase, refund)).single { it.id == 2L }
        assertEquals(1L, linked.relatedPurchaseId)
        // 40 000 of 100 000 is only part of the purchase, hence a partial refund note naming
        // purchase 1.
        assertEquals("Частичный возврат к покупке №1", linked.reviewReason)
        assertEquals(listOf("groceries"), linked.categoryAssessment.suggestions.map { it.categoryId })

        val otherCard = RefundLinker.link(listOf(purchase, refund.copy(cardLast4 = "9999"))).single { it.id == 2L }
        // Same merchant and a fitting amount, but a different card tail stops the link.
        assertEquals(null, otherCard.relatedPurchaseId)
    }

    @Test
    fun assessmentKeepsTheStoredCategoryAndOffersTheDetectedOne() {
        val body = "Покупка 500 ₽, ВКУСВИЛЛ. Карта *1234"
        val stored = tracked(1L, merchant = "ВКУСВИЛЛ", category = "cafe", sources = listOf(raw(body)))

        val assessed = RecognitionInsights.assess(stored, emptyList()).categoryAssessment
        assertEquals("cafe", assessed.categoryId)
        // A stored category that disagrees with the detected one scores 0.0, and the detected
        // groceries is offered as a suggestion.
        assertEquals(0.0, assessed.score, 0.0)
        assertTrue(assessed.reason.startsWith("Сохранённая категория отличается"))
        assertTrue(assessed.suggestions.any { it.categoryId == "groceries" })

        val fresh = RecognitionInsights.assess(stored.copy(category = null), emptyList()).categoryAssessment
        assertEquals("groceries", fresh.categoryId)
        // A manual override is trusted fully, at 1.0.
        val manual = RecognitionInsights.assess(stored.copy(manualOverride = true), emptyList()).categoryAssessment
        assertEquals(1.0, manual.score, 0.0)
        // Without raw sources nothing can be re-checked, so the only reason given is that the
        // source was deleted.
        val orphan = RecognitionInsights.assess(stored.copy(rawSources = emptyList(), category = null), emptyList()).categoryAssessment
        assertEquals("Исходное сообщение удалено. Причину выбора проверить нельзя", orphan.reason)
    }
}
