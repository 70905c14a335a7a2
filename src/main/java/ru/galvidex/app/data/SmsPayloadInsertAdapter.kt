/*
 * Writes SmsPayloadEntity rows into sms_payloads through Room's EntityInsertAdapter, replacing any
 * conflicting row; every column is required.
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
public class SmsPayloadInsertAdapter : EntityInsertAdapter<SmsPayloadEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `sms_payloads` (`raw_event_id`,`sender`,`parts_json`,`part_count`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: SmsPayloadEntity) {
    statement.bindLong(1, entity.rawEventId)
    statement.bindText(2, entity.sender)
    statement.bindText(3, entity.partsJson)
    // The Int part count is widened to Long; for example 2 is stored as 2L.
    statement.bindLong(4, entity.partCount.toLong())
  }
}
