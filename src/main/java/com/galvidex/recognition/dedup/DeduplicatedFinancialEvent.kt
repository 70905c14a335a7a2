package com.galvidex.recognition.dedup

import com.galvidex.recognition.assembler.TemporalEventStatus
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.observation.ObservationAmount
import com.galvidex.recognition.observation.ObservationDirection
import com.galvidex.recognition.source.SourceTransport

/**
 * A single financial event after deduplication, built from one or more
 * source events. The underlying observations are referenced through
 * [evidenceObservationIds].
 */
data class DeduplicatedFinancialEvent(
    val dedupId: String,
    val sourceEventIds: List<String>,
    val evidenceObservationIds: List<String>,
    val transports: Set<SourceTransport>,

    val status: TemporalEventStatus,
    val inheritedIntent: MessageIntent,
    val direction: ObservationDirection,

    val primaryAmount: ObservationAmount?,
    val financialProviderHint: String?,
    val cardLast4: String?,
    val merchantNormalized: String?,
    val occurredAtEpochMillis: Long,

    val confidence: Double,
    val canCreateTransactionCandidate: Boolean,
    val duplicateMerged: Boolean,

    val reasons: List<String>,
    val warnings: List<String>,
    val reviewReason: String? = null,
)
