package ru.galvidex.app.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionType

/**
 * Room-backed implementation of GalviDexDao. Enum columns are stored as text and go through
 * DatabaseConverters in both directions.
 */
@Suppress("UNCHECKED_CAST")
class GalviDexDao_Impl : GalviDexDao {
  private val __db: RoomDatabase

  private val __databaseConverters: DatabaseConverters

  public constructor(__db: RoomDatabase, __databaseConverters: DatabaseConverters) {
    this.__db = __db
    this.__databaseConverters = __databaseConverters
  }

  /**
   * Reads once and returns a plain list. It does not re-emit when categories change later.
   */
  override suspend fun observeCategoriesSnapshot(): List<CategoryEntity> {
    // Rows sort by sort_order first, with name breaking ties between equal sort_order values.
    val _sql: String = "SELECT * FROM categories ORDER BY sort_order, name"
    // Passes isReadOnly = true and inTransaction = false, so the query runs on a read connection
    // without opening a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Every path goes through finally. The statement is closed even when a column lookup or a
      // row read throws.
      try {
        // Indexes are resolved from the prepared statement before stepping. A schema missing a
        // column throws even when the table is empty.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfColorArgb: Int = getColumnIndexOrThrow(_stmt, "color_argb")
        val _columnIndexOfIconKey: Int = getColumnIndexOrThrow(_stmt, "icon_key")
        val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(_stmt, "is_system")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpColorArgb: Long
          // Read as Long so that colors with the top alpha bit set stay positive. For example,
          // 0xFF000000 is 4278190080, which is above Int.MAX_VALUE.
          _tmpColorArgb = _stmt.getLong(_columnIndexOfColorArgb)
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          val _tmpIsSystem: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          // Booleans are stored as integers, and any nonzero value reads as true: 0 is false, 1
          // and 2 are both true.
          _tmpIsSystem = _tmp != 0
          val _tmpSortOrder: Int
          // toInt() keeps only the low 32 bits, so 4294967297 would read as 1.
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = CategoryEntity(_tmpId,_tmpName,_tmpColorArgb,_tmpIconKey,_tmpIsSystem,_tmpSortOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun category(id: String): CategoryEntity? {
    val _sql: String = "SELECT * FROM categories WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite bind indexes are 1-based, and the single placeholder is index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfColorArgb: Int = getColumnIndexOrThrow(_stmt, "color_argb")
        val _columnIndexOfIconKey: Int = getColumnIndexOrThrow(_stmt, "icon_key")
        val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(_stmt, "is_system")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
        val _result: CategoryEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpColorArgb: Long
          _tmpColorArgb = _stmt.getLong(_columnIndexOfColorArgb)
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          val _tmpIsSystem: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          _tmpIsSystem = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _result = CategoryEntity(_tmpId,_tmpName,_tmpColorArgb,_tmpIconKey,_tmpIsSystem,_tmpSortOrder)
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
   * Emits the full rule list, newest edit first, and re-runs the query whenever
   * classification_rules is invalidated. Rows with equal updated_at have no defined order.
   */
  override fun observeRules(): Flow<List<ClassificationRuleEntity>> {
    val _sql: String = "SELECT * FROM classification_rules ORDER BY updated_at DESC"
    // The table array decides which writes retrigger this flow. A change to another table, such as
    // categories, does not re-emit.
    return createFlow(__db, false, arrayOf("classification_rules")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfMatchKind)
          // match_kind is non-nullable and goes straight to the converter. Any exception the
          // converter throws ends the whole read, and the finally block still closes the
          // statement.
          _tmpMatchKind = __databaseConverters.matchKind(_tmp)
          val _tmpMatchValue: String
          _tmpMatchValue = _stmt.getText(_columnIndexOfMatchValue)
          val _tmpMerchantOverride: String?
          if (_stmt.isNull(_columnIndexOfMerchantOverride)) {
            _tmpMerchantOverride = null
          } else {
            _tmpMerchantOverride = _stmt.getText(_columnIndexOfMerchantOverride)
          }
          val _tmpTypeOverride: TransactionType?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfTypeOverride)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfTypeOverride)
          }
          // The converter only ever sees non-null text. A NULL type_override stays null without
          // passing through it.
          if (_tmp_1 == null) {
            _tmpTypeOverride = null
          } else {
            _tmpTypeOverride = __databaseConverters.transactionType(_tmp_1)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpEnabled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          // Same integer-to-Boolean rule as is_system: any nonzero value means enabled.
          _tmpEnabled = _tmp_2 != 0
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
   * Same query and mapping as observeRules, but read a single time for callers that need a one-off
   * snapshot.
   */
  override suspend fun allRulesSnapshot(): List<ClassificationRuleEntity> {
    val _sql: String = "SELECT * FROM classification_rules ORDER BY updated_at DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfMatchKind)
          _tmpMatchKind = __databaseConverters.matchKind(_tmp)
          val _tmpMatchValue: String
          _tmpMatchValue = _stmt.getText(_columnIndexOfMatchValue)
          val _tmpMerchantOverride: String?
          if (_stmt.isNull(_columnIndexOfMerchantOverride)) {
            _tmpMerchantOverride = null
          } else {
            _tmpMerchantOverride = _stmt.getText(_columnIndexOfMerchantOverride)
          }
          val _tmpTypeOverride: TransactionType?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfTypeOverride)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfTypeOverride)
          }
          if (_tmp_1 == null) {
            _tmpTypeOverride = null
          } else {
            _tmpTypeOverride = __databaseConverters.transactionType(_tmp_1)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpEnabled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp_2 != 0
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

  override fun observeFingerprintStats(): Flow<List<FingerprintStatEntity>> {
    // Most frequent fingerprints come first. Among equal counts, the most recently seen comes
    // first.
    val _sql: String = "SELECT * FROM fingerprint_stats ORDER BY count DESC, last_seen_at DESC"
    // Re-queries on every invalidation of fingerprint_stats, so each emission is a full fresh list
    // rather than a diff.
    return createFlow(__db, false, arrayOf("fingerprint_stats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSource)
          _tmpSource = __databaseConverters.eventSource(_tmp)
          val _tmpFingerprint: String
          _tmpFingerprint = _stmt.getText(_columnIndexOfFingerprint)
          val _tmpParserVersion: String
          _tmpParserVersion = _stmt.getText(_columnIndexOfParserVersion)
          val _tmpResult: String
          _tmpResult = _stmt.getText(_columnIndexOfResult)
          val _tmpReasonCode: String?
          if (_stmt.isNull(_columnIndexOfReasonCode)) {
            _tmpReasonCode = null
          } else {
            _tmpReasonCode = _stmt.getText(_columnIndexOfReasonCode)
          }
          val _tmpCount: Long
          // Read as Long, so counts beyond the Int range are kept without truncation.
          _tmpCount = _stmt.getLong(_columnIndexOfCount)
          val _tmpConfidence: Double
          // Read as a floating-point value. The shown code applies no range check to it.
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

  override fun observeCorrectionExamples(): Flow<List<CorrectionExampleEntity>> {
    val _sql: String = "SELECT * FROM correction_examples ORDER BY created_at DESC"
    // Newest examples come first. The flow re-emits whenever correction_examples is invalidated,
    // and row mapping is delegated to the helper with this DAO passed in.
    return createFlow(__db, false, arrayOf("correction_examples")) { _connection -> observeCorrectionExamplesLambda(_sql, this, _connection) }
  }

  public companion object {
    /**
     * Maps every category row from an already-open connection using the same column rules as
     * observeCategoriesSnapshot. The caller supplies the SQL, and the statement is closed before
     * returning.
     */
    private fun observeCategoriesLambda(_sql: String, _connection: SQLiteConnection):
        List<CategoryEntity> {
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfColorArgb: Int = getColumnIndexOrThrow(_stmt, "color_argb")
        val _columnIndexOfIconKey: Int = getColumnIndexOrThrow(_stmt, "icon_key")
        val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(_stmt, "is_system")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpColorArgb: Long
          _tmpColorArgb = _stmt.getLong(_columnIndexOfColorArgb)
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          val _tmpIsSystem: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          _tmpIsSystem = _tmp != 0
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          _item = CategoryEntity(_tmpId,_tmpName,_tmpColorArgb,_tmpIconKey,_tmpIsSystem,_tmpSortOrder)
          _result.add(_item)
        }
        // The list is returned from inside try, so the finally block closes the statement before
        // the caller receives it.
        return _result
      } finally {
        _stmt.close()
      }
    }
  }
}
