/*
 * Finds pairs of deduplicated events that look like the two legs of one transfer between owned
 * providers. Events are sorted by time, then every pair is scored, and the full scoring is kept as
 * an audit. Pairs marked PAIR_INTERNAL are accepted from the highest score down, but only when
 * each leg has exactly one such candidate and the legs are one outflow and one inflow. Review
 * pairs, unused event ids, accepted groups and the audit form the returned batch.
 */
package com.galvidex.recognition.transfer

import com.galvidex.recognition.dedup.DeduplicatedFinancialEvent
import com.galvidex.recognition.observation.FinancialObservation
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object InternalTransferMatcherV4 {
    fun match(events: List<DeduplicatedFinancialEvent>, observations: List<FinancialObservation>, ownedProviderIds: Set<String>): InternalTransferBatch {
        val obsById = observations.associateBy { it.observationId }
        // Events with a review reason are dropped entirely and appear in no output list. Sorting
        // by time and then dedupId makes the pair order and the audit order repeatable.
        val ordered = events.filter { it.reviewReason == null }.sortedWith(compareBy<DeduplicatedFinancialEvent>({ it.occurredAtEpochMillis }).thenBy { it.dedupId })
        val audit = mutableListOf<InternalTransferAuditEntry>()
        val scored = mutableListOf<InternalTransferPairScore>()
        // Every unordered pair is scored once, so 5 events give 10 scorer calls and 10 audit
        // entries.
        for (i in ordered.indices) {
            for (j in (i + 1) until ordered.size) {
                val score = InternalTransferScorer.score(ordered[i], ordered[j], obsById, ownedProviderIds)
                audit += InternalTransferAuditEntry(ordered[i].dedupId, ordered[j].dedupId, score)
                if (score.decision != InternalTransferDecision.KEEP_SEPARATE) scored += score
            }
        }

        val autoCandidates = scored.filter { it.decision == InternalTransferDecision.PAIR_INTERNAL }
        // Each event gets a list of its auto candidates; a list longer than one blocks automatic
        // pairing for that event.
        val perEventCount = mutableMapOf<String, MutableList<InternalTransferPairScore>>()
        autoCandidates.forEach {
            perEventCount.getOrPut(it.leftDedupId) { mutableListOf() }.add(it)
            perEventCount.getOrPut(it.rightDedupId) { mutableListOf() }.add(it)
        }

        val byId = ordered.associateBy { it.dedupId }
        val used = mutableSetOf<String>()
        val groups = mutableListOf<InternalTransferGroup>()
        val ambiguousAuto = mutableListOf<InternalTransferPairScore>()

        // For example, if A–B and A–C are both auto candidates, A's list has size 2, so both pairs
        // become review entries even if B and C have no other partner.
        autoCandidates.sortedByDescending { it.score }.forEach { score ->
            if (score.leftDedupId in used || score.rightDedupId in used) return@forEach
            // Only pair automatically when each leg has exactly one auto-pair candidate
            val left = perEventCount[score.leftDedupId]?.size == 1
            val right = perEventCount[score.rightDedupId]?.size == 1
            if (!(left && right)) {
                ambiguousAuto += score.copy(decision = InternalTransferDecision.NEEDS_REVIEW, reasons = score.reasons + "one-to-one pairing is ambiguous", rejectReason = "multiple equally plausible internal-transfer partners; automatic pairing suppressed")
                return@forEach
            }
            val a = byId.getValue(score.leftDedupId)
            val b = byId.getValue(score.rightDedupId)
            val ea = TransferEvidenceResolver.resolve(a, obsById)
            val eb = TransferEvidenceResolver.resolve(b, obsById)
            // A pair that is not one outflow plus one inflow is skipped quietly, as is one missing
            // an amount or provider hint. Neither leg is marked used, so both stay in unchanged.
            val from = if (ea.direction == TransferDirection.OUTFLOW && eb.direction == TransferDirection.INFLOW) a else if (eb.direction == TransferDirection.OUTFLOW && ea.direction == TransferDirection.INFLOW) b else return@forEach
            val to = if (from.dedupId == a.dedupId) b else a
            val amount = from.primaryAmount ?: return@forEach
            val fromProvider = from.financialProviderHint ?: return@forEach
            val toProvider = to.financialProviderHint ?: return@forEach
            // The amount comes from the outflow leg, and the group time is the earlier leg's time.
            groups += InternalTransferGroup(
                groupId = groupId(from.dedupId, to.dedupId),
                fromDedupId = from.dedupId,
                toDedupId = to.dedupId,
                amount = amount.amount,
                currency = amount.currency,
                fromProvider = fromProvider,
                toProvider = toProvider,
                occurredAtEpochMillis = minOf(from.occurredAtEpochMillis, to.occurredAtEpochMillis),
                confidence = score.score,
                reasons = score.reasons + "paired as internal transfer; exclude both legs from income/expense totals",
            )
            used += from.dedupId
            used += to.dedupId
        }

        // Duplicates are removed by unordered pair key, and pairs that touch an accepted group are
        // dropped.
        val review = (scored.filter { it.decision == InternalTransferDecision.NEEDS_REVIEW } + ambiguousAuto)
            .distinctBy { orderedKey(it.leftDedupId, it.rightDedupId) }
            .filter { it.leftDedupId !in used && it.rightDedupId !in used }
            .sortedByDescending { it.score }
        // Keeps the time order of ordered; this includes events that appear only in review pairs.
        val unchanged = ordered.map { it.dedupId }.filterNot { it in used }
        return InternalTransferBatch(groups.sortedBy { it.occurredAtEpochMillis }, unchanged, review, audit)
    }

    /**
     * Because the id is built from the sorted pair key, swapping the legs gives the same id; 10
     * digest bytes become 20 hex characters after "xfer-".
     */
    private fun groupId(a: String, b: String): String {
        val seed = orderedKey(a, b)
        val digest = MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(StandardCharsets.UTF_8))
        return "xfer-" + digest.take(10).joinToString("") { "%02x".format(it) }
    }

    /**
     * ("b","a") and ("a","b") both give "a|b".
     */
    private fun orderedKey(a: String, b: String): String = listOf(a, b).sorted().joinToString("|")
}
