/*
 * Room table of parse statistics keyed by bank profile, event source and fingerprint together.
 */
package ru.galvidex.app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import ru.galvidex.app.domain.EventSource

/**
 * The "0" column defaults only affect SQL-level inserts, because the Kotlin constructor requires
 * every value.
 */
@Entity(tableName = "fingerprint_stats", primaryKeys = ["bankProfileId", "source", "fingerprint"])
data class FingerprintStatEntity(
    @ColumnInfo(index = true) val bankProfileId: String,
    val source: EventSource,
    val fingerprint: String,
    val parserVersion: String,
    val result: String,
    val reasonCode: String?,
    @ColumnInfo(defaultValue = "0") val count: Long,
    @ColumnInfo(defaultValue = "0") val confidence: Double,
    val firstSeenAt: Long,
    val lastSeenAt: Long
)
