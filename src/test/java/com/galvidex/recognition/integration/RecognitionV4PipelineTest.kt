/*
 * Sends windows of CapturedFinancialEnvelope to RecognitionV4Pipeline and checks the transactions
 * it builds. The cases cover: * amount, type and merchant from one push; * a push and an SMS of
 * the same purchase merged into one transaction; * a hard stop on two competing amounts; *
 * own-account transfers grouped and excluded from accounting. One test works below processWindow:
 * it parses envelopes with parseSingle, assembles events with TemporalEventAssembler and scores
 * pairs with CrossSourceDedupScorer. The push and sms helpers build allowed envelopes that differ
 * only in transport and the SMS sender.
 */
package com.galvidex.recognition.integration

import com.galvidex.recognition.assembler.TemporalEventAssembler
import com.galvidex.recognition.dedup.CrossSourceDedupScorer
import com.galvidex.recognition.source.SourceTransport
import com.galvidex.recognition.transaction.AccountingEffect
import com.galvidex.recognition.transaction.FinalTransactionDirection
import com.galvidex.recognition.transaction.FinalTransactionType
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Windows of bank pushes and SMS through the v4 pipeline, as the app hands them over. */
class RecognitionV4PipelineTest {
    /**
     * The shared pipeline has no owner name set; the owner-name test builds its own pipeline.
     */
    private val pipeline = RecognitionV4Pipeline()

    @Test fun bankPushWithAmountAndMerchantGivesOneTransaction() {
        val window = pipeline.processWindow(
            events = listOf(push("PUSH:1", 1_000_000L, "Покупка 1 490 ₽. Магнит. Доступно 21 842 ₽", "SBER")),
            nowEpochMillis = 1_060_000L,
            ownedProviderIds = setOf("SBER"),
        )

        val tx = window.transactions.single()
        // compareTo ignores BigDecimal scale, so both 1490 and 1490.00 pass, where equals would
        // reject a different scale.
        assertEquals(0, tx.amount.compareTo(BigDecimal("1490")))
        assertEquals(FinalTransactionType.EXPENSE, tx.type)
        assertEquals(FinalTransactionDirection.OUTFLOW, tx.direction)
        // The merchant comes back lowercased from the capitalized name in the push.
        assertEquals("магнит", tx.merchantNormalized)
        assertEquals("SBER", tx.provider)
        assertEquals(0, window.reviewCount)
    }

    @Test fun pushAndSmsOfOneOperationGiveOneTransaction() {
        // The SMS arrives 20 s after the push, with a Latin-script merchant and compact amount
        // formats, yet it must merge into the push's transaction.
        val window = pipeline.processWindow(
            events = listOf(
                push("PUSH:1", 1_000_000L, "Покупка 1 490 ₽. Магнит. Доступно 21 842 ₽", "SBER"),
                sms("SMS:2", 1_020_000L, "MIR-1234 12:30 Покупка 1490р MAGNIT Баланс: 21842р", "SBER"),
            ),
            nowEpochMillis = 1_080_000L,
            ownedProviderIds = setOf("SBER"),
        )

        val tx = window.transactions.single()
        assertEquals(0, tx.amount.compareTo(BigDecimal("1490")))
        assertEquals(setOf(SourceTransport.PUSH, SourceTransport.SMS), tx.transports)
        assertTrue(tx.duplicateMerged)
    }

    @Test fun duplicateScoreIsTheSameInEitherArgumentOrder() {
        val observations = listOf(
            push("PUSH:1", 1_000_000L, "Покупка 1 490 ₽. Магнит. Доступно 21 842 ₽", "SBER"),
            sms("SMS:2", 1_010_000L, "MIR-1234 12:30 Покупка 1490р MAGNIT Баланс: 21842р", "SBER"),
            sms("SMS:3", 1_020_000L, "MIR-1234 12:30 Покупка 1490р MAGNIT Баланс: 21842р", "SBER"),
        ).map { pipeline.parseSingle(it).observation!! }
        // Assembles the three observations into events relative to now 1_080_000. The test then
        // rebuilds the first event's evidence by hand.
        val events = TemporalEventAssembler.assemble(observations, nowEpochMillis = 1_080_000L).events
        // One event seen by push and SMS, against an event seen by SMS alone.
        val pushAndSms = events.first().copy(evidenceObservationIds = observations.take(2).map { it.observationId })
        // The test takes the last event as the one backed by the third observation alone.
        val smsOnly = events.last()
        val byId = observations.associateBy { it.observationId }

        val forward = CrossSourceDedupScorer.score(pushAndSms, smsOnly, byId)
        val reverse = CrossSourceDedupScorer.score(smsOnly, pushAndSms, byId)
        assertTrue(forward.crossTransport)
        // Swapping the arguments must give the same decision and the same cross-transport flag.
        assertEquals(forward.decision to forward.crossTransport, reverse.decision to reverse.crossTransport)
    }

