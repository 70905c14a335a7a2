/*
 * Sorts the observations by time and walks them once, keeping a list of open pending and held
 * observations that later confirmations, terminal messages or releases close into two-observation
 * events. A follow-up that finds no clear match becomes an orphan event that needs review, and any
 * open observation older than the TTL becomes an expired event. Matching scores each open
 * candidate with TemporalMatchScorer and refuses to link when the top two scores are too close.
 * Each event helper takes field values from the later observation first and derives a repeatable
 * id by hashing the evidence ids.
 */
package com.galvidex.recognition.assembler

import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.observation.ObservationAmount
import com.galvidex.recognition.observation.ObservationDirection
import com.galvidex.recognition.observation.ObservationStatus
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * Links pending, held, confirming and terminal observations into assembled financial events.
 */
object TemporalEventAssembler {

    /**
     * 10 × 60 × 1000 = 600000 ms, which is ten minutes.
     */
    const val DEFAULT_PENDING_TTL_MILLIS = 10L * 60L * 1000L

    /**
     * Returns the events, the observations still open after a final expiry sweep against
     * nowEpochMillis, and the observations passed through untouched. An open observation exactly
     * pendingTtlMillis old is not expired, because the check is strictly greater-than.
     */
    fun assemble(
        observations: List<FinancialObservation>,
        nowEpochMillis: Long,
        pendingTtlMillis: Long = DEFAULT_PENDING_TTL_MILLIS
    ): TemporalAssemblyBatch {
        // Breaking ties on observationId gives the same processing order, and so the same matches,
        // whatever order the input arrives in.
        val stream = observations.sortedWith(
            compareBy<FinancialObservation> { it.occurredAtEpochMillis }
                .thenBy { it.observationId }
        )
        // Holds only PENDING and HELD observations until they are matched or expired.
        val openPending = mutableListOf<FinancialObservation>()
        val events = mutableListOf<AssembledFinancialEvent>()
        // Collects observations that produce no event, such as INFORMATIONAL ones and standalone
        // CONFIRMED ones that cannot create a candidate.
        val passThrough = mutableListOf<FinancialObservation>()

        stream.forEach { observation ->
            expireBefore(observation.occurredAtEpochMillis, openPending, events, pendingTtlMillis)
            when (observation.status) {
                ObservationStatus.PENDING, ObservationStatus.HELD -> openPending += observation
                ObservationStatus.CONFIRMATION_ONLY -> {
                    // A CONFIRMATION_ONLY observation always yields an event: either a sequence or
                    // an orphan. Unlike CONFIRMED, it does not go through
                    // shouldCloseWithConfirmed, so it can also close a HELD anchor.
                    val match = findBestMatch(openPending, observation, pendingTtlMillis)
                    if (match != null) {
                        openPending -= match.anchor
                        events += confirmedSequence(match.anchor, observation, match.score)
                    } else {
                        events += orphan(
                            observation,
                            TemporalEventKind.ORPHAN_CONFIRMATION,
                            "confirmation has no sufficiently strong pending match"
                        )
                    }
                }
                ObservationStatus.CONFIRMED -> {
                    val match = findBestMatch(openPending, observation, pendingTtlMillis)
                    // If a match is found but rejected here, the anchor stays open and the
                    // confirmation is handled as if it were standalone.
                    if (match != null && shouldCloseWithConfirmed(match.anchor, observation, match.score)) {
                        openPending -= match.anchor
                        events += confirmedSequence(match.anchor, observation, match.score)
                    } else if (observation.canCreateTransactionCandidate) {
                        events += direct(observation)
                    } else {
                        // A standalone confirmation that cannot create a transaction candidate
                        // is passed through unconsumed instead of becoming an event.
                        passThrough += observation
                    }
                }
                // CONFIRMED, DECLINED, FAILED and CANCELED take the same matching path, but a
                // terminal match produces an event that can never be booked.
                ObservationStatus.DECLINED, ObservationStatus.FAILED, ObservationStatus.CANCELED -> {
                    val match = findBestMatch(openPending, observation, pendingTtlMillis)
                    if (match != null) {
                        openPending -= match.anchor
                        events += terminatedSequence(match.anchor, observation, match.score)
                    } else {
                        events += orphan(
                            observation,
                            TemporalEventKind.ORPHAN_TERMINAL,
                            "terminal message has no sufficiently strong pending match"
                        )
                    }
                }
                ObservationStatus.RELEASED -> {
                    // Only holds are offered to a release, so a release can never close a plain
                    // pending observation.
                    val candidates = openPending.filter { it.status == ObservationStatus.HELD }
                    val match = findBestMatch(candidates, observation, pendingTtlMillis)
                    if (match != null) {
                        openPending -= match.anchor
                        events += releasedSequence(match.anchor, observation, match.score)
                    } else {
                        events += orphan(observation, TemporalEventKind.ORPHAN_TERMINAL, "release has no matching hold")
                    }
                }
                // These statuses neither open nor close anything, so they leave openPending as it
                // was.
                ObservationStatus.INFORMATIONAL, ObservationStatus.NEEDS_REVIEW ->
                    passThrough += observation
            }
        }
        // Observations still open at nowEpochMillis and within the TTL are returned as pending, so
        // a later call can close them.
        expireBefore(nowEpochMillis, openPending, events, pendingTtlMillis)
        // toList returns read-only snapshots rather than the mutable working lists.
        return TemporalAssemblyBatch(events.toList(), openPending.toList(), passThrough.toList())
    }

