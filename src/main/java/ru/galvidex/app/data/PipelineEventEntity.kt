/*
 * Records one pipeline stage outcome at occurredAt, with extra details as JSON.
 */
package ru.galvidex.app.data

import ru.galvidex.app.domain.PipelineStage

/**
 * Both rawEventId and transactionId are nullable, so an event may reference neither.
 */
data class PipelineEventEntity(
    val id: Long = 0,
    val rawEventId: Long?,
    val transactionId: Long?,
    val occurredAt: Long,
    val stage: PipelineStage,
    val outcome: String,
    val reasonCode: String?,
    val adapterId: String?,
    val ruleId: String?,
    val confidence: Double?,
    val detailsJson: String,
)
