/*
 * Holds one recorded correction: its event source, fingerprint, reason, and optional before and
 * after values.
 */
package ru.galvidex.app.domain

data class CorrectionExample(
    val id: Long = 0L,
    val transactionId: Long?,
    val bankProfileId: String,
    val source: EventSource,
    val fingerprint: String,
    val reason: CorrectionReason,
    val beforeValue: String?,
    val afterValue: String?,
    val createdAt: Long,
)
