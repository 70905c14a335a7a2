/*
 * Wraps a push and an SMS that report the same purchase, 20 seconds apart, as envelopes for one
 * provider, and runs the v4 recognizer once. It checks that the two give a single projection
 * listing both raw ids, plus one observation per event with a 24-hex-digit fingerprint.
 */
package ru.galvidex.app.recognition

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.RawEvent

/** The app's wrapper: stored raw events in, Room rows of the v4 run out. */
class AppRecognitionV4Test {
    @Test fun pushAndSmsOfOnePurchaseGiveOneProjectionWithBothRawIds() {
        val events = listOf(
            RawEvent(1, EventSource.PUSH, "ru.sberbankmobile", "СберБанк", "Покупка 1 490 ₽. Магнит. Доступно 21 842 ₽", 1_000_000L, "h1"),
            RawEvent(2, EventSource.SMS, "900", null, "MIR-1234 12:30 Покупка 1490р MAGNIT Баланс: 21842р", 1_020_000L, "h2"),
        ).map { AppRecognitionV4.envelope(it, "SBER", sourceAllowed = true) }

        // nowEpochMillis is 60 seconds after the SMS (1_080_000 − 1_020_000). The owned set
        // contains the provider the envelopes were built with.
        val run = AppRecognitionV4().run(events, nowEpochMillis = 1_080_000L, ownedProviderIds = setOf("SBER"))

        val projection = run.projections.single()
        // Both texts carry 1 490, which is 149_000 minor units.
        assertEquals(149_000L, projection.amountMinor)
        assertEquals("SBER", projection.provider)
        // Raw ids are stored as a compact JSON array in ascending order.
        assertEquals("[1,2]", projection.rawEventIdsJson)
        // Sorting makes the check independent of the order of observations.
        assertEquals(listOf(1L, 2L), run.observations.map { it.rawEventId }.sortedBy { it })
        // Structural fingerprints, not the "fp_" fallback hash.
        assertTrue(run.observations.all { it.structuralFingerprint.matches(Regex("[0-9a-f]{24}")) })
    }
}
