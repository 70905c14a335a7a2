package ru.galvidex.app.data

import androidx.collection.LongSparseArray
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.TransactionType

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  /**
   * One converter instance serves every query on this DAO.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  init {
    this.__db = __db
  }

  override suspend fun transactionsBetween(from: Long, to: Long): List<TransactionWithSources> {
    // The range is half-open: from is included and to is excluded. With from=1000 and to=2000, a
    // row at 1000 is returned and one at 2000 is not. Adjacent ranges such as [1000,2000) and
    // [2000,3000) never count a row twice. Results come newest first.
    val _sql: String = "SELECT * FROM transactions WHERE occurred_at >= ? AND occurred_at < ? ORDER BY occurred_at DESC"
    // Runs as a read-only connection and not inside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        // Column positions are looked up once, before stepping, and reused for every row. A
        // missing column throws here, before any row is read.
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
        // First pass: collect transaction ids so the related raw events can be loaded in one go
        val _collectionSources: LongSparseArray<MutableList<RawEventEntity>> = LongSparseArray()
        while (_stmt.step()) {
          val _key: Long
          _key = _stmt.getLong(_columnIndexOfId)
          // A repeated id keeps its first list instead of getting a fresh one. Rows with the same
          // id therefore share one list object.
          if (!_collectionSources.containsKey(_key)) {
            _collectionSources.put(_key, ArrayList<RawEventEntity>())
          }
        }
        // Rewinds the same prepared statement so the second loop walks the rows again from the
        // start. The bound range stays in place, so the query is not re-bound. Without this reset,
        // the second loop would see no rows and return an empty list.
        _stmt.reset()
        // Runs after every id has a list in the map and before any result is built. The second
        // loop hands out these same list objects, so whatever is added to them here is what each
        // TransactionWithSources carries.
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
        val _result: MutableList<TransactionWithSources> = ArrayList<TransactionWithSources>()
        while (_stmt.step()) {
          var _item: TransactionWithSources
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpBankProfileId: String
          // bank_profile_id is read without a null check, so this code treats it as a non-null
          // column. The same holds for currency, occurred_at, direction, type, confidence,
          // created_at, updated_at and recognition_engine.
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
          // amount_minor may be NULL. The entity then gets null, not zero.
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
          val _tmpDirection: Direction
          // Direction and type are stored as text and turned back into enum values by the shared
          // converters. Stored text must therefore match what those converters accept.
          _tmpDirection = __databaseConverters.direction(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          val _tmpType: TransactionType
          _tmpType = __databaseConverters.transactionType(_tmp_1)
          val _tmpConfidence: Double
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmpIsTransferLike: Boolean
          val _tmp_2: Int
          // Booleans are stored as integers: 0 reads as false and any other value reads as true.
          // For example, 1 gives true.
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
          // Arguments are positional, so their order must match the TransactionEntity constructor
          // exactly. Adding or reordering a column means changing both places.
          val _tmpTransaction: TransactionEntity = TransactionEntity(_tmpId,_tmpBankProfileId,_tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,_tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,_tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          val _tmpSourcesCollection: MutableList<RawEventEntity>
          val _key_1: Long
          _key_1 = _stmt.getLong(_columnIndexOfId)
          // Every id read in this loop was put into the map by the first loop, so this only throws
          // IllegalStateException if the second pass sees an id the first pass did not.
          _tmpSourcesCollection = checkNotNull(_collectionSources.get(_key_1))
          // Each item receives the list object stored in the map for its id, not a copy.
          _item = TransactionWithSources(_tmpTransaction,_tmpSourcesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        // Closes the statement even when binding, stepping or a column read throws.
        _stmt.close()
      }
    }
  }

  override suspend fun transactionsInGroup(groupId: String): List<TransactionEntity> {
    // The query has no ORDER BY, so callers must not rely on the order of the returned rows.
    val _sql: String = "SELECT * FROM transactions WHERE transfer_group_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // groupId is never null. A row whose transfer_group_id is NULL never matches, because NULL
        // = ? is not true in SQL.
        _stmt.bindText(_argIndex, groupId)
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
        val _result: MutableList<TransactionEntity> = ArrayList<TransactionEntity>()
        while (_stmt.step()) {
          val _item: TransactionEntity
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
          val _tmpDirection: Direction
          _tmpDirection = __databaseConverters.direction(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          val _tmpType: TransactionType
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
          _item = TransactionEntity(_tmpId,_tmpBankProfileId,_tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,_tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,_tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun sourceIdsForTransaction(transactionId: Long): List<Long> {
    val _sql: String = "SELECT raw_event_id FROM transaction_sources WHERE transaction_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, transactionId)
        val _result: MutableList<Long> = ArrayList<Long>()
        while (_stmt.step()) {
          val _item: Long
          // Index 0 is the only column selected, raw_event_id. One value is added per matching
          // row, so a raw event linked twice appears twice. If nothing matches, the list is empty.
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override fun observeRawEvents(): Flow<List<RawEventEntity>> {
    // Newest events by received_at come first. Rows with equal received_at have no fixed relative
    // order.
    val _sql: String = "SELECT * FROM raw_events ORDER BY received_at DESC"
    // The flow runs this query again whenever the raw_events table is invalidated. Changes to
    // other tables do not re-emit, because only raw_events is listed.
    return createFlow(__db, false, arrayOf("raw_events")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIdempotencyKey: Int = getColumnIndexOrThrow(_stmt, "idempotency_key")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "package_name")
        val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmt, "app_name")
        val _columnIndexOfSenderOrContact: Int = getColumnIndexOrThrow(_stmt, "sender_or_contact")
        val _columnIndexOfTitleNormalized: Int = getColumnIndexOrThrow(_stmt, "title_normalized")
        val _columnIndexOfTextNormalized: Int = getColumnIndexOrThrow(_stmt, "text_normalized")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "received_at")
        val _columnIndexOfOccurredAtGuess: Int = getColumnIndexOrThrow(_stmt, "occurred_at_guess")
        val _columnIndexOfRawPayloadHash: Int = getColumnIndexOrThrow(_stmt, "raw_payload_hash")
        val _columnIndexOfRawTitle: Int = getColumnIndexOrThrow(_stmt, "raw_title")
        val _columnIndexOfRawText: Int = getColumnIndexOrThrow(_stmt, "raw_text")
        val _columnIndexOfAcceptedAsTransaction: Int = getColumnIndexOrThrow(_stmt,
            "accepted_as_transaction")
        val _columnIndexOfRejectionReason: Int = getColumnIndexOrThrow(_stmt, "rejection_reason")
        val _result: MutableList<RawEventEntity> = ArrayList<RawEventEntity>()
        while (_stmt.step()) {
          val _item: RawEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIdempotencyKey: String
          _tmpIdempotencyKey = _stmt.getText(_columnIndexOfIdempotencyKey)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpPackageName: String?
          if (_stmt.isNull(_columnIndexOfPackageName)) {
            _tmpPackageName = null
          } else {
            _tmpPackageName = _stmt.getText(_columnIndexOfPackageName)
          }
          val _tmpAppName: String?
          if (_stmt.isNull(_columnIndexOfAppName)) {
            _tmpAppName = null
          } else {
            _tmpAppName = _stmt.getText(_columnIndexOfAppName)
          }
          val _tmpSenderOrContact: String?
          if (_stmt.isNull(_columnIndexOfSenderOrContact)) {
            _tmpSenderOrContact = null
          } else {
            _tmpSenderOrContact = _stmt.getText(_columnIndexOfSenderOrContact)
          }
          val _tmpTitleNormalized: String
          _tmpTitleNormalized = _stmt.getText(_columnIndexOfTitleNormalized)
          val _tmpTextNormalized: String
          _tmpTextNormalized = _stmt.getText(_columnIndexOfTextNormalized)
          val _tmpReceivedAt: Long
          _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          val _tmpOccurredAtGuess: Long
          // occurred_at_guess is read without a null check, so every row is expected to hold a
          // value.
          _tmpOccurredAtGuess = _stmt.getLong(_columnIndexOfOccurredAtGuess)
          val _tmpRawPayloadHash: String
          _tmpRawPayloadHash = _stmt.getText(_columnIndexOfRawPayloadHash)
          val _tmpRawTitle: String?
          if (_stmt.isNull(_columnIndexOfRawTitle)) {
            _tmpRawTitle = null
          } else {
            _tmpRawTitle = _stmt.getText(_columnIndexOfRawTitle)
          }
          val _tmpRawText: String?
          if (_stmt.isNull(_columnIndexOfRawText)) {
            _tmpRawText = null
          } else {
            _tmpRawText = _stmt.getText(_columnIndexOfRawText)
          }
          val _tmpAcceptedAsTransaction: Boolean
          val _tmp: Int
          // accepted_as_transaction is stored as an integer: 0 is false and any other value is
          // true.
          _tmp = _stmt.getLong(_columnIndexOfAcceptedAsTransaction).toInt()
          _tmpAcceptedAsTransaction = _tmp != 0
          val _tmpRejectionReason: String?
          if (_stmt.isNull(_columnIndexOfRejectionReason)) {
            _tmpRejectionReason = null
          } else {
            _tmpRejectionReason = _stmt.getText(_columnIndexOfRejectionReason)
          }
          // Arguments are positional and must follow the RawEventEntity constructor order.
          _item = RawEventEntity(_tmpId,_tmpIdempotencyKey,_tmpSourceType,_tmpPackageName,_tmpAppName,_tmpSenderOrContact,_tmpTitleNormalized,_tmpTextNormalized,_tmpReceivedAt,_tmpOccurredAtGuess,_tmpRawPayloadHash,_tmpRawTitle,_tmpRawText,_tmpAcceptedAsTransaction,_tmpRejectionReason)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
