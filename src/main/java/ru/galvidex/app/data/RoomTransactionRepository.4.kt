package ru.galvidex.app.data

import com.galvidex.recognition.integration.RecognitionMode
import ru.galvidex.app.diagnostics.JsonSupport
import ru.galvidex.app.recognition.AppRecognitionV4Run

class RoomTransactionRepository(
    private val dao: GalviDexDao,
) : TransactionRepository {

    // Stores one version 4 recognition run: closes open observations, upserts the run's observations,
    // clears projections and open reviews within the run's time window, upserts the new ones, then
    // records diagnostics and traces that need review.
    suspend fun persistRecognitionV4(run: AppRecognitionV4Run, currentRawId: Long, mode: RecognitionMode) {
        // Open observations are closed before this run's observations are upserted, so the new
        // ones remain open.
        dao.closeRecognitionObservations()
        run.observations.forEach { dao.upsertRecognitionObservation(it) }
        // The bounds come from run.window.observations, not run.observations, and both ends are
        // inclusive as passed.
        val windowStart = run.window.observations.minOfOrNull { it.occurredAtEpochMillis }
        val windowEnd = run.window.observations.maxOfOrNull { it.occurredAtEpochMillis }
        // When the window has no observations, nothing is deleted and new rows are upserted
        // alongside the old ones.
        if (windowStart != null && windowEnd != null) {
            // Deletion must run before the upserts below, or the run's new projections and reviews
            // would be wiped inside the same window.
            dao.deleteRecognitionProjectionsBetween(windowStart, windowEnd)
            dao.deleteOpenRecognitionReviewsBetween(windowStart, windowEnd)
        }
        run.projections.forEach { dao.upsertRecognitionProjection(it) }
        run.reviews.forEach { dao.upsertRecognitionReview(it) }
        run.diagnostics.forEach { event ->
            // Raw event ids end with ":<numeric id>"; fall back to the current raw id otherwise
            val eventRawId = event.rawEventId?.substringAfterLast(':')?.toLongOrNull() ?: currentRawId
            // Stages not in this mapping are logged as V4_OBSERVATION_CREATED. The "mode" entry
            // overrides any "mode" key already in event.details.
            record(
                rawEventId = eventRawId,
                transactionId = null,
                stage = when (event.stage) {
                    "MESSAGE_INTENT" -> ru.galvidex.app.domain.PipelineStage.V4_INTENT_CLASSIFIED
                    "BANK_KNOWLEDGE" -> ru.galvidex.app.domain.PipelineStage.V4_SOURCE_RESOLVED
                    "OBSERVATION" -> ru.galvidex.app.domain.PipelineStage.V4_OBSERVATION_CREATED
                    "DEDUP_V4" -> ru.galvidex.app.domain.PipelineStage.V4_DEDUP_DECISION
                    "INTERNAL_TRANSFER_V4" -> ru.galvidex.app.domain.PipelineStage.V4_TRANSFER_DECISION
                    "TRANSACTION_BUILDER_V4" -> ru.galvidex.app.domain.PipelineStage.V4_TRANSACTION_PROJECTED
                    "CANONICALIZER" -> ru.galvidex.app.domain.PipelineStage.V4_CANONICALIZED
                    "TEMPORAL_ASSEMBLY" -> ru.galvidex.app.domain.PipelineStage.V4_TEMPORAL_ASSEMBLY
                    "SOURCE_CONTEXT" -> ru.galvidex.app.domain.PipelineStage.V4_SOURCE_RESOLVED
                    "ENTITY_AMOUNT" -> ru.galvidex.app.domain.PipelineStage.V4_OBSERVATION_CREATED
                    else -> ru.galvidex.app.domain.PipelineStage.V4_OBSERVATION_CREATED
                },
                outcome = event.outcome,
                source = "recognition-v4",
                details = JsonSupport.obj(event.details + ("mode" to mode.name)),
            )
        }
        // Only traces that hard-stopped or that cannot produce a transaction candidate are logged;
        // a trace with no observation counts as having no candidate. An id such as "sms:42" logs
        // under 42, and "sms:x" logs under currentRawId.
        run.window.traces
            .filter { it.hardStop || it.observation?.canCreateTransactionCandidate != true }
            .forEach { trace ->
                record(
                    rawEventId = trace.rawEventId.substringAfterLast(':').toLongOrNull() ?: currentRawId,
                    transactionId = null,
                    stage = ru.galvidex.app.domain.PipelineStage.V4_REVIEW_REQUIRED,
                    outcome = if (trace.hardStop) "HARD_STOP" else "NO_CANDIDATE",
                    reason = trace.hardStopReason,
                    source = "recognition-v4",
                    details = JsonSupport.obj(
                        mapOf(
                            "intent" to trace.intent.name,
                            "subsystem" to trace.subsystem.name,
                            "provider" to trace.provider,
                            "warnings" to trace.warnings,
                        ),
                    ),
                )
            }
    }

}
