package com.galvidex.recognition.transfer

import com.galvidex.recognition.dedup.DeduplicatedFinancialEvent
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.observation.ObservationDirection
import com.galvidex.recognition.semantics.SemanticLexeme

/**
 * What one deduplicated event shows about being a transfer leg.
 */
internal data class TransferEvidence(
    val direction: TransferDirection,
    val transferLike: Boolean,
    val sbp: Boolean,
)

internal object TransferEvidenceResolver {
    /**
     * The event's own direction wins. When it is UNKNOWN, the evidence observations decide, but
     * only if their known directions agree. Ids with no observation in the map are skipped.
     */
    fun resolve(
        event: DeduplicatedFinancialEvent,
        observationsById: Map<String, FinancialObservation>,
    ): TransferEvidence {
        val observations = event.evidenceObservationIds.mapNotNull { observationsById[it] }
        val direction = event.direction.takeIf { it != ObservationDirection.UNKNOWN }
            ?: observations.map { it.direction }.filter { it != ObservationDirection.UNKNOWN }.toSet().singleOrNull()
            ?: ObservationDirection.UNKNOWN
        // Lexemes survive only in the sorted "sem=" part that closes the fingerprint seed.
        val sbp = observations.any { observation ->
            SemanticLexeme.SBP.name in observation.fingerprintSeed.substringAfterLast("sem=").split(',')
        }
        val transferLike = event.inheritedIntent == MessageIntent.TRANSFER ||
            observations.any { it.intent == MessageIntent.TRANSFER } ||
            sbp
        return TransferEvidence(
            direction = when (direction) {
                ObservationDirection.OUTFLOW -> TransferDirection.OUTFLOW
                ObservationDirection.INFLOW -> TransferDirection.INFLOW
                ObservationDirection.UNKNOWN -> TransferDirection.UNKNOWN
            },
            transferLike = transferLike,
            sbp = sbp,
        )
    }
}
