/*
 * Writes HistoryUpgradeStateEntity rows into history_upgrade_state through Room's
 * EntityInsertAdapter, replacing any conflicting row with the new version code, time and summary.
 */
package ru.galvidex.app.data

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress(
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REDUNDANT_NULLABLE",
    "REMOVAL",
    "USELESS_CAST",
)
public class HistoryUpgradeStateInsertAdapter : EntityInsertAdapter<HistoryUpgradeStateEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `history_upgrade_state` (`id`,`version_code`,`completed_at`,`summary_json`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: HistoryUpgradeStateEntity) {
    // The Int id and version code are widened to Long, because SQLite integers bind only as Long.
    statement.bindLong(1, entity.id.toLong())
    statement.bindLong(2, entity.versionCode.toLong())
    statement.bindLong(3, entity.completedAt)
    statement.bindText(4, entity.summaryJson)
  }
}
