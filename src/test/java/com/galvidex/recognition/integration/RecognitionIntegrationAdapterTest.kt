/*
 * Checks how RecognitionIntegrationAdapter chooses between a stub legacy recognizer and the v4
 * engine for one window under each RecognitionMode. The stub turns every envelope into a fixed
 * projected transaction, so v3 output can be recognized by its "v3-" id prefix. The second test
 * sends single envelopes under the fallback mode. It separates an undecided v4 result, where v3
 * fills in, from a v4 veto, where nothing is selected.
 */
package com.galvidex.recognition.integration

import com.galvidex.recognition.entities.CurrencyCode
import com.galvidex.recognition.source.SourceTransport
import com.galvidex.recognition.transaction.FinalTransactionDirection
import com.galvidex.recognition.transaction.FinalTransactionType
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Routing of one window between the legacy (v3) recognizer and v4 by RecognitionMode. */
class RecognitionIntegrationAdapterTest {
    /**
     * The stub v3 returns one transaction per envelope: always a 1490 RUB expense outflow with
     * confidence 0.9, keeping the envelope's time. The legacyId shows which input each result came
     * from.
     */
    private val legacy = object : LegacyRecognizerPort {
        override fun recognize(events: List<CapturedFinancialEnvelope>) = events.map {
            LegacyProjectedTransaction(
                legacyId = "v3-${it.rawEventId}",
                amount = BigDecimal("1490"),
                currency = CurrencyCode.RUB,
                type = FinalTransactionType.EXPENSE,
                direction = FinalTransactionDirection.OUTFLOW,
                occurredAtEpochMillis = it.occurredAtEpochMillis,
                confidence = 0.9,
            )
        }
    }
    private val adapter = RecognitionIntegrationAdapter(legacy = legacy)

    @Test fun recognizeWindowRoutesByMode() {
        val purchase = listOf(push("PUSH:1", "Покупка 1 490 ₽. Магнит. Доступно 21 842 ₽"))
        // Routes the same one-push window each time, changing only the mode. Now is 60 s after the
        // push, which is stamped 1_000_000.
        fun route(mode: RecognitionMode) = adapter.recognizeWindow(
            events = purchase,
            nowEpochMillis = 1_060_000L,
            ownedProviderIds = setOf("SBER"),
            flags = RecognitionFeatureFlags(mode),
        )

        val v3Only = route(RecognitionMode.V3_ONLY)
        assertEquals(SelectedEngine.V3, v3Only.selectedEngine)
        assertEquals(listOf("v3-PUSH:1"), v3Only.selectedTransactions.map { it.stableId })
        assertTrue(v3Only.v4Transactions.isEmpty())

        // Shadow mode still runs v4 and reports its single transaction, but v3 stays selected.
        val shadow = route(RecognitionMode.V4_SHADOW)
        assertEquals(SelectedEngine.V3, shadow.selectedEngine)
        assertEquals(1, shadow.v4Transactions.size)

        // Primary mode selects v4. v4's transaction cites the raw event id it came from, and no
        // legacy transactions are reported.
        val primary = route(RecognitionMode.V4_PRIMARY)
        assertEquals(SelectedEngine.V4, primary.selectedEngine)
        assertEquals(listOf("PUSH:1"), primary.selectedTransactions.single().sourceRawEventIds)
        assertTrue(primary.legacyTransactions.isEmpty())

        // When v4 can decide on this push, the fallback mode keeps v4 and reports that no fallback
        // was used.
        val guarded = route(RecognitionMode.V4_PRIMARY_WITH_SAFE_V3_FALLBACK)
        assertEquals(SelectedEngine.V4, guarded.selectedEngine)
        assertFalse(guarded.fallbackUsed)
    }

    @Test fun v3FallbackOnlyWhenV4HasNoDecisionAndNoVeto() {
        fun fallback(event: CapturedFinancialEnvelope) = adapter.recognizeWindow(
            events = listOf(event),
            nowEpochMillis = 1_060_000L,
            ownedProviderIds = setOf("SBER"),
            flags = RecognitionFeatureFlags(RecognitionMode.V4_PRIMARY_WITH_SAFE_V3_FALLBACK),
        )

        // An allowed app that v4 cannot place, with no bank wording v4 knows.
        val undecided = fallback(push("PUSH:1", "Операция 1 490 ₽").copy(packageName = "ru.example.bank", knownProviderHint = null))
        // An unknown package with no provider hint leaves v4 without a decision, so the adapter
        // falls back and selects v3.
        assertTrue(undecided.fallbackUsed)
        assertEquals(SelectedEngine.V3, undecided.selectedEngine)
        // An ambiguous amount is a v4 veto, not a gap that v3 may fill.
        val vetoed = fallback(push("PUSH:1", "Списание 1490р. Списание 1500р"))
        assertFalse(vetoed.fallbackUsed)
        assertTrue(vetoed.selectedTransactions.isEmpty())
    }

    /**
     * Every envelope here is an allowed PUSH received at 1_000_000 with the same provider hint
     * that the calls above list in ownedProviderIds.
     */
    private fun push(id: String, text: String) =
        CapturedFinancialEnvelope(id, 1_000_000L, SourceTransport.PUSH, text, sourceAllowed = true, knownProviderHint = "SBER")
}