    /**
     * Pairs the chosen anchor with the score that justified the link. The sequence builders reuse
     * that score for confidence and reasons.
     */
    private data class BestMatch(
        val anchor: FinancialObservation,
        val score: TemporalMatchScore
    )

    /**
     * Keeps only eligible PENDING or HELD candidates, sorts them by score (highest first, then
     * smallest time delta), and accepts the top one only if it clearly beats the runner-up.
     */
    private fun findBestMatch(
        candidates: List<FinancialObservation>,
        followUp: FinancialObservation,
        pendingTtlMillis: Long
    ): BestMatch? {
        val scored = candidates.asSequence()
            .filter {
                it.status == ObservationStatus.PENDING ||
                    it.status == ObservationStatus.HELD
            }
            .map { it to TemporalMatchScorer.score(it, followUp, pendingTtlMillis) }
            .filter { it.second.eligible }
            .sortedWith(
                compareByDescending<Pair<FinancialObservation, TemporalMatchScore>> { it.second.score }
                    .thenBy { it.second.timeDeltaMillis }
            )
            .toList()
        val best = scored.firstOrNull() ?: return null
        // Ambiguity must not silently link the wrong financial action.
        val second = scored.getOrNull(1)
        /**
         * With scores 0.80 and 0.70 the gap is 0.10 < 0.12, so null is returned and no link is
         * made. Equal scores also return null, even though the time-delta sort put one of them
         * first.
         */
        if (second != null && best.second.score - second.second.score < 0.12) return null
        return BestMatch(best.first, best.second)
    }

    /**
     * Decides whether a CONFIRMED observation may consume a matched anchor. Returning false leaves
     * the anchor open for a later follow-up.
     */
    private fun shouldCloseWithConfirmed(
        anchor: FinancialObservation,
        confirmed: FinancialObservation,
        score: TemporalMatchScore
    ): Boolean {
        // Holds are only closed by releases; authorization and pending operations close directly.
        if (!score.eligible) return false
        if (anchor.status == ObservationStatus.HELD) return false
        if (anchor.intent == MessageIntent.AUTHORIZATION_REQUEST) return true
        if (anchor.intent == MessageIntent.PENDING_OPERATION) return true
        // Other pending observations are only closed by a confirmation that can itself
        // create a transaction candidate.
        return anchor.requiresTemporalAssembly && confirmed.canCreateTransactionCandidate
    }

