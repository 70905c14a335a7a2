package ru.galvidex.app.data

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionType

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  /**
   * One converter instance is shared by every query in this DAO to turn stored text into enum
   * types.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  init {
    this.__db = __db
  }

  // Reads every row of the observed correction examples query.
  private fun observeCorrectionExamplesLambda0(
    _sql: String,
    dao: GalviDexDao_Impl,
    _connection: SQLiteConnection,
  ): List<CorrectionExampleEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // The statement is closed in `finally`, so a failing converter or a missing column still
    // releases it.
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
      val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
      val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
      val _columnIndexOfFingerprint: Int = getColumnIndexOrThrow(_stmt, "fingerprint")
      val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
      val _columnIndexOfBeforeValue: Int = getColumnIndexOrThrow(_stmt, "before_value")
      val _columnIndexOfAfterValue: Int = getColumnIndexOrThrow(_stmt, "after_value")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _result: MutableList<CorrectionExampleEntity> = mutableListOf()
      // No rows gives an empty list, never null.
      while (_stmt.step()) {
        val _item: CorrectionExampleEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        // The NULL check comes first because `getLong` on a NULL column returns 0, which would be
        // read as a real transaction id.
        val _tmpTransactionId: Long?
        if (_stmt.isNull(_columnIndexOfTransactionId)) {
          _tmpTransactionId = null
        } else {
          _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
        }
        val _tmpBankProfileId: String
        _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
        val _tmpSource: EventSource
        // Stored text is mapped to an enum by the converters of the `dao` argument. Whatever those
        // converters do with unknown text applies to every row.
        _tmpSource = dao.__databaseConverters.eventSource(_stmt.getText(_columnIndexOfSource))
        val _tmpFingerprint: String
        _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint)
        val _tmpReason: CorrectionReason
        _tmpReason = dao.__databaseConverters.correctionReason(_stmt.getText(_columnIndexOfReason))
        val _tmpBeforeValue: String?
        if (_stmt.isNull(_columnIndexOfBeforeValue)) {
          _tmpBeforeValue = null
        } else {
          _tmpBeforeValue = _stmt.getText(_columnIndexOfBeforeValue)
        }
        val _tmpAfterValue: String?
        if (_stmt.isNull(_columnIndexOfAfterValue)) {
          _tmpAfterValue = null
        } else {
          _tmpAfterValue = _stmt.getText(_columnIndexOfAfterValue)
        }
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        // Argument order must follow the entity constructor's parameter order. Swapping two values
        // of the same type would still compile.
        _item = CorrectionExampleEntity(_tmpId,_tmpTransactionId,_tmpBankProfileId,_tmpSource,_tmpFingerprint,_tmpReason,_tmpBeforeValue,_tmpAfterValue,_tmpCreatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * `from` and `to` are inclusive because SQL `BETWEEN` includes both ends. If `from > to`, the
   * result is an empty list.
   */
  public override suspend fun fingerprintStatsBetween(from: Long, to: Long): List<FingerprintStatEntity> {
    // Highest `count` comes first, and ties go to the most recently seen. Rows equal on both keys
    // come back in no fixed order.
    val _sql: String = "SELECT * FROM fingerprint_stats WHERE last_seen_at BETWEEN ? AND ? ORDER BY count DESC, last_seen_at DESC"
    // The `true, false` arguments run this as a read-only query with no enclosing transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind positions are 1-based and match the two `?` markers in order.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        // Columns are looked up by name after binding. Adding or reordering table columns does not
        // change which value lands where, but renaming one makes this throw.
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfFingerprint: Int = getColumnIndexOrThrow(_stmt, "fingerprint")
        val _columnIndexOfParserVersion: Int = getColumnIndexOrThrow(_stmt, "parser_version")
        val _columnIndexOfResult: Int = getColumnIndexOrThrow(_stmt, "result")
        val _columnIndexOfReasonCode: Int = getColumnIndexOrThrow(_stmt, "reason_code")
        val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfFirstSeenAt: Int = getColumnIndexOrThrow(_stmt, "first_seen_at")
        val _columnIndexOfLastSeenAt: Int = getColumnIndexOrThrow(_stmt, "last_seen_at")
        val _result: MutableList<FingerprintStatEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FingerprintStatEntity
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpSource: EventSource
          _tmpSource = __databaseConverters.eventSource(_stmt.getText(_columnIndexOfSource))
          val _tmpFingerprint: String
          _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint)
          val _tmpParserVersion: String
          _tmpParserVersion = _stmt.getText(_columnIndexOfParserVersion)
          val _tmpResult: String
          _tmpResult = _stmt.getText(_columnIndexOfResult)
          // `reason_code` is the only nullable column here. Every other field is read as non-null.
          val _tmpReasonCode: String?
          if (_stmt.isNull(_columnIndexOfReasonCode)) {
            _tmpReasonCode = null
          } else {
            _tmpReasonCode = _stmt.getText(_columnIndexOfReasonCode)
          }
          val _tmpCount: Long
          _tmpCount = _stmt.getLong(_columnIndexOfCount)
          val _tmpConfidence: Double
          // `confidence` is read as a floating-point value. An integer stored in that column still
          // comes back as a `Double`.
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmpFirstSeenAt: Long
          _tmpFirstSeenAt = _stmt.getLong(_columnIndexOfFirstSeenAt)
          val _tmpLastSeenAt: Long
          _tmpLastSeenAt = _stmt.getLong(_columnIndexOfLastSeenAt)
          _item = FingerprintStatEntity(_tmpBankProfileId,_tmpSource,_tmpFingerprint,_tmpParserVersion,_tmpResult,_tmpReasonCode,_tmpCount,_tmpConfidence,_tmpFirstSeenAt,_tmpLastSeenAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same inclusive range rule as `fingerprintStatsBetween`, applied to `created_at`.
   */
  public override suspend fun correctionExamplesBetween(from: Long, to: Long): List<CorrectionExampleEntity> {
    // Rows are in ascending `created_at` order, oldest first. Rows with the same timestamp have no
    // fixed order.
    val _sql: String = "SELECT * FROM correction_examples WHERE created_at BETWEEN ? AND ? ORDER BY created_at"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfFingerprint: Int = getColumnIndexOrThrow(_stmt, "fingerprint")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfBeforeValue: Int = getColumnIndexOrThrow(_stmt, "before_value")
        val _columnIndexOfAfterValue: Int = getColumnIndexOrThrow(_stmt, "after_value")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _result: MutableList<CorrectionExampleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CorrectionExampleEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfTransactionId)) {
            _tmpTransactionId = null
          } else {
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
          }
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpSource: EventSource
          _tmpSource = __databaseConverters.eventSource(_stmt.getText(_columnIndexOfSource))
          val _tmpFingerprint: String
          _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint)
          val _tmpReason: CorrectionReason
          _tmpReason = __databaseConverters.correctionReason(_stmt.getText(_columnIndexOfReason))
          val _tmpBeforeValue: String?
          if (_stmt.isNull(_columnIndexOfBeforeValue)) {
            _tmpBeforeValue = null
          } else {
            _tmpBeforeValue = _stmt.getText(_columnIndexOfBeforeValue)
          }
          val _tmpAfterValue: String?
          if (_stmt.isNull(_columnIndexOfAfterValue)) {
            _tmpAfterValue = null
          } else {
            _tmpAfterValue = _stmt.getText(_columnIndexOfAfterValue)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = CorrectionExampleEntity(_tmpId,_tmpTransactionId,_tmpBankProfileId,_tmpSource,_tmpFingerprint,_tmpReason,_tmpBeforeValue,_tmpAfterValue,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no row has this `id`.
   */
  public override suspend fun rule(id: Long): ClassificationRuleEntity? {
    val _sql: String = "SELECT * FROM classification_rules WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfMatchKind: Int = getColumnIndexOrThrow(_stmt, "match_kind")
        val _columnIndexOfMatchValue: Int = getColumnIndexOrThrow(_stmt, "match_value")
        val _columnIndexOfMerchantOverride: Int = getColumnIndexOrThrow(_stmt, "merchant_override")
        val _columnIndexOfTypeOverride: Int = getColumnIndexOrThrow(_stmt, "type_override")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: ClassificationRuleEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpMatchKind: RuleMatchKind
          _tmpMatchKind = __databaseConverters.matchKind(_stmt.getText(_columnIndexOfMatchKind))
          val _tmpMatchValue: String
          _tmpMatchValue = _stmt.getText(_columnIndexOfMatchValue)
          val _tmpMerchantOverride: String?
          if (_stmt.isNull(_columnIndexOfMerchantOverride)) {
            _tmpMerchantOverride = null
          } else {
            _tmpMerchantOverride = _stmt.getText(_columnIndexOfMerchantOverride)
          }
          val _tmpTypeOverride: TransactionType?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfTypeOverride)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfTypeOverride)
          }
          // A NULL `type_override` bypasses the converter entirely, so the converter only ever
          // receives non-null text.
          _tmpTypeOverride = if (_tmp == null) null else __databaseConverters.transactionType(_tmp)
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpEnabled: Boolean
          val _tmp_1: Int
          // `enabled` is stored as an integer, and any nonzero value reads as true. For example, 1
          // becomes true and 0 becomes false.
          _tmp_1 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = ClassificationRuleEntity(_tmpId,_tmpBankProfileId,_tmpMatchKind,_tmpMatchValue,_tmpMerchantOverride,_tmpTypeOverride,_tmpCategoryId,_tmpEnabled,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rules for one bank profile, most recently updated first, so a caller that takes the
   * first match gets the newest rule.
   */
  public override suspend fun enabledRules(bankProfileId: String): List<ClassificationRuleEntity> {
    // The filter matches `enabled = 1` exactly. A row holding another nonzero value reads as
    // enabled when fetched by `rule`, but is not returned here.
    val _sql: String = "SELECT * FROM classification_rules WHERE bank_profile_id = ? AND enabled = 1 ORDER BY updated_at DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bankProfileId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfMatchKind: Int = getColumnIndexOrThrow(_stmt, "match_kind")
        val _columnIndexOfMatchValue: Int = getColumnIndexOrThrow(_stmt, "match_value")
        val _columnIndexOfMerchantOverride: Int = getColumnIndexOrThrow(_stmt, "merchant_override")
        val _columnIndexOfTypeOverride: Int = getColumnIndexOrThrow(_stmt, "type_override")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<ClassificationRuleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClassificationRuleEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpMatchKind: RuleMatchKind
          _tmpMatchKind = __databaseConverters.matchKind(_stmt.getText(_columnIndexOfMatchKind))
          val _tmpMatchValue: String
          _tmpMatchValue = _stmt.getText(_columnIndexOfMatchValue)
          val _tmpMerchantOverride: String?
          if (_stmt.isNull(_columnIndexOfMerchantOverride)) {
            _tmpMerchantOverride = null
          } else {
            _tmpMerchantOverride = _stmt.getText(_columnIndexOfMerchantOverride)
          }
          val _tmpTypeOverride: TransactionType?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfTypeOverride)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfTypeOverride)
          }
          _tmpTypeOverride = if (_tmp == null) null else __databaseConverters.transactionType(_tmp)
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_1 != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = ClassificationRuleEntity(_tmpId,_tmpBankProfileId,_tmpMatchKind,_tmpMatchValue,_tmpMerchantOverride,_tmpTypeOverride,_tmpCategoryId,_tmpEnabled,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a rule by profile, match kind and match value, and returns null when none exists.
   * Unlike `enabledRules`, disabled rules are included.
   */
  public override suspend fun ruleBySignature(
    bankProfileId: String,
    kind: RuleMatchKind,
    value: String,
  ): ClassificationRuleEntity? {
    // With no `ORDER BY`, if several rows share this signature, `LIMIT 1` returns one of them in
    // no defined order.
    val _sql: String = "SELECT * FROM classification_rules WHERE bank_profile_id = ? AND match_kind = ? AND match_value = ? LIMIT 1"
    // Runs read-only and outside a transaction, like the other queries in this class.
    return performSuspending(__db, true, false) { _connection ->
          ruleBySignatureLambda0(_sql,bankProfileId,this,kind,value,_connection)
    }
  }

}
