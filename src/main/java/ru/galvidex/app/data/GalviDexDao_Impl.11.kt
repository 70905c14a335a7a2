package ru.galvidex.app.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.PipelineStage

/**
 * Maps rows of raw_events, pipeline_events and diagnostic_sessions into entities. Columns are
 * looked up by name, so the column order in the tables does not matter. Only the names and the
 * nullability read here must match.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_IF_IN_WHEN_BRANCH")
class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  /**
   * One converter instance is shared by every query in this DAO. It turns the stored text for
   * source and stage into EventSource and PipelineStage.
   */
  private val __converters: DatabaseConverters = DatabaseConverters()

  init {
    this.__db = __db
  }

  private fun observeRawEventsQuery(_sql: String, _connection: SQLiteConnection):
      List<RawEventEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
      val _columnIndexOfSourceIdentifier: Int = getColumnIndexOrThrow(_stmt, "source_identifier")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
      val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "received_at")
      val _columnIndexOfStableHash: Int = getColumnIndexOrThrow(_stmt, "stable_hash")
      val _result: MutableList<RawEventEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: RawEventEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpSource: EventSource
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfSource)
        _tmpSource = __converters.eventSource(_tmp)
        val _tmpSourceIdentifier: String
        _tmpSourceIdentifier = _stmt.getText(_columnIndexOfSourceIdentifier)
        // Only title is nullable in raw_events here. The other text columns are read directly and
        // are expected to be non-NULL.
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
        _item =
            RawEventEntity(_tmpId,_tmpSource,_tmpSourceIdentifier,_tmpTitle,_tmpBody,_tmpReceivedAt,_tmpStableHash)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public override fun observePipelineEvents(): Flow<List<PipelineEventEntity>> {
    // Newest first. The id DESC tie-break keeps rows with an equal occurred_at in a stable order
    // between emissions, so the list does not reshuffle on each refresh.
    val _sql: String = "SELECT * FROM pipeline_events ORDER BY occurred_at DESC, id DESC"
    // The table list drives invalidation. The query re-runs and a new list is emitted only when
    // pipeline_events changes. If this query ever reads another table, that table has to be added
    // here too, or its changes will not reach observers.
    return createFlow(__db, false, arrayOf("pipeline_events"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRawEventId: Int = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfStage: Int = getColumnIndexOrThrow(_stmt, "stage")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfReasonCode: Int = getColumnIndexOrThrow(_stmt, "reason_code")
        val _columnIndexOfAdapterId: Int = getColumnIndexOrThrow(_stmt, "adapter_id")
        val _columnIndexOfRuleId: Int = getColumnIndexOrThrow(_stmt, "rule_id")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfDetailsJson: Int = getColumnIndexOrThrow(_stmt, "details_json")
        val _result: MutableList<PipelineEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PipelineEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRawEventId: Long?
          if (_stmt.isNull(_columnIndexOfRawEventId)) {
            _tmpRawEventId = null
          } else {
            _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          }
          val _tmpTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfTransactionId)) {
            _tmpTransactionId = null
          } else {
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
          }
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmpStage: PipelineStage
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStage)
          _tmpStage = __converters.pipelineStage(_tmp)
          val _tmpOutcome: String
          _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          val _tmpReasonCode: String?
          if (_stmt.isNull(_columnIndexOfReasonCode)) {
            _tmpReasonCode = null
          } else {
            _tmpReasonCode = _stmt.getText(_columnIndexOfReasonCode)
          }
          val _tmpAdapterId: String?
          if (_stmt.isNull(_columnIndexOfAdapterId)) {
            _tmpAdapterId = null
          } else {
            _tmpAdapterId = _stmt.getText(_columnIndexOfAdapterId)
          }
          val _tmpRuleId: String?
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId)
          }
          val _tmpConfidence: Double?
          if (_stmt.isNull(_columnIndexOfConfidence)) {
            _tmpConfidence = null
          } else {
            _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          }
          val _tmpDetailsJson: String
          _tmpDetailsJson = _stmt.getText(_columnIndexOfDetailsJson)
          // Arguments are positional. Their order must follow the PipelineEventEntity constructor
          // parameters exactly, or values of the same type would be silently swapped.
          _item =
              PipelineEventEntity(_tmpId,_tmpRawEventId,_tmpTransactionId,_tmpOccurredAt,_tmpStage,_tmpOutcome,_tmpReasonCode,_tmpAdapterId,_tmpRuleId,_tmpConfidence,_tmpDetailsJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override suspend fun pipelineForRaw(rawEventId: Long): List<PipelineEventEntity> {
    // Oldest first, so the stages of one raw event read in the order they happened. id breaks ties
    // between equal occurred_at values. Rows whose raw_event_id is NULL never match "= ?".
    val _sql: String = "SELECT * FROM pipeline_events WHERE raw_event_id = ? ORDER BY occurred_at, id"
    // The arguments are isReadOnly = true and inTransaction = false. The block runs on a read
    // connection with no surrounding transaction, so this query must not write.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // SQLite binding indices start at 1, not 0.
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, rawEventId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRawEventId: Int = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfStage: Int = getColumnIndexOrThrow(_stmt, "stage")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfReasonCode: Int = getColumnIndexOrThrow(_stmt, "reason_code")
        val _columnIndexOfAdapterId: Int = getColumnIndexOrThrow(_stmt, "adapter_id")
        val _columnIndexOfRuleId: Int = getColumnIndexOrThrow(_stmt, "rule_id")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfDetailsJson: Int = getColumnIndexOrThrow(_stmt, "details_json")
        val _result: MutableList<PipelineEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PipelineEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRawEventId: Long?
          if (_stmt.isNull(_columnIndexOfRawEventId)) {
            _tmpRawEventId = null
          } else {
            _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          }
          val _tmpTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfTransactionId)) {
            _tmpTransactionId = null
          } else {
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
          }
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmpStage: PipelineStage
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStage)
          _tmpStage = __converters.pipelineStage(_tmp)
          val _tmpOutcome: String
          _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          val _tmpReasonCode: String?
          if (_stmt.isNull(_columnIndexOfReasonCode)) {
            _tmpReasonCode = null
          } else {
            _tmpReasonCode = _stmt.getText(_columnIndexOfReasonCode)
          }
          val _tmpAdapterId: String?
          if (_stmt.isNull(_columnIndexOfAdapterId)) {
            _tmpAdapterId = null
          } else {
            _tmpAdapterId = _stmt.getText(_columnIndexOfAdapterId)
          }
          val _tmpRuleId: String?
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId)
          }
          val _tmpConfidence: Double?
          if (_stmt.isNull(_columnIndexOfConfidence)) {
            _tmpConfidence = null
          } else {
            _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          }
          val _tmpDetailsJson: String
          _tmpDetailsJson = _stmt.getText(_columnIndexOfDetailsJson)
          _item =
              PipelineEventEntity(_tmpId,_tmpRawEventId,_tmpTransactionId,_tmpOccurredAt,_tmpStage,_tmpOutcome,_tmpReasonCode,_tmpAdapterId,_tmpRuleId,_tmpConfidence,_tmpDetailsJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeActiveSession(now: Long): Flow<DiagnosticSessionEntity?> {
    // now is bound once, when the flow is built. The query re-runs only when diagnostic_sessions
    // is written. A session that passes expires_at with no write to the table stays in the
    // emissions until the next write or a new call with a fresh now. The comparison is strict, so
    // expires_at == now already counts as expired.
    val _sql: String = "SELECT * FROM diagnostic_sessions WHERE ended_at IS NULL AND expires_at > ? ORDER BY started_at DESC LIMIT 1"
    return createFlow(__db, false, arrayOf("diagnostic_sessions"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, now)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "started_at")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expires_at")
        val _columnIndexOfEndedAt: Int = getColumnIndexOrThrow(_stmt, "ended_at")
        val _result: DiagnosticSessionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpExpiresAt: Long
          _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          val _tmpEndedAt: Long?
          if (_stmt.isNull(_columnIndexOfEndedAt)) {
            _tmpEndedAt = null
          } else {
            _tmpEndedAt = _stmt.getLong(_columnIndexOfEndedAt)
          }
          _result =
              DiagnosticSessionEntity(_tmpId,_tmpStartedAt,_tmpExpiresAt,_tmpEndedAt)
        } else {
          _result = null
        }
        // This is the lambda's value, and it is what the flow emits for this run.
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Reads one session by its text id, whether ended, expired or active. It returns null when no
   * row has that id.
   */
  public override suspend fun diagnosticSession(id: String): DiagnosticSessionEntity? {
    val _sql: String = "SELECT * FROM diagnostic_sessions WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "started_at")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expires_at")
        val _columnIndexOfEndedAt: Int = getColumnIndexOrThrow(_stmt, "ended_at")
        val _result: DiagnosticSessionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpExpiresAt: Long
          _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          val _tmpEndedAt: Long?
          if (_stmt.isNull(_columnIndexOfEndedAt)) {
            _tmpEndedAt = null
          } else {
            _tmpEndedAt = _stmt.getLong(_columnIndexOfEndedAt)
          }
          _result =
              DiagnosticSessionEntity(_tmpId,_tmpStartedAt,_tmpExpiresAt,_tmpEndedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun rawEventsBetween(from: Long, to: Long): List<RawEventEntity> {
    // BETWEEN includes both ends, so rows at exactly from or to are returned. For example, from =
    // 100 and to = 200 returns received_at 100 and 200. If from > to, the result is an empty list.
    val _sql: String = "SELECT * FROM raw_events WHERE received_at BETWEEN ? AND ? ORDER BY received_at, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfSourceIdentifier: Int = getColumnIndexOrThrow(_stmt, "source_identifier")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "received_at")
        val _columnIndexOfStableHash: Int = getColumnIndexOrThrow(_stmt, "stable_hash")
        val _result: MutableList<RawEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RawEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSource: EventSource
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSource)
          _tmpSource = __converters.eventSource(_tmp)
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
          _item =
              RawEventEntity(_tmpId,_tmpSource,_tmpSourceIdentifier,_tmpTitle,_tmpBody,_tmpReceivedAt,_tmpStableHash)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no raw event has this id. Because id is the key, at most one row is read.
   */
  public override suspend fun rawEventById(id: Long): RawEventEntity? {
    val _sql: String = "SELECT * FROM raw_events WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfSourceIdentifier: Int = getColumnIndexOrThrow(_stmt, "source_identifier")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "received_at")
        val _columnIndexOfStableHash: Int = getColumnIndexOrThrow(_stmt, "stable_hash")
        val _result: RawEventEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSource: EventSource
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSource)
          _tmpSource = __converters.eventSource(_tmp)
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
          _result =
              RawEventEntity(_tmpId,_tmpSource,_tmpSourceIdentifier,_tmpTitle,_tmpBody,_tmpReceivedAt,_tmpStableHash)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeRecognitionProjections():
      Flow<List<RecognitionV4ProjectionEntity>> {
    // Newest projections first. With no tie-break column, rows that share an occurred_at may come
    // back in any order.
    val _sql: String = "SELECT * FROM recognition_v4_projections ORDER BY occurred_at DESC"
    return createFlow(__db, false, arrayOf("recognition_v4_projections"), { _connection
        ->
      observeRecognitionProjectionsQuery(_sql, _connection)
    })
  }
}
