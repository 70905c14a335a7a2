package com.galvidex.recognition.dedup

import com.galvidex.recognition.assembler.AssembledFinancialEvent
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.source.SourceTransport
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

/**
 * Stage 09 engine: groups assembled events that describe the same financial operation.
 *
 * An event joins an existing cluster only when that cluster holds a single event and
 * both events have exactly one mergeable partner among all events. Among such clusters
 * the one whose weakest pair score is highest wins. Clusters touching events with more
 * than one possible partner are flagged as ambiguous instead of being merged.
 */
object DeduplicationEngineV4 {

    /**
     * Each pair is scored twice. The first pass, up front, builds the mergeable-partner sets. The
     * second pass happens during placement, comparing each event against every existing cluster
     * member, and every second-pass score goes into the audit list whether or not it leads to a
     * merge.
     */
    fun deduplicate(events: List<AssembledFinancialEvent>, observations: List<FinancialObservation>): DedupBatch {
        val obsById = observations.associateBy { it.observationId }
        // Sorting by time, with eventId breaking ties, fixes the placement order, so the same
        // events give the same clusters whatever order they arrive in.
        val ordered = events.sortedWith(compareBy<AssembledFinancialEvent> { it.occurredAtEpochMillis }.thenBy { it.eventId })
        val clusters = mutableListOf<DedupCluster>()
        val audit = mutableListOf<DedupAuditEntry>()
        // Maps each event to the ids of every other event that the scorer marks MERGE with this
        // event as the first argument. The sets are symmetric only if the scorer's decision is.
        val globallyMergeable = ordered.associate { event ->
            event.eventId to ordered.filter { other ->
                event.eventId != other.eventId &&
                    CrossSourceDedupScorer.score(event, other, obsById).decision == DedupDecision.MERGE
            }.map { it.eventId }.toSet()
        }

        for (event in ordered) {
            var bestCluster: DedupCluster? = null
            var bestScore: DedupPairScore? = null
            for (cluster in clusters) {
                // Scores are computed and audited for every existing cluster, including clusters
                // that then fail the uniqueness test below.
                val scores = cluster.events.map { existing ->
                    CrossSourceDedupScorer.score(existing, event, obsById).also { score ->
                        audit += DedupAuditEntry(existing.eventId, event.eventId, score)
                    }
                }
                // A cluster must hold one event, so clusters never exceed two events. Both events
                // must also have exactly one MERGE partner. With only A↔B, B joins A. With A↔B and
                // A↔C, A has two partners, so nothing merges.
                val uniqueElementWiseMatch =
                    cluster.events.size == 1 &&
                        globallyMergeable[event.eventId]?.size == 1 &&
                        globallyMergeable[cluster.events.first().eventId]?.size == 1
                if (uniqueElementWiseMatch && scores.isNotEmpty() && scores.all { it.decision == DedupDecision.MERGE }) {
                    val weakest = scores.minBy { it.score }
                    // The strict comparison keeps the earlier cluster in list order when two
                    // weakest scores tie.
                    if (bestScore == null || weakest.score > bestScore.score) {
                        bestCluster = cluster
                        bestScore = weakest
                    }
                }
            }
            if (bestCluster != null) {
                bestCluster.events += event
            } else {
                // An event with no qualifying cluster starts a singleton cluster, which later
                // events in time order may still join.
                clusters += DedupCluster(mutableListOf(event))
            }
        }

        // An event is a loose hub if it, or any of its partners, has more than one MERGE partner.
        // One such event flags its whole cluster for review, even a singleton cluster.
        val output = clusters.map { cluster ->
            val isLooseHub = cluster.events.any { event ->
                val neighbours = globallyMergeable[event.eventId].orEmpty()
                neighbours.size > 1 || neighbours.any { neighbourId ->
                    globallyMergeable[neighbourId].orEmpty().size > 1
                }
            }
            // The review reason is set only for clusters touching a loose hub. Otherwise it is
            // null.
            collapse(cluster, obsById).copy(
                reviewReason = if (isLooseHub) {
                    "Несколько похожих SMS/push: нельзя однозначно отделить дубль от повторной покупки"
                } else null
            )
        }.sortedBy { it.occurredAtEpochMillis }
        return DedupBatch(output, audit)
    }

    private fun collapse(
        cluster: DedupCluster,
        observationsById: Map<String, FinancialObservation>
    ): DeduplicatedFinancialEvent {
        // Time order makes chooseFirst take the earliest non-blank provider and card values.
        val events = cluster.events.sortedBy { it.occurredAtEpochMillis }
        // maxBy returns the first event with the top confidence, so ties go to the earlier event.
        // Its status, intent, direction and amount are copied unchanged.
        val representative = events.maxBy { it.confidence }
        val evidenceIds = events.flatMap { it.evidenceObservationIds }.distinct()
        // Evidence ids without a matching observation are skipped. If no transport is found,
        // UNKNOWN is used instead.
        val transports = evidenceIds.mapNotNull { observationsById[it]?.source?.transport }.toSet()
        // Adds 0.03 per extra event to the highest confidence, capped at 0.999. For example, two
        // events with a best confidence of 0.9 give 0.93.
        val confidence = if (events.size == 1) representative.confidence else
            minOf(events.maxOf { it.confidence } + ((events.size - 1) * 0.03), 0.999)
        return DeduplicatedFinancialEvent(
            dedupId = dedupId(events.map { it.eventId }),
            sourceEventIds = events.map { it.eventId },
            evidenceObservationIds = evidenceIds,
            transports = if (transports.isEmpty()) setOf(SourceTransport.UNKNOWN) else transports,
            status = representative.status,
            inheritedIntent = representative.inheritedIntent,
            direction = representative.direction,
            primaryAmount = representative.primaryAmount,
            financialProviderHint = chooseFirst(events.map { it.financialProviderHint }),
            cardLast4 = chooseFirst(events.map { it.cardLast4 }),
            merchantNormalized = chooseMerchant(events.map { it.merchantNormalized }),
            occurredAtEpochMillis = events.minOf { it.occurredAtEpochMillis },
            confidence = confidence,
            canCreateTransactionCandidate = events.all { it.canCreateTransactionCandidate },
            duplicateMerged = events.size > 1,
            reasons = (events.flatMap { it.reasons } +
                if (events.size > 1) listOf("Stage 09 merged ${events.size} assembled events as one cross-source financial operation") else emptyList()).distinct(),
            warnings = events.flatMap { it.warnings }.distinct()
        )
    }

    private fun chooseFirst(values: List<String?>): String? = values.firstOrNull { !it.isNullOrBlank() }

    /**
     * Picks the longest non-blank merchant name. Among names of equal length, the earliest event's
     * name wins.
     */
    private fun chooseMerchant(values: List<String?>): String? =
        values.filterNotNull().filter { it.isNotBlank() }.maxByOrNull { it.length }

    private fun dedupId(eventIds: List<String>): String {
        val digest = MessageDigest.getInstance("SHA-256")
        // Sorting the ids before hashing makes the id independent of event order within the
        // cluster.
        val canonical = eventIds.sorted().joinToString("|")
        val bytes = digest.digest(canonical.toByteArray(StandardCharsets.UTF_8))
        // Keeps the first 10 digest bytes as 20 lowercase hex characters after the "dedup-"
        // prefix.
        return "dedup-" + bytes.take(10).joinToString("") { "%02x".format(it) }
    }
}
