/*
 * Room row recording history-upgrade completion; id defaults to 1, so default saves share one row.
 */
package ru.galvidex.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history_upgrade_state")
data class HistoryUpgradeStateEntity(
    @PrimaryKey val id: Int = 1,
    val versionCode: Int,
    val completedAt: Long,
    val summaryJson: String
)
