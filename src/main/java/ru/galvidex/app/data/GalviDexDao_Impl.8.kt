package ru.galvidex.app.data

import androidx.collection.LongSparseArray
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.TransactionType

// Room implementation of GalviDexDao. Transaction queries map each row to its
// entity and attach the raw events it was built from.
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val db: RoomDatabase

  private val databaseConverters: DatabaseConverters

  init {
    this.db = __db
    // One converter instance serves every query in this DAO for the text-encoded enum columns.
    this.databaseConverters = DatabaseConverters()
  }

  /**
   * Loads one transaction by id with its raw events attached. Returns null when no row has this
   * id.
   */
  public override suspend fun transactionById(id: Long): TransactionWithSources? {
    val _sql: String = "SELECT * FROM transactions WHERE id = ?"
    // The query runs read-only inside one transaction. The rows read twice and the raw-event fetch
    // therefore all see the same database state.
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // SQLite parameter indexes start at 1, which is why _argIndex begins there.
        _stmt.bindLong(_argIndex, id)
        // Columns are looked up by name because SELECT * gives no fixed column order. A missing
        // column throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfCounterpartyBankProfileId: Int = getColumnIndexOrThrow(_stmt,
            "counterparty_bank_profile_id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amount_minor")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfMerchant: Int = getColumnIndexOrThrow(_stmt, "merchant")
        val _columnIndexOfCardLast4: Int = getColumnIndexOrThrow(_stmt, "card_last4")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfIsTransferLike: Int = getColumnIndexOrThrow(_stmt, "is_transfer_like")
        val _columnIndexOfManualOverride: Int = getColumnIndexOrThrow(_stmt, "manual_override")
        val _columnIndexOfTransferGroupId: Int = getColumnIndexOrThrow(_stmt, "transfer_group_id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfRecognitionEngine: Int = getColumnIndexOrThrow(_stmt, "recognition_engine")
        val _columnIndexOfRecognitionV4Id: Int = getColumnIndexOrThrow(_stmt, "recognition_v4_id")
        val _columnIndexOfSemanticType: Int = getColumnIndexOrThrow(_stmt, "semantic_type")
        val _columnIndexOfAccountingEffect: Int = getColumnIndexOrThrow(_stmt, "accounting_effect")
        val _columnIndexOfReviewRequired: Int = getColumnIndexOrThrow(_stmt, "review_required")
        val _columnIndexOfReviewReason: Int = getColumnIndexOrThrow(_stmt, "review_reason")
        val _collectionSources: LongSparseArray<MutableList<RawEventEntity>> =
            LongSparseArray<MutableList<RawEventEntity>>()
        // This first pass over the result only collects transaction ids, with one empty list per
        // distinct id. The containsKey check stops a repeated id from replacing a list that
        // already exists. No entity is built in this pass.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionSources.containsKey(_key)) {
            _collectionSources.put(_key, ArrayList<RawEventEntity>())
          }
        }
        // reset rewinds the statement so it runs again from the first row. SQLite keeps bound
        // parameters across a reset, so the second pass runs the same query with the same id.
        _stmt.reset()
        // The relationship fetch gets the map keyed by transaction id. It runs between the two
        // passes, so every list already exists before it, and the mapping pass below only reads
        // the lists.
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
        // Only the first row is mapped. If nothing matched, the first pass left the map empty and
        // the result is null.
        val _result: TransactionWithSources? = if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpCounterpartyBankProfileId: String?
          if (_stmt.isNull(_columnIndexOfCounterpartyBankProfileId)) {
            _tmpCounterpartyBankProfileId = null
          } else {
            _tmpCounterpartyBankProfileId = _stmt.getText(_columnIndexOfCounterpartyBankProfileId)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpAmountMinor: Long?
          if (_stmt.isNull(_columnIndexOfAmountMinor)) {
            _tmpAmountMinor = null
          } else {
            _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpMerchant: String?
          if (_stmt.isNull(_columnIndexOfMerchant)) {
            _tmpMerchant = null
          } else {
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant)
          }
          val _tmpCardLast4: String?
          if (_stmt.isNull(_columnIndexOfCardLast4)) {
            _tmpCardLast4 = null
          } else {
            _tmpCardLast4 = _stmt.getText(_columnIndexOfCardLast4)
          }
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          // direction is stored as text and turned into Direction by databaseConverters. What an
          // unrecognised string does is decided there.
          val _tmpDirection: Direction = databaseConverters.direction(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          // type is stored as text and converted to TransactionType in the same way as direction.
          val _tmpType: TransactionType = databaseConverters.transactionType(_tmp_1)
          val _tmpConfidence: Double
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmpIsTransferLike: Boolean
          val _tmp_2: Int
          // Booleans are stored as integers. Any nonzero value reads as true, so 1 and 2 both give
          // true and only 0 gives false.
          _tmp_2 = _stmt.getLong(_columnIndexOfIsTransferLike).toInt()
          _tmpIsTransferLike = _tmp_2 != 0
          val _tmpManualOverride: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfManualOverride).toInt()
          _tmpManualOverride = _tmp_3 != 0
          val _tmpTransferGroupId: String?
          if (_stmt.isNull(_columnIndexOfTransferGroupId)) {
            _tmpTransferGroupId = null
          } else {
            _tmpTransferGroupId = _stmt.getText(_columnIndexOfTransferGroupId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpRecognitionEngine: String
          _tmpRecognitionEngine = _stmt.getText(_columnIndexOfRecognitionEngine)
          val _tmpRecognitionV4Id: String?
          if (_stmt.isNull(_columnIndexOfRecognitionV4Id)) {
            _tmpRecognitionV4Id = null
          } else {
            _tmpRecognitionV4Id = _stmt.getText(_columnIndexOfRecognitionV4Id)
          }
          val _tmpSemanticType: String?
          if (_stmt.isNull(_columnIndexOfSemanticType)) {
            _tmpSemanticType = null
          } else {
            _tmpSemanticType = _stmt.getText(_columnIndexOfSemanticType)
          }
          val _tmpAccountingEffect: String?
          if (_stmt.isNull(_columnIndexOfAccountingEffect)) {
            _tmpAccountingEffect = null
          } else {
            _tmpAccountingEffect = _stmt.getText(_columnIndexOfAccountingEffect)
          }
          val _tmpReviewRequired: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfReviewRequired).toInt()
          _tmpReviewRequired = _tmp_4 != 0
          val _tmpReviewReason: String?
          if (_stmt.isNull(_columnIndexOfReviewReason)) {
            _tmpReviewReason = null
          } else {
            _tmpReviewReason = _stmt.getText(_columnIndexOfReviewReason)
          }
          // The arguments are positional and must follow TransactionEntity's constructor order.
          // Reordering the entity's parameters without changing this call puts values in the wrong
          // fields, or breaks compilation when the types differ.
          val _tmpTransaction: TransactionEntity = TransactionEntity(_tmpId,_tmpBankProfileId,
              _tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,
              _tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,
              _tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,
              _tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          val _tmpSourcesCollection: MutableList<RawEventEntity>?
          val _key_1: Long = _stmt.getLong(_columnIndexOfId)
          // Every id read in the first pass got a list, so a miss here means the second pass
          // produced a row the first pass did not. error() then throws IllegalStateException
          // rather than returning a transaction without its sources.
          val _tmpValue: MutableList<RawEventEntity>? = _collectionSources.get(_key_1)
          if (_tmpValue == null) {
            error("Required value was null.")
          } else {
            _tmpSourcesCollection = _tmpValue
          }
          // The entity and the list filled by the relationship fetch are paired here. The list is
          // the same instance that was stored in the map during the first pass.
          TransactionWithSources(_tmpTransaction, _tmpSourcesCollection)
        } else {
          null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when mapping throws, including the
        // error() raised for a missing source list.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same row mapping as transactionById, but looks the row up by recognition_v4_id
   * instead of by id.
   */
  public override suspend fun transactionByV4Id(stableId: String): TransactionWithSources? {
    // LIMIT 1 returns at most one row even when several transactions share this recognition id.
    // Without an ORDER BY, which of them comes back is not fixed.
    val _sql: String = "SELECT * FROM transactions WHERE recognition_v4_id = ? LIMIT 1"
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, stableId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfCounterpartyBankProfileId: Int = getColumnIndexOrThrow(_stmt,
            "counterparty_bank_profile_id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amount_minor")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfMerchant: Int = getColumnIndexOrThrow(_stmt, "merchant")
        val _columnIndexOfCardLast4: Int = getColumnIndexOrThrow(_stmt, "card_last4")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfIsTransferLike: Int = getColumnIndexOrThrow(_stmt, "is_transfer_like")
        val _columnIndexOfManualOverride: Int = getColumnIndexOrThrow(_stmt, "manual_override")
        val _columnIndexOfTransferGroupId: Int = getColumnIndexOrThrow(_stmt, "transfer_group_id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfRecognitionEngine: Int = getColumnIndexOrThrow(_stmt, "recognition_engine")
        val _columnIndexOfRecognitionV4Id: Int = getColumnIndexOrThrow(_stmt, "recognition_v4_id")
        val _columnIndexOfSemanticType: Int = getColumnIndexOrThrow(_stmt, "semantic_type")
        val _columnIndexOfAccountingEffect: Int = getColumnIndexOrThrow(_stmt, "accounting_effect")
        val _columnIndexOfReviewRequired: Int = getColumnIndexOrThrow(_stmt, "review_required")
        val _columnIndexOfReviewReason: Int = getColumnIndexOrThrow(_stmt, "review_reason")
        val _collectionSources: LongSparseArray<MutableList<RawEventEntity>> =
            LongSparseArray<MutableList<RawEventEntity>>()
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionSources.containsKey(_key)) {
            _collectionSources.put(_key, ArrayList<RawEventEntity>())
          }
        }
        _stmt.reset()
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
        val _result: TransactionWithSources?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpCounterpartyBankProfileId: String?
          if (_stmt.isNull(_columnIndexOfCounterpartyBankProfileId)) {
            _tmpCounterpartyBankProfileId = null
          } else {
            _tmpCounterpartyBankProfileId = _stmt.getText(_columnIndexOfCounterpartyBankProfileId)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpAmountMinor: Long?
          if (_stmt.isNull(_columnIndexOfAmountMinor)) {
            _tmpAmountMinor = null
          } else {
            _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpMerchant: String?
          if (_stmt.isNull(_columnIndexOfMerchant)) {
            _tmpMerchant = null
          } else {
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant)
          }
          val _tmpCardLast4: String?
          if (_stmt.isNull(_columnIndexOfCardLast4)) {
            _tmpCardLast4 = null
          } else {
            _tmpCardLast4 = _stmt.getText(_columnIndexOfCardLast4)
          }
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          val _tmpDirection: Direction = databaseConverters.direction(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          val _tmpType: TransactionType = databaseConverters.transactionType(_tmp_1)
          val _tmpConfidence: Double
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmpIsTransferLike: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsTransferLike).toInt()
          _tmpIsTransferLike = _tmp_2 != 0
          val _tmpManualOverride: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfManualOverride).toInt()
          _tmpManualOverride = _tmp_3 != 0
          val _tmpTransferGroupId: String?
          if (_stmt.isNull(_columnIndexOfTransferGroupId)) {
            _tmpTransferGroupId = null
          } else {
            _tmpTransferGroupId = _stmt.getText(_columnIndexOfTransferGroupId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpRecognitionEngine: String
          _tmpRecognitionEngine = _stmt.getText(_columnIndexOfRecognitionEngine)
          val _tmpRecognitionV4Id: String?
          if (_stmt.isNull(_columnIndexOfRecognitionV4Id)) {
            _tmpRecognitionV4Id = null
          } else {
            _tmpRecognitionV4Id = _stmt.getText(_columnIndexOfRecognitionV4Id)
          }
          val _tmpSemanticType: String?
          if (_stmt.isNull(_columnIndexOfSemanticType)) {
            _tmpSemanticType = null
          } else {
            _tmpSemanticType = _stmt.getText(_columnIndexOfSemanticType)
          }
          val _tmpAccountingEffect: String?
          if (_stmt.isNull(_columnIndexOfAccountingEffect)) {
            _tmpAccountingEffect = null
          } else {
            _tmpAccountingEffect = _stmt.getText(_columnIndexOfAccountingEffect)
          }
          val _tmpReviewRequired: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfReviewRequired).toInt()
          _tmpReviewRequired = _tmp_4 != 0
          val _tmpReviewReason: String?
          if (_stmt.isNull(_columnIndexOfReviewReason)) {
            _tmpReviewReason = null
          } else {
            _tmpReviewReason = _stmt.getText(_columnIndexOfReviewReason)
          }
          val _tmpTransaction: TransactionEntity = TransactionEntity(_tmpId,_tmpBankProfileId,
              _tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,
              _tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,
              _tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,
              _tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          val _tmpSourcesCollection: MutableList<RawEventEntity>?
          val _key_1: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpValue: MutableList<RawEventEntity>? = _collectionSources.get(_key_1)
          if (_tmpValue == null) {
            error("Required value was null.")
          } else {
            _tmpSourcesCollection = _tmpValue
          }
          _result = TransactionWithSources(_tmpTransaction, _tmpSourcesCollection)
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
   * Returns V4-recognised transactions that have at least one source among rawIds, each with its
   * raw events attached.
   */
  public override suspend fun v4TransactionsForRawIds(rawIds: List<Long>): List<TransactionWithSources> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // DISTINCT stops a transaction linked to several of the given raw ids from appearing once per
    // matching source row. Only rows whose recognition_engine is exactly 'V4' are returned.
    _stringBuilder.append("SELECT DISTINCT t.* FROM transactions t JOIN transaction_sources s ON s.transaction_id=t.id WHERE t.recognition_engine='V4' AND s.raw_event_id IN (")
    val _inputSize: Int = rawIds.size
    // This appends one placeholder per raw id. With an empty list the clause becomes IN (), which
    // SQLite treats as matching nothing, so the result is an empty list. Each id is its own bound
    // parameter, so the list length is limited by SQLite's host-parameter limit.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // Ids are bound in list order from index 1, matching the placeholders appended above. A
      // duplicate id only repeats a value inside the IN list and does not add rows.
      for (_item: Long in rawIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfCounterpartyBankProfileId: Int = getColumnIndexOrThrow(_stmt,
            "counterparty_bank_profile_id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amount_minor")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfMerchant: Int = getColumnIndexOrThrow(_stmt, "merchant")
        val _columnIndexOfCardLast4: Int = getColumnIndexOrThrow(_stmt, "card_last4")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfIsTransferLike: Int = getColumnIndexOrThrow(_stmt, "is_transfer_like")
        val _columnIndexOfManualOverride: Int = getColumnIndexOrThrow(_stmt, "manual_override")
        val _columnIndexOfTransferGroupId: Int = getColumnIndexOrThrow(_stmt, "transfer_group_id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfRecognitionEngine: Int = getColumnIndexOrThrow(_stmt, "recognition_engine")
        val _columnIndexOfRecognitionV4Id: Int = getColumnIndexOrThrow(_stmt, "recognition_v4_id")
        val _columnIndexOfSemanticType: Int = getColumnIndexOrThrow(_stmt, "semantic_type")
        val _columnIndexOfAccountingEffect: Int = getColumnIndexOrThrow(_stmt, "accounting_effect")
        val _columnIndexOfReviewRequired: Int = getColumnIndexOrThrow(_stmt, "review_required")
        val _columnIndexOfReviewReason: Int = getColumnIndexOrThrow(_stmt, "review_reason")
        val _collectionSources: LongSparseArray<MutableList<RawEventEntity>> =
            LongSparseArray<MutableList<RawEventEntity>>()
        // Same two-pass approach as transactionById, but here every row of the second pass is
        // mapped, not just the first.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionSources.containsKey(_key)) {
            _collectionSources.put(_key, ArrayList<RawEventEntity>())
          }
        }
        _stmt.reset()
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
        // The query has no ORDER BY, so the list keeps whatever row order SQLite produces. Callers
        // should not rely on it.
        val _result: MutableList<TransactionWithSources> = ArrayList<TransactionWithSources>()
        while (_stmt.step()) {
          val _item_1: TransactionWithSources
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpCounterpartyBankProfileId: String?
          if (_stmt.isNull(_columnIndexOfCounterpartyBankProfileId)) {
            _tmpCounterpartyBankProfileId = null
          } else {
            _tmpCounterpartyBankProfileId = _stmt.getText(_columnIndexOfCounterpartyBankProfileId)
          }
          val _tmpCategoryId: String?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          }
          val _tmpAmountMinor: Long?
          if (_stmt.isNull(_columnIndexOfAmountMinor)) {
            _tmpAmountMinor = null
          } else {
            _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
          }
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpMerchant: String?
          if (_stmt.isNull(_columnIndexOfMerchant)) {
            _tmpMerchant = null
          } else {
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant)
          }
          val _tmpCardLast4: String?
          if (_stmt.isNull(_columnIndexOfCardLast4)) {
            _tmpCardLast4 = null
          } else {
            _tmpCardLast4 = _stmt.getText(_columnIndexOfCardLast4)
          }
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          val _tmpDirection: Direction = databaseConverters.direction(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          val _tmpType: TransactionType = databaseConverters.transactionType(_tmp_1)
          val _tmpConfidence: Double
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmpIsTransferLike: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsTransferLike).toInt()
          _tmpIsTransferLike = _tmp_2 != 0
          val _tmpManualOverride: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfManualOverride).toInt()
          _tmpManualOverride = _tmp_3 != 0
          val _tmpTransferGroupId: String?
          if (_stmt.isNull(_columnIndexOfTransferGroupId)) {
            _tmpTransferGroupId = null
          } else {
            _tmpTransferGroupId = _stmt.getText(_columnIndexOfTransferGroupId)
          }
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpRecognitionEngine: String
          _tmpRecognitionEngine = _stmt.getText(_columnIndexOfRecognitionEngine)
          val _tmpRecognitionV4Id: String?
          if (_stmt.isNull(_columnIndexOfRecognitionV4Id)) {
            _tmpRecognitionV4Id = null
          } else {
            _tmpRecognitionV4Id = _stmt.getText(_columnIndexOfRecognitionV4Id)
          }
          val _tmpSemanticType: String?
          if (_stmt.isNull(_columnIndexOfSemanticType)) {
            _tmpSemanticType = null
          } else {
            _tmpSemanticType = _stmt.getText(_columnIndexOfSemanticType)
          }
          val _tmpAccountingEffect: String?
          if (_stmt.isNull(_columnIndexOfAccountingEffect)) {
            _tmpAccountingEffect = null
          } else {
            _tmpAccountingEffect = _stmt.getText(_columnIndexOfAccountingEffect)
          }
          val _tmpReviewRequired: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfReviewRequired).toInt()
          _tmpReviewRequired = _tmp_4 != 0
          val _tmpReviewReason: String?
          if (_stmt.isNull(_columnIndexOfReviewReason)) {
            _tmpReviewReason = null
          } else {
            _tmpReviewReason = _stmt.getText(_columnIndexOfReviewReason)
          }
          val _tmpTransaction: TransactionEntity = TransactionEntity(_tmpId,_tmpBankProfileId,
              _tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,
              _tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,
              _tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,
              _tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          val _tmpSourcesCollection: MutableList<RawEventEntity>?
          val _key_1: Long = _stmt.getLong(_columnIndexOfId)
          val _tmpValue: MutableList<RawEventEntity>? = _collectionSources.get(_key_1)
          if (_tmpValue == null) {
            error("Required value was null.")
          } else {
            _tmpSourcesCollection = _tmpValue
          }
          _item_1 = TransactionWithSources(_tmpTransaction, _tmpSourcesCollection)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

}
