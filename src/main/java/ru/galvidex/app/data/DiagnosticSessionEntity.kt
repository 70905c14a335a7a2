/*
 * Room entity for a diagnostic session with start and expiry times. endedAt stays null until an
 * end time is stored.
 */
package ru.galvidex.app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "diagnostic_sessions")
data class DiagnosticSessionEntity(
   @PrimaryKey val id: String,
   @ColumnInfo(name = "started_at") val startedAt: Long,
   @ColumnInfo(name = "expires_at") val expiresAt: Long,
   @ColumnInfo(name = "ended_at") val endedAt: Long?,
)
