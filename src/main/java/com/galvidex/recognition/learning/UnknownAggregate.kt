package com.galvidex.recognition.learning

/**
 * Summary of repeated unknown activity.
 */
data class UnknownAggregate(
    val fingerprint: String,
    val parserVersion: String,
    val failureReason: RecognitionFailureReason,
    val providerClass: String,
    val transports: Set<String>,
    val sourceSubsystems: Set<String>,
    val firstSeenEpochMillis: Long,
    val lastSeenEpochMillis: Long,
    val eventCount: Int,
    val correctionCount: Int,
    val correctionKinds: Map<CorrectionKind, Int>,
    val minConfidenceBucket: ConfidenceBucket,
    val priorityScore: Double,
)
