/*
 * Decides whether two assembled financial events describe the same transaction seen through
 * different sources. score first runs a chain of hard vetoes (time window, bookability, status,
 * amount, currency, provider, card, direction, intent, merchant conflict, operation references),
 * and each one returns a zero-score KEEP_SEPARATE. A pair that survives is merged outright when
 * the two sides share a raw event id, and is kept separate when no transport differs between them.
 * Otherwise it earns an additive confidence, which is weighed together with a provider-based
 * identity check against the two thresholds. merchantSimilarity supplies both the merchant veto
 * and the merchant bonus.
 */
package com.galvidex.recognition.dedup

import com.galvidex.recognition.assembler.AssembledFinancialEvent
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.observation.ObservationDirection
import com.galvidex.recognition.source.SourceTransport
import ru.galvidex.app.engine.MerchantIdentity
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max

object CrossSourceDedupScorer {
    /**
     * MERGE_THRESHOLD alone is not enough for a merge: the score must also pass the
     * strong-identity check; REVIEW_THRESHOLD has no such condition.
     */
    const val MERGE_THRESHOLD = 0.78
    const val REVIEW_THRESHOLD = 0.62
    const val STRONG_WINDOW_MILLIS = 30_000L
    const val DEFAULT_WINDOW_MILLIS = 3 * 60_000L

