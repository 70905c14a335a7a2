/*
 * Stores one incoming event's title, body and receipt time, tagged by source and stableHash.
 */
package ru.galvidex.app.data

import ru.galvidex.app.domain.EventSource

data class RawEventEntity(
    val id: Long = 0,
    val source: EventSource,
    val sourceIdentifier: String,
    val title: String?,
    val body: String,
    val receivedAt: Long,
    val stableHash: String,
)
