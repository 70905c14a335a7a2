/*
 * Records the outcome of one pipeline stage, with optional links to a raw event and a transaction;
 * details defaults to the text {}.
 */
package ru.galvidex.app.domain

data class PipelineEvent(
    val id: Long = 0,
    val rawEventId: Long?,
    val transactionId: Long?,
    val occurredAt: Long,
    val stage: PipelineStage,
    val outcome: String,
    val reasonCode: String? = null,
    val adapterId: String? = null,
    val ruleId: String? = null,
    val confidence: Double? = null,
    val details: String = "{}",
)