    /**
     * Wraps a single confirmed observation unchanged. Its id hashes "direct" with its own id, so
     * the same observation always gets the same event id.
     */
    private fun direct(obs: FinancialObservation): AssembledFinancialEvent = AssembledFinancialEvent(
        eventId = eventId("direct", listOf(obs.observationId)),
        kind = TemporalEventKind.DIRECT_CONFIRMED,
        status = TemporalEventStatus.READY,
        evidenceObservationIds = listOf(obs.observationId),
        inheritedIntent = obs.intent,
        direction = obs.direction,
        primaryAmount = obs.primaryAmount,
        financialProviderHint = obs.source.financialProviderHint,
        cardLast4 = obs.correlation.cardLast4,
        merchantNormalized = obs.correlation.merchantNormalized,
        occurredAtEpochMillis = obs.occurredAtEpochMillis,
        confidence = obs.observationConfidence,
        canCreateTransactionCandidate = obs.canCreateTransactionCandidate,
        reasons = obs.reasons + "single confirmed observation passed Stage 08 unchanged",
        warnings = obs.warnings
    )

    private fun confirmedSequence(
        anchor: FinancialObservation,
        followUp: FinancialObservation,
        score: TemporalMatchScore
    ): AssembledFinancialEvent {
        // A null amount here forces canBook to false and sends the event to review.
        val amount = chooseConfirmedAmount(anchor, followUp)
        // Only a generic confirmation inherits intent. An AUTHORIZATION_REQUEST followed by
        // GENERIC_CONFIRMATION gives UNKNOWN_FINANCIAL, so the event is NEEDS_REVIEW and not
        // bookable.
        val finalIntent = when {
            followUp.intent != MessageIntent.GENERIC_CONFIRMATION -> followUp.intent
            anchor.intent == MessageIntent.AUTHORIZATION_REQUEST ||
                anchor.intent == MessageIntent.PENDING_OPERATION -> MessageIntent.UNKNOWN_FINANCIAL
            else -> anchor.intent
        }
        val direction = chooseDirection(anchor, followUp)
        // A confirmed sequence is bookable only when both a single agreed amount and a concrete
        // intent are known.
        val canBook = amount != null && finalIntent != MessageIntent.UNKNOWN_FINANCIAL
        return AssembledFinancialEvent(
            eventId = eventId("confirmed-sequence", listOf(anchor.observationId, followUp.observationId)),
            kind = TemporalEventKind.CONFIRMED_SEQUENCE,
            status = if (canBook) TemporalEventStatus.READY else TemporalEventStatus.NEEDS_REVIEW,
            evidenceObservationIds = listOf(anchor.observationId, followUp.observationId),
            inheritedIntent = finalIntent,
            direction = direction,
            primaryAmount = amount,
            financialProviderHint = followUp.source.financialProviderHint
                ?: anchor.source.financialProviderHint,
            cardLast4 = followUp.correlation.cardLast4 ?: anchor.correlation.cardLast4,
            merchantNormalized = followUp.correlation.merchantNormalized
                ?: anchor.correlation.merchantNormalized,
            occurredAtEpochMillis = followUp.occurredAtEpochMillis,
            confidence = combinedConfidence(anchor, followUp, score.score, canBook),
            canCreateTransactionCandidate = canBook,
            reasons = buildList {
                // Reasons list the link first, then the scorer's reasons, then the verdict on
                // bookability.
                add("pending/auth observation matched a later confirmation")
                addAll(score.reasons)
                if (canBook) add("sequence has explicit final intent and amount")
                else add("sequence confirmed but final transaction type is not safe enough to infer")
            },
            warnings = (anchor.warnings + followUp.warnings + if (!canBook) {
                // distinct() removes warnings repeated across the anchor and the follow-up.
                listOf("Confirmed sequence requires review: do not infer transaction type from authorization text alone")
            } else emptyList()).distinct()
        )
    }

