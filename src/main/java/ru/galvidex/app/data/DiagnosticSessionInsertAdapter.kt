/*
 * Writes DiagnosticSessionEntity rows into diagnostic_sessions with Room's EntityInsertAdapter,
 * replacing a row on conflict; the end time may be absent.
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
public class DiagnosticSessionInsertAdapter : EntityInsertAdapter<DiagnosticSessionEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `diagnostic_sessions` (`id`,`started_at`,`expires_at`,`ended_at`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: DiagnosticSessionEntity) {
    statement.bindText(1, entity.id)
    statement.bindLong(2, entity.startedAt)
    statement.bindLong(3, entity.expiresAt)
    // The nullable value is read once into a local; a null end time becomes SQL NULL, which keeps
    // a session without an end time.
    val _tmpEndedAt: Long? = entity.endedAt
    if (_tmpEndedAt == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, _tmpEndedAt)
    }
  }
}
