/*
 * Writes RecognitionObservationEntity rows into recognition_observations through Room's
 * EntityInsertAdapter, replacing any conflicting row. bind sets the thirteen placeholders by
 * 1-based position in the order that createQuery lists the columns. The raw event id and provider
 * may be null, and the three flags are stored as integers.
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
public class RecognitionObservationInsertAdapter : EntityInsertAdapter<RecognitionObservationEntity>() {
  /**
   * Placeholder n receives column n, so the column list and the bind indexes must be kept in step.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `recognition_observations` (`observation_id`,`raw_event_id`,`occurred_at`,`transport`,`provider`,`intent`,`status`,`direction`,`confidence`,`can_create_candidate`,`requires_temporal_assembly`,`is_open`,`structural_fingerprint`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: RecognitionObservationEntity) {
    statement.bindText(1, entity.observationId)
    // A null raw event id is written as SQL NULL rather than as a number.
    val _tmpRawEventId: Long? = entity.rawEventId
    if (_tmpRawEventId == null) {
      statement.bindNull(2)
    } else {
      statement.bindLong(2, _tmpRawEventId)
    }
    statement.bindLong(3, entity.occurredAt)
    statement.bindText(4, entity.transport)
    val _tmpProvider: String? = entity.provider
    if (_tmpProvider == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpProvider)
    }
    statement.bindText(6, entity.intent)
    statement.bindText(7, entity.status)
    statement.bindText(8, entity.direction)
    // confidence is bound as a SQLite REAL by bindDouble.
    statement.bindDouble(9, entity.confidence)
    // Each flag maps true to 1 and false to 0; for example canCreateCandidate false with isOpen
    // true stores 0 in column 10 and 1 in column 12.
    statement.bindLong(10, if (entity.canCreateCandidate) 1L else 0L)
    statement.bindLong(11, if (entity.requiresTemporalAssembly) 1L else 0L)
    statement.bindLong(12, if (entity.isOpen) 1L else 0L)
    statement.bindText(13, entity.structuralFingerprint)
  }
}
