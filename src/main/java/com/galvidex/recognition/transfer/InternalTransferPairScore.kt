/*
 * Result of scoring one pair of deduplicated events: the decision, the score, the time gap, which
 * checks held, each side's direction, the reasons that added score and an optional reject reason.
 */
package com.galvidex.recognition.transfer

data class InternalTransferPairScore(
    val leftDedupId: String,
    val rightDedupId: String,
    val decision: InternalTransferDecision,
    val score: Double,
    val timeDeltaMillis: Long,
    val exactAmount: Boolean,
    val exactCurrency: Boolean,
    val providersOwned: Boolean,
    val providersDifferent: Boolean,
    val leftDirection: TransferDirection,
    val rightDirection: TransferDirection,
    val transferEvidence: Boolean,
    val sbpEvidence: Boolean,
    val reasons: List<String>,
    val rejectReason: String? = null,
)
