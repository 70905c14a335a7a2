/*
 * Writes one pipeline diagnostic row per call through the DAO and stamps it with the current
 * wall-clock time, so callers pass only the identifiers, stage, outcome and optional detail.
 */
package ru.galvidex.app.diagnostics

import ru.galvidex.app.data.GalviDexDao
import ru.galvidex.app.data.PipelineEventEntity
import ru.galvidex.app.domain.PipelineStage

class DiagnosticRecorder(private val dao: GalviDexDao) {
    /**
     * Returns whatever id insertPipelineEvent yields. Omitted links stay null, and details
     * defaults to an empty JSON object.
     */
    suspend fun record(
        rawEventId: Long?,
        transactionId: Long?,
        stage: PipelineStage,
        outcome: String,
        reasonCode: String? = null,
        adapterId: String? = null,
        ruleId: String? = null,
        confidence: Double? = null,
        details: String = "{}"
    ): Long = dao.insertPipelineEvent(
        PipelineEventEntity(
            rawEventId = rawEventId,
            transactionId = transactionId,
            occurredAt = System.currentTimeMillis(),
            stage = stage,
            outcome = outcome,
            reasonCode = reasonCode,
            adapterId = adapterId,
            ruleId = ruleId,
            confidence = confidence,
            detailsJson = details
        )
    )
}
