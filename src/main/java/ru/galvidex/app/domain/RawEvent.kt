/*
 * Holds one incoming event from a source, with its text, receive time and stable hash.
 */
package ru.galvidex.app.domain

data class RawEvent(
    val id: Long = 0,
    val source: EventSource,
    val sourceIdentifier: String,
    val title: String?,
    val body: String,
    val receivedAt: Long,
    val stableHash: String,
)
