/*
 * Groups recognition learning signals into clusters keyed by their fingerprint string. Each
 * cluster tracks its event count, time range, corrections, transports, subsystems and worst
 * confidence bucket. record creates or updates a cluster, while recordCorrection only adds to
 * clusters that record already created. snapshot freezes every cluster into an immutable aggregate
 * with a computed priority and sorts the result. topCandidates takes the head of that sorted list
 * and attaches human-readable reasons.
 */
package com.galvidex.recognition.learning

import kotlin.math.ln

/**
 * Clusters [LearningSignal]s by structural fingerprint and produces
 * [UnknownAggregate]s ranked by heuristic priority.
 *
 * The priority formula is heuristic and explainable:
 *
 *   priority = ln(1 + eventCount) * 2.4
 *            + correctionCount * 4.0
 *            + confidenceBucketWeight
 *            + failureReasonWeight
 */
class UnknownClusterAggregator {

    /**
     * Running totals for one cluster; fp is the first signal's fingerprint, and worstBucket starts
     * from that fingerprint's confidence bucket.
     */
    private data class MutableAggregate(
        val fp: StructuralFingerprint,
        var firstSeen: Long,
        var lastSeen: Long,
        var count: Int = 0,
        var corrections: Int = 0,
        val correctionKinds: MutableMap<CorrectionKind, Int> = mutableMapOf(),
        val transports: MutableSet<String> = linkedSetOf(),
        val subsystems: MutableSet<String> = linkedSetOf(),
        var worstBucket: ConfidenceBucket = fp.confidenceBucket,
    )

    /**
     * Insertion-ordered, so clusters that tie on both priority and event count keep first-recorded
     * order through the stable sort in snapshot.
     */
    private val clusters = linkedMapOf<String, MutableAggregate>()

    fun record(signal: LearningSignal) {
        val key = signal.fingerprint.fingerprint
        /**
         * Only the first signal for a key supplies fp, so later signals sharing the key cannot
         * change the cluster's failure reason, provider class or parser version.
         */
        val agg = clusters.getOrPut(key) {
            MutableAggregate(
                fp = signal.fingerprint,
                firstSeen = signal.occurredAtEpochMillis,
                lastSeen = signal.occurredAtEpochMillis,
            )
        }
        /**
         * Has no effect for a new cluster, but widens the time range when signals arrive out of
         * time order.
         */
        agg.firstSeen = minOf(agg.firstSeen, signal.occurredAtEpochMillis)
        agg.lastSeen = maxOf(agg.lastSeen, signal.occurredAtEpochMillis)
        agg.count += 1
        signal.fingerprint.transport?.let(agg.transports::add)
        signal.fingerprint.sourceSubsystem?.let(agg.subsystems::add)
        agg.worstBucket = worse(agg.worstBucket, signal.fingerprint.confidenceBucket)
        /**
         * A corrected signal without a kind still raises the correction count but adds no entry to
         * correctionKinds.
         */
        if (signal.corrected) {
            agg.corrections += 1
            signal.correctionKind?.let { kind ->
                agg.correctionKinds[kind] = (agg.correctionKinds[kind] ?: 0) + 1
            }
        }
    }

    fun recordCorrection(label: UserCorrectionLabel) {
        // Labels whose fingerprint was never recorded are dropped silently; firstSeen is never
        // touched here, and only lastSeen can move later.
        val agg = clusters[label.fingerprint] ?: return
        agg.lastSeen = maxOf(agg.lastSeen, label.occurredAtEpochMillis)
        agg.corrections += 1
        agg.correctionKinds[label.correctionKind] = (agg.correctionKinds[label.correctionKind] ?: 0) + 1
    }

    /**
     * Clusters that tie on priority are ordered by event count, both descending.
     */
    fun snapshot(): List<UnknownAggregate> =
        clusters.values
            .map(::freeze)
            .sortedWith(compareByDescending<UnknownAggregate> { it.priorityScore }.thenByDescending { it.eventCount })

