/*
 * Decides whether two deduplicated events are the two legs of one transfer between the user's own
 * providers. score runs a chain of hard checks; any failure goes through reject and returns
 * KEEP_SEPARATE with score 0. A pair that passes every check gets fixed weights added to a 0.48
 * base, and the capped total is mapped to a decision. Evidence comes from TransferEvidenceResolver
 * for each event and from owner-name evidence on the events' observations, looked up in the
 * caller's map. The object keeps no state between calls.
 */
package com.galvidex.recognition.transfer

import com.galvidex.recognition.assembler.TemporalEventStatus
import com.galvidex.recognition.dedup.DeduplicatedFinancialEvent
import com.galvidex.recognition.observation.FinancialObservation
import java.util.Locale
import kotlin.math.abs

/**
 * Conservative scorer for "my money between my own accounts/wallets".
 *
 * Protects the core invariant: ordinary transfers to unknown counterparties,
 * friends, merchants or bank/wallet provider to the same provider must remain
 * normal, booked, dedup-protected transactions. This class only suggests pairing
 * when both sides look like transfer legs across two *different* confirmed user
 * providers.
 */
object InternalTransferScorer {
    /**
     * PAIR_INTERNAL needs at least this score and opposite resolved directions. Without opposite
     * directions the highest reachable total is 0.48+0.05+0.08+0.12+0.01+0.10 = 0.84, so such a
     * pair could not reach this score anyway.
     */
    const val PAIR_THRESHOLD = 0.86
    /**
     * A capped score from here upward becomes NEEDS_REVIEW when it does not qualify for
     * PAIR_INTERNAL.
     */
    const val REVIEW_THRESHOLD = 0.68
    /**
     * Upper edge of the third time tier, worth +0.08. Gaps beyond 90 s, up to the window, earn
     * only +0.03.
     */
    const val STRONG_WINDOW_MILLIS = 90_000L
    /**
     * 300,000 ms (five minutes), used when the caller passes no window.
     */
    const val DEFAULT_WINDOW_MILLIS = 5 * 60_000L

