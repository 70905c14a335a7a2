/*
 * Carries the hashed fingerprint beside the normalized fields it came from, including the cleaned
 * seed; the confidence bucket is stored but not hashed.
 */
package com.galvidex.recognition.learning

data class StructuralFingerprint(
    val fingerprint: String,
    val parserVersion: String,
    val failureReason: RecognitionFailureReason,
    val confidenceBucket: ConfidenceBucket,
    val providerClass: String,
    val transport: String?,
    val sourceSubsystem: String?,
    val normalizedStructuralSeed: String,
)
