/*
 * Covers the learning side of recognition in three parts: * StructuralFingerprintGenerator reduces
 * a structural seed plus metadata to a short hex fingerprint. * UnknownClusterAggregator counts
 * signals per fingerprint and ranks candidates. * CorrectionFeedback.label turns user corrections
 * into normalized labels. The seeds for the first test come from a real parse by
 * RecognitionV4Pipeline, so fingerprint stability also depends on what the parser puts in
 * fingerprintSeed.
 */
package com.galvidex.recognition.learning

import com.galvidex.recognition.integration.CapturedFinancialEnvelope
import com.galvidex.recognition.integration.RecognitionV4Pipeline
import com.galvidex.recognition.source.SourceTransport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** Structural fingerprints, unknown-template clusters and correction labels. */
class LearningTest {
    @Test fun fingerprintKeepsMessageShapeAndDropsAmounts() {
        fun fingerprint(text: String) = StructuralFingerprintGenerator.generate(
            FingerprintInput(
                parserVersion = "recognition-v4",
                structuralSeed = observationSeed(text),
                failureReason = RecognitionFailureReason.OTHER,
                confidence = 0.9,
                providerHint = "OZON_BANK",
                transport = "PUSH",
                sourceSubsystem = "FINANCE",
            )
        )

        val first = fingerprint("Покупка 462 ₽. Ozon. Доступно 12 345 ₽")
        // The fingerprint must be exactly 24 lowercase hex characters.
        assertTrue(first.fingerprint.matches(Regex("[0-9a-f]{24}")))
        // parserVersion is normalized: the hyphen in "recognition-v4" comes back as an underscore.
        assertEquals("recognition_v4", first.parserVersion)
        assertEquals("OZON_BANK", first.providerClass)
        // The same message shape with different amounts must give an equal result object, not only
        // an equal hash.
        assertEquals(first, fingerprint("Покупка 1 490 ₽. Ozon. Доступно 3 000 ₽"))
        assertNotEquals(first.fingerprint, fingerprint("Зачисление 1 490 ₽").fingerprint)
    }

    @Test fun fingerprintRefusesSeedsCarryingNumbersPhonesOrCardDigits() {
        // Each seed carries digits, and generate must throw IllegalArgumentException for every one
        // of them.
        listOf("amount=1490.00", "from=+7(999)123-45-67", "card=2202").forEach { seed ->
            assertThrows(IllegalArgumentException::class.java) {
                StructuralFingerprintGenerator.generate(FingerprintInput("v4", seed, RecognitionFailureReason.OTHER, 0.5))
            }
        }
    }

    @Test fun aggregatorRanksCorrectedAmbiguousTemplatesFirst() {
        fun fp(seed: String, reason: RecognitionFailureReason, confidence: Double) =
            StructuralFingerprintGenerator.generate(FingerprintInput("v4", seed, reason, confidence, transport = "SMS"))
        val frequent = fp("intent=purchase", RecognitionFailureReason.OTHER, 0.9)
        val ambiguous = fp("intent=debit|roles=transaction_amount,transaction_amount", RecognitionFailureReason.AMBIGUOUS_TRANSACTION_AMOUNT, 0.3)
        val aggregator = UnknownClusterAggregator()
        // Records six signals at 1_000 to 1_005 ms for the plain template, against one signal for
        // the ambiguous template.
        repeat(6) { aggregator.record(LearningSignal(frequent, occurredAtEpochMillis = 1_000L + it)) }
        aggregator.record(LearningSignal(ambiguous, occurredAtEpochMillis = 5_000L))
        aggregator.recordCorrection(CorrectionFeedback.label(ambiguous.fingerprint, CorrectionKind.WRONG_AMOUNT, 9_000L))
        // A correction for a fingerprint that was never recorded creates no candidate, so top
        // still holds two entries.
        aggregator.recordCorrection(CorrectionFeedback.label("never-recorded", CorrectionKind.OTHER, 9_000L))

        val top = aggregator.topCandidates(limit = 5)
        // The ambiguous template ranks first with one event against six. Its correction, its low
        // 0.3 confidence and its ambiguity outweigh frequency.
        assertEquals(listOf(ambiguous.fingerprint, frequent.fingerprint), top.map { it.aggregate.fingerprint })
        assertEquals(mapOf(CorrectionKind.WRONG_AMOUNT to 1), top[0].aggregate.correctionKinds)
        // The correction at 9_000 moves lastSeen past the signal at 5_000.
        assertEquals(9_000L, top[0].aggregate.lastSeenEpochMillis)
        assertEquals("1 user correction(s); low recognition confidence; amount-role ambiguity", top[0].reason)
        assertEquals("frequent unknown template (6 events)", top[1].reason)
        // The transport is stored lowercase: "SMS" comes back as "sms".
        assertEquals(setOf("sms"), top[1].aggregate.transports)
    }

    @Test fun correctionLabelKeepsOnlySafeSymbols() {
        val label = CorrectionFeedback.label(
            fingerprint = "abc",
            correctionKind = CorrectionKind.WRONG_TYPE,
            occurredAtEpochMillis = 1L,
            beforeType = "card payment!",
            afterType = "Перевод себе",
            beforeDirection = "out",
        )

        // Labels are upper-cased, spaces become underscores and other characters are dropped.
        // "card payment!" gives CARD_PAYMENT, "out" gives OUT, and the all-Cyrillic "Перевод себе"
        // comes back empty.
        assertEquals("CARD_PAYMENT", label.beforeType)
        assertEquals("", label.afterType)
        assertEquals("OUT", label.beforeDirection)
    }

    /**
     * Parses the text with a fresh pipeline and a fixed provider hint. The !! makes the test fail
     * if the text yields no observation.
     */
    private fun observationSeed(text: String): String = RecognitionV4Pipeline().parseSingle(
        CapturedFinancialEnvelope("PUSH:1", 1_000L, SourceTransport.PUSH, text, sourceAllowed = true, knownProviderHint = "OZON_BANK")
    ).observation!!.fingerprintSeed
}
