package ru.galvidex.app.data

import androidx.collection.LongSparseArray
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionType

/**
 * Maps rows of transactions and classification rules to entities. Enum-typed columns are converted
 * through DatabaseConverters, and boolean columns are stored as integers.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
public class GalviDexDao_Impl(
  private val __databaseConverters: DatabaseConverters,
  private val __db: RoomDatabase,
) : GalviDexDao {
  override fun observeTransactions(): Flow<List<TransactionWithSources>> {
    // Newest first. SQLite gives no fixed order among rows with equal occurred_at.
    val _sql: String = "SELECT * FROM transactions ORDER BY occurred_at DESC"
    // The flow watches transaction_sources and raw_events as well as transactions, so the list is
    // emitted again when a linked source or raw event changes, not only when a transaction row
    // does. The second argument runs each read inside one transaction, so the parent rows and
    // their sources come from the same state.
    return createFlow(__db, true, arrayOf("transaction_sources", "raw_events", "transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the column order that SELECT * returns does not matter. A
        // column missing from the table throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfCounterpartyBankProfileId: Int = getColumnIndexOrThrow(_stmt, "counterparty_bank_profile_id")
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
        val _collectionSources: LongSparseArray<MutableList<RawEventEntity>> = LongSparseArray<MutableList<RawEventEntity>>()
        // First pass: every transaction id gets an empty source list before any row is mapped.
        // This lets the helper below load sources for all ids in one call instead of one query per
        // row. containsKey keeps an id that repeats from replacing its list.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionSources.containsKey(_tmpKey)) {
            _collectionSources.put(_tmpKey, mutableListOf<RawEventEntity>())
          }
        }
        // The first pass has consumed the rows. Rewinding lets the second loop read the same
        // result set. Without it the second loop would see no rows and the flow would emit an
        // empty list.
        _stmt.reset()
        // Runs after the first pass so the map already holds every id. When there are no rows, the
        // map is empty and an empty list is emitted.
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
        val _result: MutableList<TransactionWithSources> = mutableListOf<TransactionWithSources>()
        while (_stmt.step()) {
          val _item: TransactionWithSources
          val _tmpTransaction: TransactionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBankProfileId: String
          // Read without a null check, so this column is expected to always hold text. Nullable
          // columns use the isNull branches below.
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
          // A null amount stays null rather than becoming 0, so "no amount" stays distinct from a
          // zero amount.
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
          val _tmpDirection: Direction
          // Direction and type are stored as text and turned back into enums by
          // DatabaseConverters. The stored text must be a form those converters accept.
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          _tmpDirection = __databaseConverters.direction(_tmp)
          val _tmpType: TransactionType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          _tmpType = __databaseConverters.transactionType(_tmp_1)
          val _tmpConfidence: Double
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmpIsTransferLike: Boolean
          val _tmp_2: Int
          // Flags are stored as integers, and any non-zero value reads as true: 0 is false, 1 or 2
          // is true. toInt keeps only the low 32 bits, so a stored 4294967296 becomes 0 and reads
          // as false.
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
          _tmpTransaction = TransactionEntity(_tmpId,_tmpBankProfileId,_tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,_tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,_tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          val _tmpSourcesCollection: MutableList<RawEventEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // The key is always present because the first pass added an entry for every id this loop
          // can see. Each row takes the same list object that was stored in the map.
          _tmpSourcesCollection = checkNotNull(_collectionSources.get(_tmpKey_1))
          _item = TransactionWithSources(_tmpTransaction,_tmpSourcesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        // Closed in finally so the statement is released even when a converter or column lookup
        // throws partway through mapping.
        _stmt.close()
      }
    }
  }

  override suspend fun transactionById(id: Long): TransactionWithSources? {
    val _sql: String = "SELECT * FROM transactions WHERE id = ?"
    // Read-only and transactional, so the row and its sources are read together without another
    // write landing between them.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfCounterpartyBankProfileId: Int = getColumnIndexOrThrow(_stmt, "counterparty_bank_profile_id")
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
        val _result: TransactionWithSources?
        if (_stmt.step()) {
          val _tmpTransaction: TransactionEntity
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
          val _tmpDirection: Direction
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDirection)
          _tmpDirection = __databaseConverters.direction(_tmp)
          val _tmpType: TransactionType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          _tmpType = __databaseConverters.transactionType(_tmp_1)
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
          _tmpTransaction = TransactionEntity(_tmpId,_tmpBankProfileId,_tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,_tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,_tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          // A one-entry map lets the same batch helper serve a single lookup. The list put into
          // the map is the one returned, so sources the helper attaches end up in the result.
          val _tmpSourcesCollection: MutableList<RawEventEntity> = mutableListOf<RawEventEntity>()
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          val _collectionSources: LongSparseArray<MutableList<RawEventEntity>> = LongSparseArray<MutableList<RawEventEntity>>()
          _collectionSources.put(_tmpKey, _tmpSourcesCollection)
          __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
          _result = TransactionWithSources(_tmpTransaction,_tmpSourcesCollection)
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
   * Looks up a rule by bank profile, match kind and match value, binding them in that order to
   * placeholders 1–3 of sql. The caller supplies the connection, and this method only closes the
   * statement it prepares. It returns the first matching row, or null when none matches.
   */
  private fun ruleBySignatureLambda0(
    sql: String,
    bankProfileId: String,
    kind: RuleMatchKind,
    value: String,
    _connection: SQLiteConnection,
  ): ClassificationRuleEntity? {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, bankProfileId)
      _argIndex = 2
      val _tmp: String
      // The kind is bound in the same text form that match_kind is read back from below, so both
      // sides must go through DatabaseConverters for the comparison to match.
      _tmp = __databaseConverters.matchKind(kind)
      _stmt.bindText(_argIndex, _tmp)
      _argIndex = 3
      _stmt.bindText(_argIndex, value)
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
        val _tmp_1: String
        _tmp_1 = _stmt.getText(_columnIndexOfMatchKind)
        _tmpMatchKind = __databaseConverters.matchKind(_tmp_1)
        val _tmpMatchValue: String
        _tmpMatchValue = _stmt.getText(_columnIndexOfMatchValue)
        val _tmpMerchantOverride: String?
        if (_stmt.isNull(_columnIndexOfMerchantOverride)) {
          _tmpMerchantOverride = null
        } else {
          _tmpMerchantOverride = _stmt.getText(_columnIndexOfMerchantOverride)
        }
        val _tmpTypeOverride: TransactionType?
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfTypeOverride)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfTypeOverride)
        }
        // A NULL type_override stays null, and the converter is only called when there is text to
        // convert.
        _tmpTypeOverride = if (_tmp_2 == null) null else __databaseConverters.transactionType(_tmp_2)
        val _tmpCategoryId: String?
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategoryId = null
        } else {
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
        }
        val _tmpEnabled: Boolean
        val _tmp_3: Int
        // Stored as an integer. Any non-zero value means enabled.
        _tmp_3 = _stmt.getLong(_columnIndexOfEnabled).toInt()
        _tmpEnabled = _tmp_3 != 0
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        _result = ClassificationRuleEntity(_tmpId,_tmpBankProfileId,_tmpMatchKind,_tmpMatchValue,_tmpMerchantOverride,_tmpTypeOverride,_tmpCategoryId,_tmpEnabled,_tmpCreatedAt,_tmpUpdatedAt)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
