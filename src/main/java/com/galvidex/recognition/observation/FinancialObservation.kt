package com.galvidex.recognition.observation

import com.galvidex.recognition.entities.CardCandidate
import com.galvidex.recognition.entities.MerchantCandidate
import com.galvidex.recognition.intent.IntentDisposition
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.roles.MoneyRoleResolution
import com.galvidex.recognition.transfer.OwnerNameEvidence

/**
 * One atomic observation extracted from one source event.
 *
 * This is still not a transaction.
 * It is an auditable atom from which a transaction candidate
 * may later be assembled.
 */
data class FinancialObservation(
    val observationId: String,

    val rawEventId: String?,

    val occurredAtEpochMillis: Long,

    val source: ObservationSource,

    val intent: MessageIntent,

    val disposition: IntentDisposition,

    val status: ObservationStatus,

    val direction: ObservationDirection,

    val intentConfidence: Double,

    val sourceConfidence: Double,

    val observationConfidence: Double,

    val veto: Boolean,

    val money: List<MoneyRoleResolution>,

    val primaryAmount: ObservationAmount?,

    val possibleAmount: ObservationAmount?,

    val cards: List<CardCandidate>,

    val merchantCandidates: List<MerchantCandidate>,

    val preferredMerchant: MerchantCandidate?,

    val canCreateTransactionCandidate: Boolean,

    val requiresTemporalAssembly: Boolean,

    val fingerprintSeed: String,

    val correlation: ObservationCorrelation,

    val reasons: List<String>,

    val warnings: List<String>,

    /**
     * Evidence about the account owner's name carried by the message.
     */
    val ownerNameEvidence: OwnerNameEvidence = OwnerNameEvidence.UNKNOWN
)
