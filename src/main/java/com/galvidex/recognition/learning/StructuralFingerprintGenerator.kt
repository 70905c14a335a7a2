/*
 * Turns a recognition failure description into a short, stable fingerprint and maps learning
 * signals to telemetry records. generate normalizes the structural seed and refuses seeds that
 * look like decimals, phone numbers or long digit runs. It then normalizes the other fields, joins
 * them into one pipe-separated string and hashes it with SHA-256. toTelemetry later copies a
 * fingerprint's fields, plus correction data, into a SafeTelemetryRecord.
 */
package com.galvidex.recognition.learning

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object StructuralFingerprintGenerator {
    @Throws(NoSuchAlgorithmException::class)
    fun generate(input: FingerprintInput): StructuralFingerprint {
        require(input.structuralSeed.isNotBlank()) { "structuralSeed must not be blank" }
        val normalizedSeed = normalizeSeed(input.structuralSeed)
        // Whitespace is already stripped here, so "12 34" arrives as "1234" and is caught by the
        // digit-run rule.
        rejectUnsafeSeed(normalizedSeed)

        val provider = normalizeProvider(input.providerHint)
        val bucket = confidenceBucket(input.confidence)

        // Confidence is left out of this string, so the same structure at different confidence
        // gives the same fingerprint; a null transport or subsystem hashes as "unknown".
        val stable = listOf(
            "${normalizeToken(input.parserVersion)}",
            "seed=$normalizedSeed",
            "failure=${input.failureReason.name}",
            "provider=$provider",
            "transport=${normalizeOptional(input.transport)}",
            "subsystem=${normalizeOptional(input.sourceSubsystem)}",
        ).joinToString(separator = "|")

        // Only the first 12 bytes of the SHA-256 digest are kept
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(stable.toByteArray(StandardCharsets.UTF_8))
            .take(12)
            .joinToString(separator = "") { byte -> "%02x".format(byte) }

        // The hex digest is 24 characters; unlike the hashed string, a null transport or subsystem
        // stays null here instead of becoming "unknown".
        return StructuralFingerprint(
            fingerprint = "$digest",
            parserVersion = normalizeToken(input.parserVersion),
            failureReason = input.failureReason,
            confidenceBucket = bucket,
            providerClass = provider,
            transport = input.transport?.let { normalizeToken(it) },
            sourceSubsystem = input.sourceSubsystem?.let { normalizeToken(it) },
            normalizedStructuralSeed = normalizedSeed,
        )
    }

    /**
     * Copies the fingerprint's normalized fields and the signal's correction data and timestamp;
     * the seed text is not carried over.
     */
    fun toTelemetry(signal: LearningSignal): SafeTelemetryRecord {
        return SafeTelemetryRecord(
            fingerprint = signal.fingerprint.fingerprint,
            parserVersion = signal.fingerprint.parserVersion,
            failureReason = signal.fingerprint.failureReason,
            providerClass = signal.fingerprint.providerClass,
            transport = signal.fingerprint.transport,
            sourceSubsystem = signal.fingerprint.sourceSubsystem,
            confidenceBucket = signal.fingerprint.confidenceBucket,
            corrected = signal.corrected,
            correctionKind = signal.correctionKind,
            occurredAtEpochMillis = signal.occurredAtEpochMillis,
        )
    }

    /**
     * Only leading and trailing separators are trimmed; for example " A| b ;" becomes "a|b".
     */
    private fun normalizeSeed(value: String): String {
        return value
            .lowercase()
            .replace('ё', 'е')
            .replace(Regex("""\s+"""), "")
            .trim('|', ',', ';')
    }

    /**
     * For example " card-x " gives "CARD_X"; null or blank gives "UNKNOWN".
     */
    private fun normalizeProvider(value: String?): String {
        val normalized = value?.trim().orEmpty()
        if (normalized.isEmpty()) return "UNKNOWN"
        return normalizeToken(normalized).uppercase()
    }

    /**
     * Null maps to "unknown", as does any value that normalizes to nothing.
     */
    private fun normalizeOptional(value: String?): String {
        return value?.let(::normalizeToken) ?: "unknown"
    }

    /**
     * Each run of other characters collapses to one underscore; for example " Parser v2.1 " gives
     * "parser_v2_1".
     */
    private fun normalizeToken(value: String): String {
        return value
            .trim()
            .lowercase()
            .replace(Regex("[^a-z0-9_]+"), "_")
            .trim('_')
            .ifBlank { "unknown" }
    }

    /**
     * Upper bounds are exclusive: 0.35 is LOW and 0.82 is HIGH.
     */
    private fun confidenceBucket(value: Double): ConfidenceBucket {
        return when {
            value < 0.35 -> ConfidenceBucket.VERY_LOW
            value < 0.60 -> ConfidenceBucket.LOW
            value < 0.82 -> ConfidenceBucket.MEDIUM
            else -> ConfidenceBucket.HIGH
        }
    }

    /**
     * Checks run in order and the first match sets the message; for example "3,5" fails the
     * decimal rule and "1234" fails the last rule.
     */
    private fun rejectUnsafeSeed(seed: String) {
        require(!Regex("""\d+[.,]\d+""").containsMatchIn(seed)) {
            "structuralSeed appears to contain a numeric value; refuse to fingerprint"
        }
        require(!Regex("""\+?\d[\d()\-]{9,}\d""").containsMatchIn(seed)) {
            "structuralSeed appears to contain a phone number; refuse to fingerprint"
        }
        require(!Regex("""\d{4,}""").containsMatchIn(seed)) {
            "structuralSeed appears to contain card/account digits; refuse to fingerprint"
        }
    }
}
