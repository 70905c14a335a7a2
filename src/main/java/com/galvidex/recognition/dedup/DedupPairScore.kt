/*
 * Pairs a decision with its score, the time gap in milliseconds, per-field match flags and
 * reasons; merchantSimilarity and rejectReason may be null.
 */
package com.galvidex.recognition.dedup

data class DedupPairScore(
    val decision: DedupDecision,
    val score: Double,
    val timeDeltaMillis: Long,
    val amountMatched: Boolean,
    val providerMatched: Boolean,
    val cardMatched: Boolean,
    val merchantSimilarity: Double?,
    val crossTransport: Boolean,
    val sameRawEventEvidence: Boolean,
    val reasons: List<String>,
    val rejectReason: String? = null,
)
