package ru.galvidex.app.data

import androidx.collection.LongSparseArray
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import ru.galvidex.app.domain.EventSource

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  /**
   * One converter instance maps EventSource to text for binding and back for reading.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  init {
    this.__db = __db
  }

  /**
   * Binds id as the only parameter of the given statement. The statement is closed even if step
   * throws.
   */
  private fun deleteCustomCategoryStatement(
    _sql: String,
    id: String,
    _connection: SQLiteConnection,
  ) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  override suspend fun replaceTransactionCategory(
    deletedId: String,
    replacementId: String,
    now: Long,
  ) {
    val _sql: String = "UPDATE transactions SET category_id = ?, updated_at = ? WHERE category_id = ?"
    // Runs as a write inside a transaction. Arguments are bound in placeholder order: replacement,
    // timestamp, then the deleted id.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, replacementId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _argIndex = 3
        // If deletedId equals replacementId, matching rows keep their category but still get a new
        // updated_at.
        _stmt.bindText(_argIndex, deletedId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun replaceBankForSource(
    source: EventSource,
    sourceKey: String,
    profileId: String,
    now: Long,
  ) {
    // sourceKey is compared with lower(source_identifier), so a key with any uppercase letter
    // matches no rows.
    val _sql: String =
        "UPDATE transactions SET bank_profile_id = ?, updated_at = ? WHERE id IN (SELECT ts.transaction_id FROM transaction_sources ts JOIN raw_events r ON r.id = ts.raw_event_id WHERE r.source = ? AND lower(r.source_identifier) = ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, profileId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _argIndex = 3
        // The source enum is stored as text through the same converter that reads it back.
        val _tmp: String = __databaseConverters.eventSource(source)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 4
        _stmt.bindText(_argIndex, sourceKey)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun clearRuleCategory(deletedId: String, now: Long) {
    // Rules pointing at the deleted category are kept with a NULL category rather than deleted.
    val _sql: String =
        "UPDATE classification_rules SET category_id = NULL, updated_at = ? WHERE category_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        _stmt.bindText(_argIndex, deletedId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteTransaction(id: Long) {
    val _sql: String = "DELETE FROM transactions WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun endDiagnosticSession(id: String, endedAt: Long) {
    // Only a session that is still open is touched, so a repeated call keeps the first ended_at.
    val _sql: String =
        "UPDATE diagnostic_sessions SET ended_at = ? WHERE id = ? AND ended_at IS NULL"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, endedAt)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun expireDiagnosticSessions(now: Long) {
    // now fills both placeholders. A session whose expires_at equals now counts as expired, and
    // ended_at becomes now rather than expires_at.
    val _sql: String =
        "UPDATE diagnostic_sessions SET ended_at = ? WHERE ended_at IS NULL AND expires_at <= ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Both ends are inclusive. This removes rows by occurred_at, while
   * deleteOldRecognitionProjections uses updated_at.
   */
  override suspend fun deleteRecognitionProjectionsBetween(from: Long, to: Long) {
    val _sql: String =
        "DELETE FROM recognition_v4_projections WHERE occurred_at BETWEEN ? AND ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * BETWEEN includes both ends, and only unresolved reviews are removed. If from is greater than
   * to, nothing matches.
   */
  override suspend fun deleteOpenRecognitionReviewsBetween(from: Long, to: Long) {
    val _sql: String =
        "DELETE FROM recognition_reviews WHERE occurred_at BETWEEN ? AND ? AND resolved = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteOldRecognitionObservations(cutoff: Long) {
    // The comparison is strict, so rows exactly at cutoff survive.
    val _sql: String =
        "DELETE FROM recognition_observations WHERE occurred_at < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteOldRecognitionProjections(cutoff: Long) {
    val _sql: String =
        "DELETE FROM recognition_v4_projections WHERE updated_at < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun pruneRecognitionReviews(cutoff: Long) {
    // Resolved reviews are deleted whatever their age, and open ones only once they are older than
    // cutoff.
    val _sql: String =
        "DELETE FROM recognition_reviews WHERE occurred_at < ? OR resolved = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun closeRecognitionObservations() {
    val _sql: String =
        "UPDATE recognition_observations SET is_open = 0 WHERE is_open = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteOldPipelineEvents(cutoff: Long) {
    val _sql: String = "DELETE FROM pipeline_events WHERE occurred_at < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps the newest limit rows, with ties on occurred_at broken by the higher id. A limit of 0
   * deletes every row, and in SQLite a negative LIMIT means no bound, so nothing is deleted.
   */
  override suspend fun trimPipelineEvents(limit: Int) {
    val _sql: String =
        "DELETE FROM pipeline_events WHERE id NOT IN (SELECT id FROM pipeline_events ORDER BY occurred_at DESC, id DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      val _tmpLimit: Long = limit.toLong()
      try {
        _stmt.bindLong(_argIndex, _tmpLimit)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteOldRawEvents(cutoff: Long) {
    // Raw events still linked from transaction_sources are kept whatever their age.
    val _sql: String =
        "DELETE FROM raw_events WHERE received_at < ? AND NOT EXISTS (SELECT 1 FROM transaction_sources s WHERE s.raw_event_id = raw_events.id)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteAllRawEvents() {
    // Removes every raw event, including ones still linked from transaction_sources.
    val _sql: String = "DELETE FROM raw_events"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  // Loads the raw events linked to each transaction id in _map through transaction_sources.
  private fun __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection:
      SQLiteConnection, _map: LongSparseArray<MutableList<RawEventEntity>>) {
    // An empty map returns before any query is built, so no statement with an empty IN () list is
    // ever prepared.
    if (_map.isEmpty()) {
      return
    }
    // Batches of more than 999 keys are split and fetched by recursion, because 999 is the
    // historic SQLite limit on bound parameters in one statement.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `raw_events`.`id` AS `id`,`raw_events`.`source` AS `source`,`raw_events`.`source_identifier` AS `source_identifier`,`raw_events`.`title` AS `title`,`raw_events`.`body` AS `body`,`raw_events`.`received_at` AS `received_at`,`raw_events`.`stable_hash` AS `stable_hash`,_junction.`transaction_id` FROM `transaction_sources` AS _junction INNER JOIN `raw_events` ON (_junction.`raw_event_id` = `raw_events`.`id`) WHERE _junction.`transaction_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in the map's index order, starting at parameter 1.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    // The seven entity columns come first in the SELECT list, so the junction's transaction_id
    // lands at index 7 and links each row back to its key.
    val _itemKeyIndex: Int = 7
    val _columnIndexOfId: Int = 0
    val _columnIndexOfSource: Int = 1
    val _columnIndexOfSourceIdentifier: Int = 2
    val _columnIndexOfTitle: Int = 3
    val _columnIndexOfBody: Int = 4
    val _columnIndexOfReceivedAt: Int = 5
    val _columnIndexOfStableHash: Int = 6
    try {
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // Rows are added only to lists already present in _map; this method never creates new
        // entries in it.
        val _tmpRelation: MutableList<RawEventEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: RawEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSource: EventSource
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSource)
          _tmpSource = __databaseConverters.eventSource(_tmp)
          val _tmpSourceIdentifier: String
          _tmpSourceIdentifier = _stmt.getText(_columnIndexOfSourceIdentifier)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpReceivedAt: Long
          _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          val _tmpStableHash: String
          _tmpStableHash = _stmt.getText(_columnIndexOfStableHash)
          _item_1 = RawEventEntity(_tmpId,_tmpSource,_tmpSourceIdentifier,_tmpTitle,_tmpBody,_tmpReceivedAt,_tmpStableHash)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