    /**
     * Time distance is absolute, so argument order does not matter for the window; the
     * cross-transport check below is symmetric as well.
     */
    fun score(
        left: AssembledFinancialEvent,
        right: AssembledFinancialEvent,
        observationsById: Map<String, FinancialObservation>,
        maxWindowMillis: Long = DEFAULT_WINDOW_MILLIS,
    ): DedupPairScore {
        val deltaMillis = abs(right.occurredAtEpochMillis - left.occurredAtEpochMillis)
        // The comparison is strict, so a delta equal to the window passes; with the default,
        // 180000 ms is inside and 180001 ms is rejected.
        if (deltaMillis > maxWindowMillis) {
            return DedupPairScore(
                decision = DedupDecision.KEEP_SEPARATE,
                score = 0.0,
                timeDeltaMillis = deltaMillis,
                amountMatched = false,
                providerMatched = false,
                cardMatched = false,
                merchantSimilarity = null,
                crossTransport = false,
                sameRawEventEvidence = false,
                reasons = emptyList(),
                rejectReason = "outside dedup time window",
            )
        }
        if (!left.canCreateTransactionCandidate || !right.canCreateTransactionCandidate) {
            return rejected(deltaMillis, "one event is not safe to book")
        }
        // Status, like intent below, must match exactly; neither has an unknown value that is
        // exempt from the check.
        if (left.status != right.status) return rejected(deltaMillis, "temporal status mismatch")

        val leftAmount = left.primaryAmount
        val rightAmount = right.primaryAmount
        if (leftAmount == null || rightAmount == null) {
            return rejected(deltaMillis, "missing primary amount")
        }
        if (leftAmount.amount.compareTo(rightAmount.amount) != 0) {
            return rejected(deltaMillis, "amount mismatch")
        }
        if (leftAmount.currency != rightAmount.currency) {
            return rejected(deltaMillis, "currency mismatch")
        }

        val leftProvider = left.financialProviderHint.normalizedOrNull()
        val rightProvider = right.financialProviderHint.normalizedOrNull()
        // Provider hints are trimmed and lowercased first, so " Bank" and "bank" agree; a hint
        // missing on either side never vetoes here, and a one-sided hint earns partial credit
        // later.
        if (leftProvider != null && rightProvider != null && leftProvider != rightProvider) {
            return rejected(deltaMillis, "known provider mismatch")
        }
        // A blank suffix is treated as absent, so it cannot cause a card mismatch.
        val leftCard = left.cardLast4?.takeIf { it.isNotBlank() }
        val rightCard = right.cardLast4?.takeIf { it.isNotBlank() }
        if (leftCard != null && rightCard != null && leftCard != rightCard) {
            return rejected(deltaMillis, "card mismatch")
        }
        // UNKNOWN on either side never vetoes; only two known, differing directions do.
        if (
            left.direction != ObservationDirection.UNKNOWN &&
            right.direction != ObservationDirection.UNKNOWN &&
            left.direction != right.direction
        ) {
            return rejected(deltaMillis, "direction mismatch")
        }
        if (left.inheritedIntent != right.inheritedIntent) {
            return rejected(deltaMillis, "semantic intent mismatch")
        }
        val similarity = merchantSimilarity(left.merchantNormalized, right.merchantNormalized)
        // A null similarity, meaning no usable merchant text on one side, does not veto; only a
        // measured similarity below 0.35 does.
        if (similarity != null && similarity < 0.35) {
            return rejected(deltaMillis, "merchant conflict")
        }
        // Evidence ids not found in observationsById are dropped, so unresolved ids add no
        // references, transports or raw ids.
        val leftObservations = left.evidenceObservationIds.mapNotNull(observationsById::get)
        val rightObservations = right.evidenceObservationIds.mapNotNull(observationsById::get)
        val leftReferences = leftObservations.flatMap { it.correlation.referenceIds }.toSet()
        val rightReferences = rightObservations.flatMap { it.correlation.referenceIds }.toSet()
        // This vetoes only when both sides carry references and none of them is shared; a single
        // common id is enough to pass.
        if (
            leftReferences.isNotEmpty() &&
            rightReferences.isNotEmpty() &&
            leftReferences.intersect(rightReferences).isEmpty()
        ) {
            return rejected(deltaMillis, "operation reference mismatch")
        }

        // UNKNOWN transports are removed so that they cannot make a pair look cross-transport.
        val leftTransports = leftObservations.map { it.source.transport }
            .filter { it != SourceTransport.UNKNOWN }
            .toSet()
        val rightTransports = rightObservations.map { it.source.transport }
            .filter { it != SourceTransport.UNKNOWN }
            .toSet()
        // True when either side has a known transport the other lacks: left {PUSH, SMS} vs
        // right {SMS} is cross, and so is the reverse.
        val crossTransport = leftTransports.isNotEmpty() &&
            rightTransports.isNotEmpty() &&
            (leftTransports.any { it !in rightTransports } ||
                rightTransports.any { it !in leftTransports })
        val leftRawIds = leftObservations.mapNotNull { it.rawEventId }.toSet()
        val rightRawIds = rightObservations.mapNotNull { it.rawEventId }.toSet()
        val sameRawEvidence = leftRawIds.isNotEmpty() &&
            rightRawIds.isNotEmpty() &&
            leftRawIds.intersect(rightRawIds).isNotEmpty()

        // This check comes before the cross-transport check, so a repeated raw event merges even
        // when both sides arrived over the same transport; 0.999 equals the cap applied to
        // computed confidence.
        if (sameRawEvidence) {
            return DedupPairScore(
                decision = DedupDecision.MERGE,
                score = 0.999,
                timeDeltaMillis = deltaMillis,
                amountMatched = true,
                providerMatched = leftProvider != null && leftProvider == rightProvider,
                cardMatched = leftCard != null && leftCard == rightCard,
                merchantSimilarity = similarity,
                crossTransport = crossTransport,
                sameRawEventEvidence = true,
                reasons = listOf("same raw event id observed more than once"),
                rejectReason = null,
            )
        }
        // This also covers the case where either side has no known transport, because
        // crossTransport requires both sets to be non-empty.
        if (!crossTransport) {
            return DedupPairScore(
                decision = DedupDecision.KEEP_SEPARATE,
                score = 0.0,
                timeDeltaMillis = deltaMillis,
                amountMatched = true,
                providerMatched = leftProvider != null && leftProvider == rightProvider,
                cardMatched = leftCard != null && leftCard == rightCard,
                merchantSimilarity = similarity,
                crossTransport = false,
                sameRawEventEvidence = false,
                reasons = listOf("same transport without identical raw-event evidence is kept separate"),
                rejectReason = "same-transport collision is unsafe to deduplicate automatically",
            )
        }

        // Base 0.34 plus 0.17 for cross transport gives 0.51 before any bonus; the largest
        // possible total is 0.51+0.16+0.12+0.16+0.05+0.10 = 1.10, which is later capped at 0.999.
        var confidence = 0.34
        val reasons = mutableListOf("same amount and currency", "cross-transport PUSH/SMS evidence")
        confidence += 0.17
        val sameKnownProvider = leftProvider != null && leftProvider == rightProvider
        if (sameKnownProvider) {
            confidence += 0.16
            reasons += "same known financial provider"
        } else if (leftProvider != null || rightProvider != null) {
            // A provider known on only one side adds a little confidence but leaves strongIdentity
            // false, so such a pair can reach NEEDS_REVIEW at most.
            confidence += 0.04
            reasons += "provider known only on one side"
        }
        val sameCard = leftCard != null && leftCard == rightCard
        if (sameCard) {
            confidence += 0.12
            reasons += "same card suffix"
        }
        // Values below 0.35 were already rejected, so the weak tier only covers 0.35 up to 0.65.
        if (similarity != null) {
            when {
                similarity >= 0.92 -> {
                    confidence += 0.16
                    reasons += "merchant strongly matches"
                }
                similarity >= 0.65 -> {
                    confidence += 0.09
                    reasons += "merchant moderately matches"
                }
                else -> {
                    confidence += 0.02
                    reasons += "merchant evidence is weak"
                }
            }
        }
        // Checking only the left side is enough, because equality with the right implies that the
        // right direction is known too.
        if (
            left.direction != ObservationDirection.UNKNOWN &&
                left.direction == right.direction
        ) {
            confidence += 0.05
            reasons += "same known direction"
        }
        // The delta is already at most maxWindowMillis; anything beyond 90 s up to that window
        // gets only 0.01.
        val timeBonus = when {
            deltaMillis <= 10_000L -> 0.10
            deltaMillis <= STRONG_WINDOW_MILLIS -> 0.08
            deltaMillis <= 90_000L -> 0.04
            else -> 0.01
        }
        confidence += timeBonus
        reasons += "events are ${deltaMillis}ms apart"
        confidence = confidence.coerceIn(0.0, 0.999)

        // A null similarity counts as 0.0 here, so without a shared card the merchant must reach
        // 0.65 for a strong identity.
        val strongIdentity = sameKnownProvider &&
            (sameCard || (similarity ?: 0.0) >= 0.65)
        // Example: same provider and card, 20 s apart gives 0.51+0.16+0.12+0.08 = 0.87, which is
        // MERGE. The same card and a strong merchant 5 s apart with no shared provider gives
        // 0.51+0.12+0.16+0.10 = 0.89, but strongIdentity fails, so the result is NEEDS_REVIEW.
        val decision = when {
            confidence >= MERGE_THRESHOLD && strongIdentity -> DedupDecision.MERGE
            confidence >= REVIEW_THRESHOLD -> DedupDecision.NEEDS_REVIEW
            else -> DedupDecision.KEEP_SEPARATE
        }
        val rejectionReason = when (decision) {
            DedupDecision.MERGE -> null
            DedupDecision.NEEDS_REVIEW ->
                "duplicate evidence is plausible but not safe enough for automatic merge"
            DedupDecision.KEEP_SEPARATE -> "duplicate score below threshold"
        }
        return DedupPairScore(
            decision = decision,
            score = confidence,
            timeDeltaMillis = deltaMillis,
            amountMatched = true,
            providerMatched = sameKnownProvider,
            cardMatched = sameCard,
            merchantSimilarity = similarity,
            crossTransport = true,
            sameRawEventEvidence = false,
            reasons = reasons,
            rejectReason = rejectionReason,
        )
    }

