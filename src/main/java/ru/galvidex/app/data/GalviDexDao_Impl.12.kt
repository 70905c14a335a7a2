package ru.galvidex.app.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/*
 * Generated GalviDexDao implementation: queries that read recognition projections,
 * observations and reviews, mapping each row to its entity.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "ReplaceJavaStaticMethodWithKotlinAnalog"])
public class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  /**
   * Emits the whole projection list, newest first, and emits it again each time
   * recognition_v4_projections is invalidated. Rows with equal occurred_at have no fixed order
   * between them. An empty table yields an empty list, not null.
   */
  public override fun observeRecognitionProjections(): Flow<List<RecognitionV4ProjectionEntity>> {
    val _sql: String = "SELECT * FROM recognition_v4_projections ORDER BY occurred_at DESC"
    // The array names the only table whose changes re-run this query. If the SELECT ever reads
    // another table, add that table here, or the Flow will not refresh when that table changes.
    return createFlow(__db, false, arrayOf("recognition_v4_projections")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name, so the column order from SELECT * does not matter. A renamed
        // or dropped column makes this throw as soon as the query runs, instead of reading the
        // wrong column.
        val _columnIndexOfStableId: Int = getColumnIndexOrThrow(_stmt, "stable_id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amount_minor")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfSemanticType: Int = getColumnIndexOrThrow(_stmt, "semantic_type")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfAccountingEffect: Int = getColumnIndexOrThrow(_stmt, "accounting_effect")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfCounterpartyProvider: Int = getColumnIndexOrThrow(_stmt, "counterparty_provider")
        val _columnIndexOfMerchant: Int = getColumnIndexOrThrow(_stmt, "merchant")
        val _columnIndexOfCardLast4: Int = getColumnIndexOrThrow(_stmt, "card_last4")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfReviewRequired: Int = getColumnIndexOrThrow(_stmt, "review_required")
        val _columnIndexOfReviewReason: Int = getColumnIndexOrThrow(_stmt, "review_reason")
        val _columnIndexOfRawEventIdsJson: Int = getColumnIndexOrThrow(_stmt, "raw_event_ids_json")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        // Each run builds a new list, so one emission is not changed by a later one.
        val _result: MutableList<RecognitionV4ProjectionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecognitionV4ProjectionEntity
          val _tmpStableId: String
          _tmpStableId = _stmt.getText(_columnIndexOfStableId)
          val _tmpAmountMinor: Long
          _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpSemanticType: String
          _tmpSemanticType = _stmt.getText(_columnIndexOfSemanticType)
          val _tmpDirection: String
          _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          val _tmpAccountingEffect: String
          _tmpAccountingEffect = _stmt.getText(_columnIndexOfAccountingEffect)
          // In SQLite, reading a NULL column as text or integer does not signal the NULL. This
          // isNull check is what turns NULL into Kotlin null for the nullable fields.
          val _tmpProvider: String?
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          }
          val _tmpCounterpartyProvider: String?
          if (_stmt.isNull(_columnIndexOfCounterpartyProvider)) {
            _tmpCounterpartyProvider = null
          } else {
            _tmpCounterpartyProvider = _stmt.getText(_columnIndexOfCounterpartyProvider)
          }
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
          val _tmpConfidence: Double
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmpReviewRequired: Boolean
          val _tmp: Int
          // review_required is stored as an INTEGER. Any nonzero value maps to true: 1 gives true
          // and 0 gives false. toInt keeps only the low 32 bits, so a stored 4294967296 (2^32)
          // would read as false.
          _tmp = _stmt.getLong(_columnIndexOfReviewRequired).toInt()
          _tmpReviewRequired = _tmp != 0
          val _tmpReviewReason: String?
          if (_stmt.isNull(_columnIndexOfReviewReason)) {
            _tmpReviewReason = null
          } else {
            _tmpReviewReason = _stmt.getText(_columnIndexOfReviewReason)
          }
          val _tmpRawEventIdsJson: String
          _tmpRawEventIdsJson = _stmt.getText(_columnIndexOfRawEventIdsJson)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Arguments are passed by position, in the order the constructor declares its
          // parameters. Keep them in step with RecognitionV4ProjectionEntity if its fields are
          // reordered.
          _item =
              RecognitionV4ProjectionEntity(_tmpStableId,_tmpAmountMinor,_tmpCurrency,_tmpSemanticType,_tmpDirection,_tmpAccountingEffect,_tmpProvider,_tmpCounterpartyProvider,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpConfidence,_tmpReviewRequired,_tmpReviewReason,_tmpRawEventIdsJson,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even if mapping throws or collection is cancelled, so a failed
        // run never keeps a prepared statement open.
        _stmt.close()
      }
    }
  }

  /**
   * Only reviews with resolved = 0 are emitted, newest first. The list is re-emitted whenever
   * recognition_reviews changes.
   */
  public override fun observeOpenRecognitionReviews(): Flow<List<RecognitionReviewEntity>> {
    // The filter compares against exactly 0. A review stored with resolved = 2 is left out here,
    // and it also maps to true in resolvedBetween-style reads, so both paths agree.
    val _sql: String = "SELECT * FROM recognition_reviews WHERE resolved = 0 ORDER BY occurred_at DESC"
    return createFlow(__db, false, arrayOf("recognition_reviews")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfReviewId: Int = getColumnIndexOrThrow(_stmt, "review_id")
        val _columnIndexOfStableTransactionId: Int = getColumnIndexOrThrow(_stmt,
            "stable_transaction_id")
        val _columnIndexOfRawEventIdsJson: Int = getColumnIndexOrThrow(_stmt, "raw_event_ids_json")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfResolved: Int = getColumnIndexOrThrow(_stmt, "resolved")
        val _result: MutableList<RecognitionReviewEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecognitionReviewEntity
          val _tmpReviewId: String
          _tmpReviewId = _stmt.getText(_columnIndexOfReviewId)
          val _tmpStableTransactionId: String?
          if (_stmt.isNull(_columnIndexOfStableTransactionId)) {
            _tmpStableTransactionId = null
          } else {
            _tmpStableTransactionId = _stmt.getText(_columnIndexOfStableTransactionId)
          }
          val _tmpRawEventIdsJson: String
          _tmpRawEventIdsJson = _stmt.getText(_columnIndexOfRawEventIdsJson)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmpResolved: Boolean
          val _tmp: Int
          // resolved is stored as an INTEGER: 0 gives false and any nonzero value gives true, as
          // with the other flags.
          _tmp = _stmt.getLong(_columnIndexOfResolved).toInt()
          _tmpResolved = _tmp != 0
          _item =
              RecognitionReviewEntity(_tmpReviewId,_tmpStableTransactionId,_tmpRawEventIdsJson,_tmpReason,_tmpOccurredAt,_tmpResolved)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs once as a suspend call. It returns observations whose occurred_at lies in [from, to],
   * oldest first.
   */
  public override suspend fun recognitionObservationsBetween(from: Long, to: Long):
      List<RecognitionObservationEntity> {
    // BETWEEN includes both ends. With from = 100 and to = 200, rows at 100 and at 200 are both
    // returned. If from > to, the result is an empty list, not an error.
    val _sql: String =
        "SELECT * FROM recognition_observations WHERE occurred_at BETWEEN ? AND ? ORDER BY occurred_at"
    // The two flags are isReadOnly = true and inTransaction = false. The query only reads, so it
    // does not open a write transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bind positions start at 1, not 0. Position 1 fills the first ? (from) and position 2
        // fills the second ? (to).
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfObservationId: Int = getColumnIndexOrThrow(_stmt, "observation_id")
        val _columnIndexOfRawEventId: Int = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfIntent: Int = getColumnIndexOrThrow(_stmt, "intent")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfCanCreateCandidate: Int = getColumnIndexOrThrow(_stmt,
            "can_create_candidate")
        val _columnIndexOfRequiresTemporalAssembly: Int = getColumnIndexOrThrow(_stmt,
            "requires_temporal_assembly")
        val _columnIndexOfIsOpen: Int = getColumnIndexOrThrow(_stmt, "is_open")
        val _columnIndexOfStructuralFingerprint: Int = getColumnIndexOrThrow(_stmt,
            "structural_fingerprint")
        val _result: MutableList<RecognitionObservationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecognitionObservationEntity
          val _tmpObservationId: String
          _tmpObservationId = _stmt.getText(_columnIndexOfObservationId)
          // raw_event_id is nullable. Without the isNull check, a NULL would be read as 0 and
          // could not be told apart from a real id of 0.
          val _tmpRawEventId: Long?
          if (_stmt.isNull(_columnIndexOfRawEventId)) {
            _tmpRawEventId = null
          } else {
            _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          }
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmpTransport: String
          _tmpTransport = _stmt.getText(_columnIndexOfTransport)
          val _tmpProvider: String?
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          }
          val _tmpIntent: String
          _tmpIntent = _stmt.getText(_columnIndexOfIntent)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDirection: String
          _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          val _tmpConfidence: Double
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmpCanCreateCandidate: Boolean
          val _tmp: Int
          // Each of the three flags can_create_candidate, requires_temporal_assembly and is_open
          // maps 0 to false and any nonzero value to true.
          _tmp = _stmt.getLong(_columnIndexOfCanCreateCandidate).toInt()
          _tmpCanCreateCandidate = _tmp != 0
          val _tmpRequiresTemporalAssembly: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfRequiresTemporalAssembly).toInt()
          _tmpRequiresTemporalAssembly = _tmp_1 != 0
          val _tmpIsOpen: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsOpen).toInt()
          _tmpIsOpen = _tmp_2 != 0
          val _tmpStructuralFingerprint: String
          _tmpStructuralFingerprint = _stmt.getText(_columnIndexOfStructuralFingerprint)
          // This constructor also takes its arguments by position, so
          // RecognitionObservationEntity's parameter order must match this call.
          _item =
              RecognitionObservationEntity(_tmpObservationId,_tmpRawEventId,_tmpOccurredAt,_tmpTransport,_tmpProvider,_tmpIntent,_tmpStatus,_tmpDirection,_tmpConfidence,_tmpCanCreateCandidate,_tmpRequiresTemporalAssembly,_tmpIsOpen,_tmpStructuralFingerprint)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping as observeRecognitionProjections, but run once. It takes an inclusive occurred_at
   * range and returns rows oldest first instead of newest first.
   */
  public override suspend fun recognitionProjectionsBetween(from: Long, to: Long):
      List<RecognitionV4ProjectionEntity> {
    // Both bounds are inclusive. If from > to, no rows match and the result is empty.
    val _sql: String =
        "SELECT * FROM recognition_v4_projections WHERE occurred_at BETWEEN ? AND ? ORDER BY occurred_at"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfStableId: Int = getColumnIndexOrThrow(_stmt, "stable_id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amount_minor")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfSemanticType: Int = getColumnIndexOrThrow(_stmt, "semantic_type")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfAccountingEffect: Int = getColumnIndexOrThrow(_stmt, "accounting_effect")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfCounterpartyProvider: Int = getColumnIndexOrThrow(_stmt, "counterparty_provider")
        val _columnIndexOfMerchant: Int = getColumnIndexOrThrow(_stmt, "merchant")
        val _columnIndexOfCardLast4: Int = getColumnIndexOrThrow(_stmt, "card_last4")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfReviewRequired: Int = getColumnIndexOrThrow(_stmt, "review_required")
        val _columnIndexOfReviewReason: Int = getColumnIndexOrThrow(_stmt, "review_reason")
        val _columnIndexOfRawEventIdsJson: Int = getColumnIndexOrThrow(_stmt, "raw_event_ids_json")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<RecognitionV4ProjectionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecognitionV4ProjectionEntity
          val _tmpStableId: String
          _tmpStableId = _stmt.getText(_columnIndexOfStableId)
          val _tmpAmountMinor: Long
          _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpSemanticType: String
          _tmpSemanticType = _stmt.getText(_columnIndexOfSemanticType)
          val _tmpDirection: String
          _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          val _tmpAccountingEffect: String
          _tmpAccountingEffect = _stmt.getText(_columnIndexOfAccountingEffect)
          val _tmpProvider: String?
          if (_stmt.isNull(_columnIndexOfProvider)) {
            _tmpProvider = null
          } else {
            _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          }
          val _tmpCounterpartyProvider: String?
          if (_stmt.isNull(_columnIndexOfCounterpartyProvider)) {
            _tmpCounterpartyProvider = null
          } else {
            _tmpCounterpartyProvider = _stmt.getText(_columnIndexOfCounterpartyProvider)
          }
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
          val _tmpConfidence: Double
          _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          val _tmpReviewRequired: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfReviewRequired).toInt()
          _tmpReviewRequired = _tmp != 0
          val _tmpReviewReason: String?
          if (_stmt.isNull(_columnIndexOfReviewReason)) {
            _tmpReviewReason = null
          } else {
            _tmpReviewReason = _stmt.getText(_columnIndexOfReviewReason)
          }
          val _tmpRawEventIdsJson: String
          _tmpRawEventIdsJson = _stmt.getText(_columnIndexOfRawEventIdsJson)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              RecognitionV4ProjectionEntity(_tmpStableId,_tmpAmountMinor,_tmpCurrency,_tmpSemanticType,_tmpDirection,_tmpAccountingEffect,_tmpProvider,_tmpCounterpartyProvider,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpConfidence,_tmpReviewRequired,_tmpReviewReason,_tmpRawEventIdsJson,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every review in the inclusive occurred_at range, oldest first, whether resolved or
   * not. Unlike observeOpenRecognitionReviews, this does not filter on resolved.
   */
  public override suspend fun recognitionReviewsBetween(from: Long, to: Long):
      List<RecognitionReviewEntity> {
    val _sql: String =
        "SELECT * FROM recognition_reviews WHERE occurred_at BETWEEN ? AND ? ORDER BY occurred_at"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfReviewId: Int = getColumnIndexOrThrow(_stmt, "review_id")
        val _columnIndexOfStableTransactionId: Int = getColumnIndexOrThrow(_stmt,
            "stable_transaction_id")
        val _columnIndexOfRawEventIdsJson: Int = getColumnIndexOrThrow(_stmt, "raw_event_ids_json")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfResolved: Int = getColumnIndexOrThrow(_stmt, "resolved")
        val _result: MutableList<RecognitionReviewEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecognitionReviewEntity
          val _tmpReviewId: String
          _tmpReviewId = _stmt.getText(_columnIndexOfReviewId)
          // stable_transaction_id can be NULL, so a review is not always linked to a transaction.
          // Callers must handle null.
          val _tmpStableTransactionId: String?
          if (_stmt.isNull(_columnIndexOfStableTransactionId)) {
            _tmpStableTransactionId = null
          } else {
            _tmpStableTransactionId = _stmt.getText(_columnIndexOfStableTransactionId)
          }
          val _tmpRawEventIdsJson: String
          // The JSON text is returned as stored. It is not parsed or checked here.
          _tmpRawEventIdsJson = _stmt.getText(_columnIndexOfRawEventIdsJson)
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmpResolved: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfResolved).toInt()
          _tmpResolved = _tmp != 0
          _item =
              RecognitionReviewEntity(_tmpReviewId,_tmpStableTransactionId,_tmpRawEventIdsJson,_tmpReason,_tmpOccurredAt,_tmpResolved)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
