/*
 * Holds a score, an eligibility flag, amount, provider and card match flags, time delta and
 * reasons; rejectReason defaults to null.
 */
package com.galvidex.recognition.assembler

data class TemporalMatchScore(
    val score: Double,
    val eligible: Boolean,
    val amountMatched: Boolean,
    val providerMatched: Boolean,
    val cardMatched: Boolean,
    val timeDeltaMillis: Long,
    val reasons: List<String>,
    val rejectReason: String? = null,
)