    private fun terminatedSequence(
        anchor: FinancialObservation,
        terminal: FinancialObservation,
        score: TemporalMatchScore
    ): AssembledFinancialEvent {
        // The else branch covers CANCELED, the only other status that reaches this helper.
        val status = when (terminal.status) {
            ObservationStatus.DECLINED -> TemporalEventStatus.DECLINED
            ObservationStatus.FAILED -> TemporalEventStatus.FAILED
            else -> TemporalEventStatus.CANCELED
        }
        // No amount is carried and canCreateTransactionCandidate is false, so a terminated action
        // cannot produce a booking downstream.
        return AssembledFinancialEvent(
            eventId = eventId("terminated-sequence", listOf(anchor.observationId, terminal.observationId)),
            kind = TemporalEventKind.TERMINATED_SEQUENCE,
            status = status,
            evidenceObservationIds = listOf(anchor.observationId, terminal.observationId),
            inheritedIntent = anchor.intent,
            direction = chooseDirection(anchor, terminal),
            primaryAmount = null,
            financialProviderHint = terminal.source.financialProviderHint
                ?: anchor.source.financialProviderHint,
            cardLast4 = terminal.correlation.cardLast4 ?: anchor.correlation.cardLast4,
            merchantNormalized = terminal.correlation.merchantNormalized
                ?: anchor.correlation.merchantNormalized,
            occurredAtEpochMillis = terminal.occurredAtEpochMillis,
            confidence = combinedConfidence(anchor, terminal, score.score, false),
            canCreateTransactionCandidate = false,
            reasons = listOf("pending financial action was terminated; no transaction may be booked") + score.reasons,
            warnings = (anchor.warnings + terminal.warnings).distinct()
        )
    }

    /**
     * A release closes a hold without an amount, so neither the held nor the released value is
     * counted as an expense.
     */
    private fun releasedSequence(
        hold: FinancialObservation,
        release: FinancialObservation,
        score: TemporalMatchScore
    ): AssembledFinancialEvent = AssembledFinancialEvent(
        eventId = eventId("hold-release", listOf(hold.observationId, release.observationId)),
        kind = TemporalEventKind.HOLD_RELEASE_SEQUENCE,
        status = TemporalEventStatus.RELEASED,
        evidenceObservationIds = listOf(hold.observationId, release.observationId),
        inheritedIntent = hold.intent,
        direction = chooseDirection(hold, release),
        primaryAmount = null,
        financialProviderHint = release.source.financialProviderHint ?: hold.source.financialProviderHint,
        cardLast4 = release.correlation.cardLast4 ?: hold.correlation.cardLast4,
        merchantNormalized = release.correlation.merchantNormalized ?: hold.correlation.merchantNormalized,
        occurredAtEpochMillis = release.occurredAtEpochMillis,
        confidence = combinedConfidence(hold, release, score.score, false),
        canCreateTransactionCandidate = false,
        reasons = listOf("held amount was released; no final expense is booked") + score.reasons,
        warnings = (hold.warnings + release.warnings).distinct()
    )

    /**
     * Orphans always need review and cannot create a candidate. Confidence is capped, so 0.9
     * becomes 0.65 while 0.5 stays 0.5.
     */
    private fun orphan(
        obs: FinancialObservation,
        kind: TemporalEventKind,
        reason: String
    ): AssembledFinancialEvent = AssembledFinancialEvent(
        eventId = eventId("orphan", listOf(obs.observationId)),
        kind = kind,
        status = TemporalEventStatus.NEEDS_REVIEW,
        evidenceObservationIds = listOf(obs.observationId),
        inheritedIntent = obs.intent,
        direction = obs.direction,
        primaryAmount = null,
        financialProviderHint = obs.source.financialProviderHint,
        cardLast4 = obs.correlation.cardLast4,
        merchantNormalized = obs.correlation.merchantNormalized,
        occurredAtEpochMillis = obs.occurredAtEpochMillis,
        confidence = minOf(0.65, obs.observationConfidence),
        canCreateTransactionCandidate = false,
        reasons = obs.reasons + reason,
        warnings = (obs.warnings + "Temporal event is orphaned; never book automatically").distinct()
    )

