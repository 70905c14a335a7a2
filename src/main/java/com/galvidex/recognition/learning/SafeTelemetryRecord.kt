/*
 * Holds one learning event for telemetry: a fingerprint's normalized fields, whether and how the
 * result was corrected, and when.
 */
package com.galvidex.recognition.learning

data class SafeTelemetryRecord(
    val fingerprint: String,
    val parserVersion: String,
    val failureReason: RecognitionFailureReason,
    val providerClass: String,
    val transport: String?,
    val sourceSubsystem: String?,
    val confidenceBucket: ConfidenceBucket,
    val corrected: Boolean,
    val correctionKind: CorrectionKind?,
    val occurredAtEpochMillis: Long,
)