    fun topCandidates(limit: Int = 20): List<ActiveLearningCandidate> =
        snapshot().take(limit.coerceAtLeast(0)).map { agg ->
            val reasons = buildList {
                // Five or more events count as frequent, so a cluster can rank high on corrections
                // alone without getting this reason.
                if (agg.eventCount >= 5) add("frequent unknown template (${agg.eventCount} events)")
                if (agg.correctionCount > 0) add("${agg.correctionCount} user correction(s)")
                if (agg.minConfidenceBucket == ConfidenceBucket.VERY_LOW || agg.minConfidenceBucket == ConfidenceBucket.LOW) {
                    add("low recognition confidence")
                }
                // failureReason holds a single value, so at most one of these three ambiguity
                // reasons is added.
                if (agg.failureReason == RecognitionFailureReason.AMBIGUOUS_TRANSACTION_AMOUNT) {
                    add("amount-role ambiguity")
                }
                if (agg.failureReason == RecognitionFailureReason.DEDUP_AMBIGUOUS) {
                    add("cross-source dedup ambiguity")
                }
                if (agg.failureReason == RecognitionFailureReason.INTERNAL_TRANSFER_AMBIGUOUS) {
                    add("possible own-account transfer ambiguity")
                }
            }.ifEmpty { listOf("unknown structural fingerprint") }
            ActiveLearningCandidate(agg, reasons.joinToString("; "))
        }

    /**
     * Copies the sets and map, so later record calls do not alter an aggregate already returned by
     * snapshot.
     */
    private fun freeze(m: MutableAggregate): UnknownAggregate {
        val score = priorityScore(m)
        return UnknownAggregate(
            fingerprint = m.fp.fingerprint,
            parserVersion = m.fp.parserVersion,
            failureReason = m.fp.failureReason,
            providerClass = m.fp.providerClass,
            transports = m.transports.toSet(),
            sourceSubsystems = m.subsystems.toSet(),
            firstSeenEpochMillis = m.firstSeen,
            lastSeenEpochMillis = m.lastSeen,
            eventCount = m.count,
            correctionCount = m.corrections,
            correctionKinds = m.correctionKinds.toMap(),
            minConfidenceBucket = m.worstBucket,
            priorityScore = score,
        )
    }

    /**
     * Example: 4 events, 1 correction, a LOW bucket and NO_PRIMARY_AMOUNT give ln(5)·2.4 ≈ 3.86 +
     * 4.0 + 2.5 + 2.5 ≈ 12.86. The log damps frequency, so one correction outweighs many extra
     * events.
     */
    private fun priorityScore(m: MutableAggregate): Double {
        val frequency = ln((m.count + 1).toDouble()) * 2.4
        val corrections = m.corrections * 4.0
        val confidence = when (m.worstBucket) {
            ConfidenceBucket.VERY_LOW -> 3.5
            ConfidenceBucket.LOW -> 2.5
            ConfidenceBucket.MEDIUM -> 1.0
            ConfidenceBucket.HIGH -> 0.0
        }
        val reason = when (m.fp.failureReason) {
            RecognitionFailureReason.AMBIGUOUS_TRANSACTION_AMOUNT -> 3.5
            RecognitionFailureReason.DEDUP_AMBIGUOUS -> 3.0
            RecognitionFailureReason.INTERNAL_TRANSFER_AMBIGUOUS -> 3.0
            RecognitionFailureReason.UNKNOWN_INTENT -> 2.0
            RecognitionFailureReason.NO_PRIMARY_AMOUNT -> 2.5
            RecognitionFailureReason.UNKNOWN_PROVIDER -> 1.0
            else -> 1.5
        }
        return frequency + corrections + confidence + reason
    }

    /**
     * Keeps the bucket with the smaller ordinal, taking the first argument on a tie, so the result
     * depends on the enum's declaration order.
     */
    private fun worse(a: ConfidenceBucket, b: ConfidenceBucket): ConfidenceBucket =
        if (a.ordinal <= b.ordinal) a else b
}