    @Test fun twoTransactionAmountsTooCloseToChooseGiveNoTransaction() {
        val event = sms("SMS:3", 1_000L, "Списание 1490р. Списание 1500р", "SBER")

        // The hard stop carries a reason text. An observation may still exist but has no primary
        // amount, which is why the check uses a safe call.
        val trace = pipeline.parseSingle(event)
        assertEquals("ambiguous primary amount", trace.hardStopReason)
        assertNull(trace.observation?.primaryAmount)
        // A window holding the stopped event yields no transaction at all, rather than picking
        // 1490 or 1500.
        val window = pipeline.processWindow(events = listOf(event), nowEpochMillis = 60_000L, ownedProviderIds = setOf("SBER"))
        assertTrue(window.transactions.isEmpty())
    }

    @Test fun transferBetweenOwnAccountsIsOneExcludedTransfer() {
        val legs = listOf(
            push("PUSH:1", 1_000_000L, "Перевод по СБП. Списано 5 000 ₽", "SBER"),
            push("PUSH:2", 1_030_000L, "Зачисление 5 000 ₽ по СБП", "TBANK"),
        )

        // With both providers owned, the two legs 30 s apart pair into one transfer that runs from
        // the first provider to the second.
        val own = pipeline.processWindow(events = legs, nowEpochMillis = 1_100_000L, ownedProviderIds = setOf("SBER", "TBANK"))
        val tx = own.transactions.single()
        assertEquals(FinalTransactionType.INTERNAL_TRANSFER, tx.type)
        assertEquals(AccountingEffect.EXCLUDED_INTERNAL_TRANSFER, tx.accountingEffect)
        assertEquals("SBER" to "TBANK", tx.provider to tx.counterpartyProvider)

        // The receiving bank is not the user's: both legs stay ordinary, counted transactions.
        val foreign = pipeline.processWindow(events = legs, nowEpochMillis = 1_100_000L, ownedProviderIds = setOf("SBER"))
        // Sorting by time puts the 1_000_000 debit before the 1_030_000 credit, giving expense
        // then income.
        assertEquals(
            listOf(AccountingEffect.COUNTS_AS_EXPENSE, AccountingEffect.COUNTS_AS_INCOME),
            foreign.transactions.sortedBy { it.occurredAtEpochMillis }.map { it.accountingEffect },
        )
    }

    @Test fun recipientNamedAsAnotherPersonKeepsTransferLegsApart() {
        // Only this pipeline has an owner name, so recipient names can be compared with it.
        val withOwner = RecognitionV4Pipeline(ownerFullName = "Иванов Иван Иванович")
        fun window(recipient: String) = withOwner.processWindow(
            events = listOf(
                push("PUSH:1", 1_000_000L, "Перевод 5 000 ₽ получателю $recipient. Списано", "SBER"),
                push("PUSH:2", 1_030_000L, "Зачисление 5 000 ₽ по СБП", "TBANK"),
            ),
            nowEpochMillis = 1_100_000L,
            ownedProviderIds = setOf("SBER", "TBANK"),
        )

        // The abbreviated "Иванов Иван И" is accepted as the owner, so the legs pair. A full
        // different name leaves both legs ungrouped.
        assertEquals(FinalTransactionType.INTERNAL_TRANSFER, window("Иванов Иван И").transactions.single().type)
        assertEquals(2, window("Петров Петр Петрович").transactions.count { it.internalTransferGroupId == null })
    }

    private fun push(id: String, at: Long, text: String, provider: String) =
        CapturedFinancialEnvelope(id, at, SourceTransport.PUSH, text, sourceAllowed = true, knownProviderHint = provider)

    /**
     * SMS envelopes also carry sender "900", which the push envelopes lack.
     */
    private fun sms(id: String, at: Long, text: String, provider: String) =
        CapturedFinancialEnvelope(id, at, SourceTransport.SMS, text, sender = "900", sourceAllowed = true, knownProviderHint = provider)
}