    /**
     * A non-null MerchantIdentity key shared by both sides gives 1.0. Otherwise the normalized
     * texts are compared as sets of tokens of at least two characters, and the result is the
     * larger of Jaccard and 0.92 times containment. Example: "coffee house moscow" against "coffee
     * house" gives Jaccard 2/3 ≈ 0.67 and containment 1.0, so 0.92, which is exactly the strong
     * tier.
     */
    private fun merchantSimilarity(left: String?, right: String?): Double? {
        val leftKey = MerchantIdentity.key(left)
        if (leftKey != null && leftKey == MerchantIdentity.key(right)) return 1.0

        val leftText = normMerchant(left) ?: return null
        val rightText = normMerchant(right) ?: return null
        if (leftText == rightText) return 1.0
        val leftTokens = leftText.split(' ').filter { it.length >= 2 }.toSet()
        val rightTokens = rightText.split(' ').filter { it.length >= 2 }.toSet()
        // Text made only of one-character tokens yields null, which counts as no evidence: it
        // causes no veto and earns no bonus.
        if (leftTokens.isEmpty() || rightTokens.isEmpty()) return null
        val jaccard = leftTokens.intersect(rightTokens).size.toDouble() /
            leftTokens.union(rightTokens).size.toDouble()
        val containment = leftTokens.intersect(rightTokens).size.toDouble() /
            maxOf(1, minOf(leftTokens.size, rightTokens.size)).toDouble()
        return max(jaccard, containment * 0.92).coerceIn(0.0, 1.0)
    }

    private fun String?.normalizedOrNull(): String? =
        this?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotBlank() }

    /**
     * Every run of characters that are not letters or digits becomes a single space, so
     * "ACME*Store #12" becomes "acme store 12".
     */
    private fun normMerchant(value: String?): String? = value
        ?.lowercase(Locale.ROOT)
        ?.replace(Regex("""[^\p{L}\p{N}]+"""), " ")
        ?.replace(Regex("""\s+"""), " ")
        ?.trim()
        ?.takeIf { it.isNotBlank() }

    /**
     * All match flags are false and merchantSimilarity is null whichever check failed, so these
     * fields on a rejected score do not show which earlier checks passed.
     */
    private fun rejected(deltaMillis: Long, reason: String) = DedupPairScore(
        decision = DedupDecision.KEEP_SEPARATE,
        score = 0.0,
        timeDeltaMillis = deltaMillis,
        amountMatched = false,
        providerMatched = false,
        cardMatched = false,
        merchantSimilarity = null,
        crossTransport = false,
        sameRawEventEvidence = false,
        reasons = emptyList(),
        rejectReason = reason,
    )
}
