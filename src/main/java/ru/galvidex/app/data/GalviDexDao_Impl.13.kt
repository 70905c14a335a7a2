package ru.galvidex.app.data

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.PipelineStage

/**
 * Room DAO over the raw SQLite connection. Reads run with performSuspending(db, true, false),
 * which is read-only with no transaction. Writes use (false, true), so each statement runs in its
 * own write transaction.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  init {
    this.__db = __db
  }

  override suspend fun notificationPayloads(rawIds: List<Long>): List<NotificationPayloadEntity> {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM notification_payloads WHERE raw_event_id IN (")
    val _inputSize = rawIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql = _stringBuilder.toString()
    // Rows come back in no set order, not in rawIds order. Ids with no payload row are simply
    // absent, and repeated ids still match each row only once.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        for (_item: Long in rawIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // SELECT * is resolved by column name. Renaming or dropping a column makes this throw when
        // the query runs, not when it compiles.
        val _columnIndexOfRawEventId = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfNotificationId = getColumnIndexOrThrow(_stmt, "notification_id")
        val _columnIndexOfTag = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfChannelId = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfBigText = getColumnIndexOrThrow(_stmt, "big_text")
        val _columnIndexOfSubText = getColumnIndexOrThrow(_stmt, "sub_text")
        val _columnIndexOfSummaryText = getColumnIndexOrThrow(_stmt, "summary_text")
        val _columnIndexOfInfoText = getColumnIndexOrThrow(_stmt, "info_text")
        val _columnIndexOfTextLinesJson = getColumnIndexOrThrow(_stmt, "text_lines_json")
        val _columnIndexOfMessagesJson = getColumnIndexOrThrow(_stmt, "messages_json")
        val _columnIndexOfHistoricMessagesJson = getColumnIndexOrThrow(_stmt, "historic_messages_json")
        val _columnIndexOfTicker = getColumnIndexOrThrow(_stmt, "ticker")
        val _columnIndexOfVendorTextJson = getColumnIndexOrThrow(_stmt, "vendor_text_json")
        val _columnIndexOfCategory = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsOngoing = getColumnIndexOrThrow(_stmt, "is_ongoing")
        val _result: MutableList<NotificationPayloadEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: NotificationPayloadEntity
          val _tmpRawEventId: Long
          _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          val _tmpNotificationId: Int
          // The column is read as a 64-bit integer and narrowed to Int. Values outside the Int
          // range wrap rather than fail.
          _tmpNotificationId = _stmt.getLong(_columnIndexOfNotificationId).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpChannelId: String?
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _tmpChannelId = null
          } else {
            _tmpChannelId = _stmt.getText(_columnIndexOfChannelId)
          }
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpBigText: String?
          if (_stmt.isNull(_columnIndexOfBigText)) {
            _tmpBigText = null
          } else {
            _tmpBigText = _stmt.getText(_columnIndexOfBigText)
          }
          val _tmpSubText: String?
          if (_stmt.isNull(_columnIndexOfSubText)) {
            _tmpSubText = null
          } else {
            _tmpSubText = _stmt.getText(_columnIndexOfSubText)
          }
          val _tmpSummaryText: String?
          if (_stmt.isNull(_columnIndexOfSummaryText)) {
            _tmpSummaryText = null
          } else {
            _tmpSummaryText = _stmt.getText(_columnIndexOfSummaryText)
          }
          val _tmpInfoText: String?
          if (_stmt.isNull(_columnIndexOfInfoText)) {
            _tmpInfoText = null
          } else {
            _tmpInfoText = _stmt.getText(_columnIndexOfInfoText)
          }
          val _tmpTextLinesJson: String
          // The JSON columns are read without a null check, so they are expected to hold text in
          // every row.
          _tmpTextLinesJson = _stmt.getText(_columnIndexOfTextLinesJson)
          val _tmpMessagesJson: String
          _tmpMessagesJson = _stmt.getText(_columnIndexOfMessagesJson)
          val _tmpHistoricMessagesJson: String
          _tmpHistoricMessagesJson = _stmt.getText(_columnIndexOfHistoricMessagesJson)
          val _tmpTicker: String?
          if (_stmt.isNull(_columnIndexOfTicker)) {
            _tmpTicker = null
          } else {
            _tmpTicker = _stmt.getText(_columnIndexOfTicker)
          }
          val _tmpVendorTextJson: String
          _tmpVendorTextJson = _stmt.getText(_columnIndexOfVendorTextJson)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsOngoing).toInt()
          val _tmpIsOngoing: Boolean
          // The flag is stored as an integer, and any nonzero value reads as true.
          _tmpIsOngoing = _tmp != 0
          _item_1 = NotificationPayloadEntity(_tmpRawEventId,_tmpNotificationId,_tmpTag,_tmpChannelId,_tmpText,_tmpBigText,_tmpSubText,_tmpSummaryText,_tmpInfoText,_tmpTextLinesJson,_tmpMessagesJson,_tmpHistoricMessagesJson,_tmpTicker,_tmpVendorTextJson,_tmpCategory,_tmpIsOngoing)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun smsPayloads(rawIds: List<Long>): List<SmsPayloadEntity> {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM sms_payloads WHERE raw_event_id IN (")
    val _inputSize = rawIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        var _argIndex = 1
        for (_item: Long in rawIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfRawEventId = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfSender = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfPartsJson = getColumnIndexOrThrow(_stmt, "parts_json")
        val _columnIndexOfPartCount = getColumnIndexOrThrow(_stmt, "part_count")
        val _result: MutableList<SmsPayloadEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: SmsPayloadEntity
          val _tmpRawEventId: Long
          _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          val _tmpSender: String
          _tmpSender = _stmt.getText(_columnIndexOfSender)
          val _tmpPartsJson: String
          _tmpPartsJson = _stmt.getText(_columnIndexOfPartsJson)
          val _tmpPartCount: Int
          _tmpPartCount = _stmt.getLong(_columnIndexOfPartCount).toInt()
          _item_1 = SmsPayloadEntity(_tmpRawEventId,_tmpSender,_tmpPartsJson,_tmpPartCount)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun pipelineForExport(
    rawIds: List<Long>,
    from: Long,
    to: Long,
  ): List<PipelineEventEntity> {
    val _stringBuilder = StringBuilder()
    // Rows match if they belong to one of the raw events or fall in the time window. An empty
    // rawIds gives "IN ()", which SQLite treats as false, leaving only the window.
    _stringBuilder.append("SELECT * FROM pipeline_events WHERE (raw_event_id IN (")
    val _inputSize = rawIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // BETWEEN is inclusive at both ends, so rows exactly at from or to are included.
    _stringBuilder.append(")) OR occurred_at BETWEEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND ")
    _stringBuilder.append("?")
    // Sorting by id after occurred_at keeps events with the same timestamp in a stable order.
    _stringBuilder.append(" ORDER BY occurred_at, id")
    val _sql = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        for (_item: Long in rawIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // The window bounds follow the list placeholders in the SQL. With 3 rawIds, the ids take
        // slots 1 to 3, from takes 4 and to takes 5.
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2 + _inputSize
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRawEventId = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfTransactionId = getColumnIndexOrThrow(_stmt, "transaction_id")
        val _columnIndexOfOccurredAt = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfStage = getColumnIndexOrThrow(_stmt, "stage")
        val _columnIndexOfOutcome = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfReasonCode = getColumnIndexOrThrow(_stmt, "reason_code")
        val _columnIndexOfAdapterId = getColumnIndexOrThrow(_stmt, "adapter_id")
        val _columnIndexOfRuleId = getColumnIndexOrThrow(_stmt, "rule_id")
        val _columnIndexOfConfidence = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfDetailsJson = getColumnIndexOrThrow(_stmt, "details_json")
        val _result: MutableList<PipelineEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PipelineEventEntity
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStage)
          val _tmpStage: PipelineStage
          // Stage is stored as text and mapped to PipelineStage by the shared converters. The
          // stored text must be what that converter accepts.
          _tmpStage = __databaseConverters.pipelineStage(_tmp)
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
          _item_1 = PipelineEventEntity(_tmpId,_tmpRawEventId,_tmpTransactionId,_tmpOccurredAt,_tmpStage,_tmpOutcome,_tmpReasonCode,_tmpAdapterId,_tmpRuleId,_tmpConfidence,_tmpDetailsJson)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun incrementFingerprintStat(
    bankProfileId: String,
    source: EventSource,
    fingerprint: String,
    parserVersion: String,
    result: String,
    reasonCode: String?,
    confidence: Double,
    lastSeenAt: Long,
  ) {
    // This only updates an existing row. If no row matches the profile, source and fingerprint,
    // nothing is written and count is not started.
    val _sql: String = "UPDATE fingerprint_stats SET parser_version=?, result=?, reason_code=?, count=count+1, confidence=?, last_seen_at=? WHERE bank_profile_id=? AND source=? AND fingerprint=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        _stmt.bindText(_argIndex, parserVersion)
        _argIndex = 2
        _stmt.bindText(_argIndex, result)
        _argIndex = 3
        if (reasonCode == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, reasonCode)
        }
        _argIndex = 4
        _stmt.bindDouble(_argIndex, confidence)
        _argIndex = 5
        _stmt.bindLong(_argIndex, lastSeenAt)
        // The key values are bound last because the WHERE placeholders come after the SET
        // placeholders. Reordering the SQL means renumbering these binds.
        _argIndex = 6
        _stmt.bindText(_argIndex, bankProfileId)
        _argIndex = 7
        val _tmp: String
        // Source must be converted the same way it was when the row was stored, or the WHERE
        // clause finds no match.
        _tmp = __databaseConverters.eventSource(source)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 8
        _stmt.bindText(_argIndex, fingerprint)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun setRuleEnabled(
    id: Long,
    enabled: Boolean,
    now: Long,
  ) {
    val _sql: String = "UPDATE classification_rules SET enabled = ?, updated_at = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      // The boolean is stored as 1 or 0 to match how is_ongoing-style flags are read back as
      // nonzero.
      val _tmp: Int = if (enabled) 1 else 0
      try {
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteRule(id: Long) {
    val _sql: String = "DELETE FROM classification_rules WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun trimFingerprintStats(limit: Int) {
    // Keeps the limit rows with the highest count, with more recent last_seen_at winning ties.
    // With 520 rows and limit 500, the 20 lowest are deleted. A limit of 0 deletes every row. A
    // negative limit means no bound in SQLite, so nothing is deleted.
    val _sql: String = "DELETE FROM fingerprint_stats WHERE rowid NOT IN (SELECT rowid FROM fingerprint_stats ORDER BY count DESC, last_seen_at DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        _stmt.bindLong(_argIndex, limit.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun trimCorrectionExamples(limit: Int) {
    // Keeps only the newest limit examples by created_at. Limit 0 empties the table, and a
    // negative limit deletes nothing.
    val _sql: String = "DELETE FROM correction_examples WHERE id NOT IN (SELECT id FROM correction_examples ORDER BY created_at DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        _stmt.bindLong(_argIndex, limit.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteCustomCategory(id: String) {
    // The is_system = 0 guard means system categories are never removed here. For such an id, or
    // an unknown id, the call does nothing and raises no error.
    val _sql: String = "DELETE FROM categories WHERE id = ? AND is_system = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