    /**
     * Moves every open observation older than ttl at the given time into an EXPIRED_PENDING event.
     * The caller uses it both per observation and for the final sweep.
     */
    private fun expireBefore(
        time: Long,
        open: MutableList<FinancialObservation>,
        events: MutableList<AssembledFinancialEvent>,
        ttl: Long
    ) {
        // Selecting into a separate list first avoids removing from open while iterating over it.
        val expired = open.filter { time - it.occurredAtEpochMillis > ttl }
        expired.forEach { obs ->
            open -= obs
            events += AssembledFinancialEvent(
                eventId = eventId("expired", listOf(obs.observationId)),
                kind = TemporalEventKind.EXPIRED_PENDING,
                status = TemporalEventStatus.EXPIRED,
                evidenceObservationIds = listOf(obs.observationId),
                inheritedIntent = obs.intent,
                direction = obs.direction,
                primaryAmount = null,
                financialProviderHint = obs.source.financialProviderHint,
                cardLast4 = obs.correlation.cardLast4,
                merchantNormalized = obs.correlation.merchantNormalized,
                occurredAtEpochMillis = obs.occurredAtEpochMillis,
                confidence = obs.observationConfidence,
                canCreateTransactionCandidate = false,
                reasons = obs.reasons + "pending observation expired without confirmation",
                warnings = (obs.warnings + "Expired pending/auth event must not affect accounting totals").distinct()
            )
        }
    }

    /**
     * Here a is the anchor and b the follow-up, and the follow-up's amount wins when only one side
     * has one. If both exist they must match in value and currency. Otherwise null is returned, so
     * conflicting amounts are never resolved by guessing.
     */
    private fun chooseConfirmedAmount(a: FinancialObservation, b: FinancialObservation): ObservationAmount? {
        val first = b.primaryAmount ?: b.possibleAmount
        val second = a.primaryAmount ?: a.possibleAmount
        return when {
            second == null || first == null -> first ?: second
            // compareTo compares numeric value only. On a confidence tie the follow-up's amount is
            // kept.
            second.amount.compareTo(first.amount) == 0 && second.currency == first.currency ->
                if (first.confidence >= second.confidence) first else second
            else -> null
        }
    }

    /**
     * The later observation's known direction wins, then the anchor's. If both are UNKNOWN, the
     * result is UNKNOWN.
     */
    private fun chooseDirection(a: FinancialObservation, b: FinancialObservation): ObservationDirection = when {
        b.direction != ObservationDirection.UNKNOWN -> b.direction
        a.direction != ObservationDirection.UNKNOWN -> a.direction
        else -> ObservationDirection.UNKNOWN
    }

    private fun combinedConfidence(
        a: FinancialObservation,
        b: FinancialObservation,
        match: Double,
        bookable: Boolean
    ): Double {
        // The weights sum to 1.0. For a = 0.8, b = 0.9 and match = 0.7: 0.176 + 0.297 + 0.315 =
        // 0.788, which becomes 0.828 when bookable.
        val base = (a.observationConfidence * 0.22) +
            (b.observationConfidence * 0.33) +
            (0.45 * match)
        val bounded = base + if (bookable) 0.04 else 0.0
        // With every input at 1.0 and bookable, the total is 1.04, which is clamped to 0.999, so
        // confidence never reaches 1.
        return bounded.coerceIn(0.0, 0.999)
    }

    private fun eventId(prefix: String, ids: List<String>): String {
        // Sorting the ids makes the id independent of evidence order, and the prefix keeps
        // different event kinds over the same observations distinct.
        val seed = "$prefix|" + ids.sorted().joinToString("|")
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(seed.toByteArray(StandardCharsets.UTF_8))
        // The id keeps the first 10 digest bytes as 20 lowercase hex characters after "evt_", so
        // the same inputs give the same id on every run.
        return "evt_" + digest.take(10).joinToString("") { "%02x".format(it) }
    }
}
