/*
 * Holds one assembled financial event: the ids of its evidence observations, the intent,
 * direction, amount and provider, card and merchant details it carries, its kind, status and time,
 * and a confidence score with reasons and warnings.
 */
package com.galvidex.recognition.assembler

import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.observation.ObservationAmount
import com.galvidex.recognition.observation.ObservationDirection

data class AssembledFinancialEvent(
    val eventId: String,
    val kind: TemporalEventKind,
    val status: TemporalEventStatus,
    val evidenceObservationIds: List<String>,
    val inheritedIntent: MessageIntent,
    val direction: ObservationDirection,
    val primaryAmount: ObservationAmount?,
    val financialProviderHint: String?,
    val cardLast4: String?,
    val merchantNormalized: String?,
    val occurredAtEpochMillis: Long,
    val confidence: Double,
    val canCreateTransactionCandidate: Boolean,
    val reasons: List<String>,
    val warnings: List<String>,
)
