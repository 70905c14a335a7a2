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

// Room implementation of GalviDexDao.
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
public class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  /**
   * One converter instance is shared by every query in this DAO.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  // Reads the transactions selected by the v4 raw-id query together with their raw event sources.
  private fun v4TransactionsForRawIdsLambda0(_sql: String, rawIds: List<Long>, _connection: SQLiteConnection): List<TransactionWithSources> {
    // Reads the rows of _sql, binding rawIds in order to its 1-based placeholders. The placeholder
    // count in _sql must equal rawIds.size. The statement is closed in finally on every exit,
    // including a throw.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: Long in rawIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      // Columns are looked up by name because the query decides their order. A renamed or dropped
      // column throws here before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
      val _columnIndexOfCounterpartyBankProfileId: Int =
          getColumnIndexOrThrow(_stmt, "counterparty_bank_profile_id")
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
      // First pass collects the transaction ids so their raw events can be loaded in one go.
      val _collectionSources: LongSparseArray<MutableList<RawEventEntity>> =
          LongSparseArray<MutableList<RawEventEntity>>()
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
        // The guard keeps one list per id. A repeated id shares that list instead of replacing it
        // with an empty one that the fetch already skipped.
        if (!_collectionSources.containsKey(_tmpKey)) {
          _collectionSources.put(_tmpKey, ArrayList<RawEventEntity>())
        }
      }
      // reset() rewinds the statement but keeps its bound ids, so the second loop reruns the same
      // query over the same rows. Without it the second loop would step past the end and return an
      // empty list.
      _stmt.reset()
      // Fills the empty lists in _collectionSources in place with each transaction's raw events.
      // It must run after every id is collected and before the second pass reads the lists.
      __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
      val _result: MutableList<TransactionWithSources> = ArrayList<TransactionWithSources>()
      while (_stmt.step()) {
        val _item_1: TransactionWithSources
        val _tmpTransaction: TransactionEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpBankProfileId: String
        // Non-null properties are read without an isNull check. The nullable ones below check
        // first and map SQL NULL to null.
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
        // Direction and type are stored as text and mapped to enums through DatabaseConverters.
        _tmp = _stmt.getText(_columnIndexOfDirection)
        val _tmpDirection: Direction
        _tmpDirection = __databaseConverters.direction(_tmp)
        val _tmp_1: String
        _tmp_1 = _stmt.getText(_columnIndexOfType)
        val _tmpType: TransactionType
        _tmpType = __databaseConverters.transactionType(_tmp_1)
        val _tmpConfidence: Double
        _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
        val _tmp_2: Int
        // Booleans are stored as integers. Any nonzero value reads as true.
        _tmp_2 = _stmt.getLong(_columnIndexOfIsTransferLike).toInt()
        val _tmpIsTransferLike: Boolean
        _tmpIsTransferLike = _tmp_2 != 0
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfManualOverride).toInt()
        val _tmpManualOverride: Boolean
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
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfReviewRequired).toInt()
        val _tmpReviewRequired: Boolean
        _tmpReviewRequired = _tmp_4 != 0
        val _tmpReviewReason: String?
        if (_stmt.isNull(_columnIndexOfReviewReason)) {
          _tmpReviewReason = null
        } else {
          _tmpReviewReason = _stmt.getText(_columnIndexOfReviewReason)
        }
        // Arguments are positional and must follow TransactionEntity's constructor parameter
        // order. Swapping two String columns would still compile.
        _tmpTransaction =
            TransactionEntity(_tmpId,_tmpBankProfileId,_tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,_tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,_tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
        val _tmpSourcesCollection: MutableList<RawEventEntity>
        val _tmpKey_1: Long
        _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
        val _tmp_5: MutableList<RawEventEntity>?
        _tmp_5 = _collectionSources.get(_tmpKey_1)
        // Every id read here was put in the map during the first pass. This throws only if the
        // second pass yields an id the first pass did not.
        if (_tmp_5 == null) {
          error("Required value was null.")
        } else {
          _tmpSourcesCollection = _tmp_5
        }
        _item_1 =
            TransactionWithSources(_tmpTransaction,_tmpSourcesCollection)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns each transaction linked through transaction_sources to any of rawIds, with its raw
   * events. DISTINCT keeps a transaction once even when several of the given raw ids point to it.
   * For example, ids [7, 9] both linked to transaction 3 give one row.
   */
  public override suspend fun transactionsForRawIds(rawIds: List<Long>): List<TransactionWithSources> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT DISTINCT t.* FROM transactions t JOIN transaction_sources s ON s.transaction_id=t.id WHERE s.raw_event_id IN (")
    val _inputSize: Int = rawIds.size
    // Appends one "?" per id, so the bind loop below must bind exactly rawIds.size values. An
    // empty list gives "IN ()", which SQLite accepts as matching nothing, so the result is empty.
    // A list longer than SQLite's host-parameter limit makes prepare fail.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The block runs read-only inside one transaction, so both passes and the relationship fetch
    // see the same rows.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are 1-based. The ids bind in list order to the placeholders appended
        // above.
        var _argIndex: Int = 1
        for (_item: Long in rawIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // Columns are looked up by name because t.* returns them in table order. A renamed or
        // dropped column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfCounterpartyBankProfileId: Int =
            getColumnIndexOrThrow(_stmt, "counterparty_bank_profile_id")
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
        // First pass collects the transaction ids so their raw events can be loaded in one go.
        val _collectionSources: LongSparseArray<MutableList<RawEventEntity>> =
            LongSparseArray<MutableList<RawEventEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          // The guard keeps one list per id. A repeated id shares that list instead of replacing
          // it with an empty one that the fetch already skipped.
          if (!_collectionSources.containsKey(_tmpKey)) {
            _collectionSources.put(_tmpKey, ArrayList<RawEventEntity>())
          }
        }
        // reset() rewinds the statement but keeps its bound ids, so the second loop reruns the
        // same query over the same rows. Without it the second loop would step past the end and
        // return an empty list.
        _stmt.reset()
        // Fills the empty lists in _collectionSources in place with each transaction's raw events.
        // It must run after every id is collected and before the second pass reads the lists.
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
        val _result: MutableList<TransactionWithSources> = ArrayList<TransactionWithSources>()
        while (_stmt.step()) {
          val _item_1: TransactionWithSources
          val _tmpTransaction: TransactionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBankProfileId: String
          // Non-null properties are read without an isNull check. The nullable ones below check
          // first and map SQL NULL to null.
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
          // Direction and type are stored as text and mapped to enums through DatabaseConverters.
          _tmp = _stmt.getText(_columnIndexOfDirection)
          val _tmpDirection: Direction
          _tmpDirection = __databaseConverters.direction(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          val _tmpType: TransactionType
          _tmpType = __databaseConverters.transactionType(_tmp_1)
          val _tmpConfidence: Double
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmp_2: Int
          // Booleans are stored as integers. Any nonzero value reads as true.
          _tmp_2 = _stmt.getLong(_columnIndexOfIsTransferLike).toInt()
          val _tmpIsTransferLike: Boolean
          _tmpIsTransferLike = _tmp_2 != 0
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfManualOverride).toInt()
          val _tmpManualOverride: Boolean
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
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfReviewRequired).toInt()
          val _tmpReviewRequired: Boolean
          _tmpReviewRequired = _tmp_4 != 0
          val _tmpReviewReason: String?
          if (_stmt.isNull(_columnIndexOfReviewReason)) {
            _tmpReviewReason = null
          } else {
            _tmpReviewReason = _stmt.getText(_columnIndexOfReviewReason)
          }
          // Arguments are positional and must follow TransactionEntity's constructor parameter
          // order. Swapping two String columns would still compile.
          _tmpTransaction =
              TransactionEntity(_tmpId,_tmpBankProfileId,_tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,_tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,_tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          val _tmpSourcesCollection: MutableList<RawEventEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          val _tmp_5: MutableList<RawEventEntity>?
          _tmp_5 = _collectionSources.get(_tmpKey_1)
          // Every id read here was put in the map during the first pass. This throws only if the
          // second pass yields an id the first pass did not.
          if (_tmp_5 == null) {
            error("Required value was null.")
          } else {
            _tmpSourcesCollection = _tmp_5
          }
          _item_1 =
              TransactionWithSources(_tmpTransaction,_tmpSourcesCollection)
          _result.add(_item_1)
        }
        // The lambda's last expression is the value performSuspending returns.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun transactionsBetween(from: Long, to: Long): List<TransactionWithSources> {
    // BETWEEN includes both ends, so a row with occurred_at equal to from or to is returned. When
    // from is greater than to, nothing matches. Rows come newest first.
    val _sql: String = "SELECT * FROM transactions WHERE occurred_at BETWEEN ? AND ? ORDER BY occurred_at DESC"
    // Read-only and inside a transaction, like transactionsForRawIds.
    return performSuspending(__db, true, true) { _connection ->
      transactionsBetweenLambda0(_sql, from, to, _connection)
    }
  }

}