    fun score(
        left: DeduplicatedFinancialEvent,
        right: DeduplicatedFinancialEvent,
        observationsById: Map<String, FinancialObservation>,
        ownedProviderIds: Set<String>,
        maxWindowMillis: Long = DEFAULT_WINDOW_MILLIS,
    ): InternalTransferPairScore {
        // abs makes the order of left and right irrelevant. The test is strict, so a gap exactly
        // equal to the window still passes.
        val delta = abs(right.occurredAtEpochMillis - left.occurredAtEpochMillis)
        if (delta > maxWindowMillis) {
            return reject(left, right, delta, "outside internal-transfer time window")
        }

        if (!left.canCreateTransactionCandidate || !right.canCreateTransactionCandidate) {
            return reject(left, right, delta, "one event is not safe to book")
        }
        if (left.status != TemporalEventStatus.READY || right.status != TemporalEventStatus.READY) {
            return reject(left, right, delta, "both events must be READY")
        }

        val leftAmount = left.primaryAmount ?: return reject(left, right, delta, "left primary amount missing")
        val rightAmount = right.primaryAmount ?: return reject(left, right, delta, "right primary amount missing")
        // Amounts must compare as equal with compareTo and there is no tolerance, so 1000 against
        // 999.99 is rejected.
        if (leftAmount.amount.compareTo(rightAmount.amount) != 0) {
            return reject(left, right, delta, "amount mismatch")
        }
        if (leftAmount.currency != rightAmount.currency) {
            return reject(left, right, delta, "currency mismatch")
        }

        // Hints are trimmed and lowercased, so " Bank " and "bank" count as one provider. A null
        // or blank hint rejects the pair.
        val leftProvider = left.financialProviderHint.norm()
            ?: return reject(left, right, delta, "left provider unknown")
        val rightProvider = right.financialProviderHint.norm()
            ?: return reject(left, right, delta, "right provider unknown")
        // This check compares the normalized values, so the same provider is rejected even when
        // the user owns it.
        if (leftProvider == rightProvider) {
            return reject(left, right, delta, "same provider is not auto-classified as self-transfer")
        }

        // Owned ids are normalized the same way, and blank entries are dropped. An empty set
        // rejects every pair that reaches this check.
        val owned = ownedProviderIds.mapNotNull { it.norm() }.toSet()
        val providersOwned = leftProvider in owned && rightProvider in owned
        if (!providersOwned) {
            return reject(left, right, delta, "both providers are not confirmed as user's own providers")
        }

        val leftEvidence = TransferEvidenceResolver.resolve(left, observationsById)
        val rightEvidence = TransferEvidenceResolver.resolve(right, observationsById)
        // One side carrying transfer-like evidence is enough, and the same holds for SBP.
        val transferEvidence = leftEvidence.transferLike || rightEvidence.transferLike
        val sbpEvidence = leftEvidence.sbp || rightEvidence.sbp
        if (!transferEvidence) {
            return reject(left, right, delta, "no transfer/SBP semantic evidence")
        }

        // Two known, equal directions reject the pair. If either direction is UNKNOWN the pair
        // continues, but it cannot earn the opposite-direction bonus or be paired automatically.
        if (
            leftEvidence.direction != TransferDirection.UNKNOWN &&
            rightEvidence.direction != TransferDirection.UNKNOWN &&
            leftEvidence.direction == rightEvidence.direction
        ) {
            return reject(left, right, delta, "both events have the same money direction")
        }

        val oppositeDirections =
            (leftEvidence.direction == TransferDirection.OUTFLOW && rightEvidence.direction == TransferDirection.INFLOW) ||
                (leftEvidence.direction == TransferDirection.INFLOW && rightEvidence.direction == TransferDirection.OUTFLOW)

        // The observations of both events are pooled, and ids missing from the map are skipped
        // without error.
        val observations = (left.evidenceObservationIds + right.evidenceObservationIds)
            .mapNotNull { observationsById[it] }
        val ownerEvidence = OwnerNameMatcher.combine(observations.map { it.ownerNameEvidence })
        // Only DIFFERENT rejects. UNKNOWN neither blocks the pair nor adds score.
        if (ownerEvidence == OwnerNameEvidence.DIFFERENT) {
            return reject(left, right, delta, "counterparty name differs from local owner profile")
        }

        val reasons = mutableListOf("same amount and currency", "different confirmed own providers", "transfer-like semantic evidence")
        // Worked example: opposite directions, SBP and a 10 s gap give 0.48+0.25+0.08+0.12 = 0.93,
        // which is PAIR_INTERNAL. The same pair without SBP and with a 120 s gap gives 0.79, which
        // is NEEDS_REVIEW.
        var score = 0.48
        if (oppositeDirections) {
            score += 0.25
            reasons += "opposite resolved money directions"
        } else {
            score += 0.05
            reasons += "one or both transfer directions are unknown"
        }
        if (sbpEvidence) {
            score += 0.08
            reasons += "SBP evidence present"
        } else {
            score += 0.03
            reasons += "generic transfer evidence without SBP"
        }

        when {
            // Each tier includes its upper edge, so a gap of exactly 15,000 ms still earns +0.12.
            delta <= 15_000L -> {
                score += 0.12
                reasons += "events are ${delta}ms apart"
            }
            delta <= 45_000L -> {
                score += 0.10
                reasons += "events are ${delta}ms apart"
            }
            delta <= STRONG_WINDOW_MILLIS -> {
                score += 0.08
                reasons += "events are ${delta}ms apart"
            }
            else -> {
                score += 0.03
                reasons += "events are ${delta}ms apart"
            }
        }

        // Both suffixes must be present and equal, and the match adds only +0.01.
        if (left.cardLast4 != null && right.cardLast4 != null && left.cardLast4 == right.cardLast4) {
            score += 0.01
            reasons += "same card suffix is weak supporting evidence only"
        }
        if (ownerEvidence == OwnerNameEvidence.MATCH) {
            score += 0.10
            reasons += "counterparty name matches local owner profile"
        }

        // The raw total can reach 1.04, so the upper cap can take effect. The lowest total
        // reachable here is 0.59, so the lower bound never does.
        score = score.coerceIn(0.0, 0.999)
        // The pair branch is tested first, so a score at or above 0.86 with opposite directions
        // never becomes NEEDS_REVIEW.
        val decision = when {
            oppositeDirections && score >= PAIR_THRESHOLD -> InternalTransferDecision.PAIR_INTERNAL
            score >= REVIEW_THRESHOLD -> InternalTransferDecision.NEEDS_REVIEW
            else -> InternalTransferDecision.KEEP_SEPARATE
        }
        // Reaching this point means amount, currency, ownership and distinct providers all held,
        // so those flags are set to true.
        return InternalTransferPairScore(
            leftDedupId = left.dedupId,
            rightDedupId = right.dedupId,
            decision = decision,
            score = score,
            timeDeltaMillis = delta,
            exactAmount = true,
            exactCurrency = true,
            providersOwned = true,
            providersDifferent = true,
            leftDirection = leftEvidence.direction,
            rightDirection = rightEvidence.direction,
            transferEvidence = transferEvidence,
            sbpEvidence = sbpEvidence,
            reasons = reasons,
            rejectReason = when (decision) {
                InternalTransferDecision.PAIR_INTERNAL -> null
                // Outcomes that passed every hard check still get a reject reason. Only
                // PAIR_INTERNAL leaves it null.
                InternalTransferDecision.NEEDS_REVIEW -> "plausible self-transfer, but evidence is not safe enough for automatic pairing"
                InternalTransferDecision.KEEP_SEPARATE -> "internal-transfer score below threshold"
            },
        )
    }

    /**
     * Every failed check produces score 0, empty reasons, UNKNOWN directions and all flags false.
     * Only rejectReason shows which check failed.
     */
    private fun reject(
        left: DeduplicatedFinancialEvent,
        right: DeduplicatedFinancialEvent,
        delta: Long,
        reason: String,
    ): InternalTransferPairScore = InternalTransferPairScore(
        leftDedupId = left.dedupId,
        rightDedupId = right.dedupId,
        decision = InternalTransferDecision.KEEP_SEPARATE,
        score = 0.0,
        timeDeltaMillis = delta,
        exactAmount = false,
        exactCurrency = false,
        providersOwned = false,
        providersDifferent = false,
        leftDirection = TransferDirection.UNKNOWN,
        rightDirection = TransferDirection.UNKNOWN,
        transferEvidence = false,
        sbpEvidence = false,
        reasons = emptyList(),
        rejectReason = reason,
    )

    /**
     * Returns the trimmed, root-locale lowercased value, or null for a null, empty or blank
     * string.
     */
    private fun String?.norm(): String? {
        val value = this?.trim()?.lowercase(Locale.ROOT)
        return value?.takeIf(String::isNotBlank)
    }
}
