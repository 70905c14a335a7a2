package ru.galvidex.app.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

public class GalviDexDao_Impl : GalviDexDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfHistoryUpgradeStateEntity: EntityInsertAdapter<HistoryUpgradeStateEntity>

  private val __insertAdapterOfBankProfileEntity: EntityInsertAdapter<BankProfileEntity>

  private val __insertAdapterOfBankProfileEntity_1: EntityInsertAdapter<BankProfileEntity>

  private val __insertAdapterOfBankSourceBindingEntity:
      EntityInsertAdapter<BankSourceBindingEntity>

  private val __insertAdapterOfCategoryEntity: EntityInsertAdapter<CategoryEntity>

  private val __insertAdapterOfCategoryEntity_1: EntityInsertAdapter<CategoryEntity>

  private val __insertAdapterOfClassificationRuleEntity:
      EntityInsertAdapter<ClassificationRuleEntity>

  private val __insertAdapterOfFingerprintStatEntity: EntityInsertAdapter<FingerprintStatEntity>

  private val __insertAdapterOfCorrectionExampleEntity:
      EntityInsertAdapter<CorrectionExampleEntity>

  private val __insertAdapterOfRawEventEntity: EntityInsertAdapter<RawEventEntity>

  private val __insertAdapterOfNotificationPayloadEntity:
      EntityInsertAdapter<NotificationPayloadEntity>

  private val __insertAdapterOfSmsPayloadEntity: EntityInsertAdapter<SmsPayloadEntity>

  private val __insertAdapterOfPipelineEventEntity: EntityInsertAdapter<PipelineEventEntity>

  private val __insertAdapterOfDiagnosticSessionEntity:
      EntityInsertAdapter<DiagnosticSessionEntity>

  private val __insertAdapterOfRecognitionObservationEntity:
      EntityInsertAdapter<RecognitionObservationEntity>

  private val __insertAdapterOfRecognitionV4ProjectionEntity:
      EntityInsertAdapter<RecognitionV4ProjectionEntity>

  private val __insertAdapterOfRecognitionReviewEntity:
      EntityInsertAdapter<RecognitionReviewEntity>

  private val __insertAdapterOfTransactionEntity: EntityInsertAdapter<TransactionEntity>

  private val __insertAdapterOfTransactionSourceCrossRef:
      EntityInsertAdapter<TransactionSourceCrossRef>

  private val __updateAdapterOfTransactionEntity: EntityDeleteOrUpdateAdapter<TransactionEntity>

  /**
   * Every write runs inside its own transaction, so one call either fully applies or leaves the
   * table unchanged.
   */
  public override suspend fun saveHistoryUpgradeState(state: HistoryUpgradeStateEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHistoryUpgradeStateEntity.insert(_connection, state)
  }

  /**
   * insertBankProfile and upsertBankProfile use two separate adapters, so their handling of an
   * existing profile is set by those adapters, not by this method.
   */
  public override suspend fun insertBankProfile(profile: BankProfileEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBankProfileEntity.insert(_connection, profile)
  }

  public override suspend fun upsertBankProfile(profile: BankProfileEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBankProfileEntity_1.insert(_connection, profile)
  }

  public override suspend fun upsertBankBinding(binding: BankSourceBindingEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBankSourceBindingEntity.insert(_connection, binding)
  }

  /**
   * As with bank profiles, insertCategory and upsertCategory differ only in which adapter they
   * call.
   */
  public override suspend fun insertCategory(category: CategoryEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCategoryEntity.insert(_connection, category)
  }

  public override suspend fun upsertCategory(category: CategoryEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCategoryEntity_1.insert(_connection, category)
  }

  /**
   * Returns the row id produced by the adapter, so callers can refer to the stored rule.
   */
  public override suspend fun upsertRule(rule: ClassificationRuleEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfClassificationRuleEntity.insertAndReturnId(_connection,
        rule)
    _result
  }

  public override suspend fun insertFingerprintStat(stat: FingerprintStatEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfFingerprintStatEntity.insertAndReturnId(_connection, stat)
    _result
  }

  public override suspend fun insertCorrectionExample(example: CorrectionExampleEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCorrectionExampleEntity.insertAndReturnId(_connection,
        example)
    _result
  }

  public override suspend fun insertRawEvent(event: RawEventEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRawEventEntity.insertAndReturnId(_connection, event)
    _result
  }

  public override suspend fun insertNotificationPayload(payload: NotificationPayloadEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNotificationPayloadEntity.insert(_connection, payload)
  }

  public override suspend fun insertSmsPayload(payload: SmsPayloadEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSmsPayloadEntity.insert(_connection, payload)
  }

  public override suspend fun insertPipelineEvent(event: PipelineEventEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfPipelineEventEntity.insertAndReturnId(_connection, event)
    _result
  }

  public override suspend fun insertDiagnosticSession(session: DiagnosticSessionEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDiagnosticSessionEntity.insert(_connection, session)
  }

  /**
   * The upsert methods here call insert on their adapter; whether an existing row is replaced
   * depends on that adapter.
   */
  public override suspend fun upsertRecognitionObservation(observation: RecognitionObservationEntity):
      Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecognitionObservationEntity.insert(_connection, observation)
  }

  public override suspend fun upsertRecognitionProjection(projection: RecognitionV4ProjectionEntity):
      Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecognitionV4ProjectionEntity.insert(_connection, projection)
  }

  public override suspend fun upsertRecognitionReview(review: RecognitionReviewEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRecognitionReviewEntity.insert(_connection, review)
  }

  public override suspend fun insertTransaction(transaction: TransactionEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfTransactionEntity.insertAndReturnId(_connection,
        transaction)
    _result
  }

  /**
   * Links one transaction to one source record; repeat links follow the adapter's conflict
   * handling.
   */
  public override suspend fun linkSource(link: TransactionSourceCrossRef): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTransactionSourceCrossRef.insert(_connection, link)
  }

  /**
   * Rows are matched by primary key; when no row matches, nothing changes and no error is raised.
   */
  public override suspend fun updateTransaction(transaction: TransactionEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTransactionEntity.handle(_connection, transaction)
  }

  public override suspend fun historyUpgradeState(): HistoryUpgradeStateEntity? {
    // The state is kept as a single row with id 1; any other id is never read back.
    val _sql: String = "SELECT * FROM history_upgrade_state WHERE id = 1"
    // Read-only and outside a transaction, unlike the writes above, which all pass isReadOnly =
    // false and inTransaction = true.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are resolved before stepping, so a table missing one of them throws even when it
        // holds no row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVersionCode: Int = getColumnIndexOrThrow(_stmt, "version_code")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completed_at")
        val _columnIndexOfSummaryJson: Int = getColumnIndexOrThrow(_stmt, "summary_json")
        val _result: HistoryUpgradeStateEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          // Stored as a 64-bit integer and narrowed to Int, so values beyond the Int range wrap
          // instead of failing.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpVersionCode: Int
          _tmpVersionCode = _stmt.getLong(_columnIndexOfVersionCode).toInt()
          val _tmpCompletedAt: Long
          _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt)
          val _tmpSummaryJson: String
          _tmpSummaryJson = _stmt.getText(_columnIndexOfSummaryJson)
          _result = HistoryUpgradeStateEntity(
            id = _tmpId,
            versionCode = _tmpVersionCode,
            completedAt = _tmpCompletedAt,
            summaryJson = _tmpSummaryJson,
          )
        } else {
          // Callers get null, not an exception, when the row is absent.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun enabledRulesSnapshot(): List<ClassificationRuleEntity> {
    // Only enabled rules, most recently updated first; the row mapping is handed to
    // readEnabledRules along with the same connection.
    val _sql: String = "SELECT * FROM classification_rules WHERE enabled = 1 ORDER BY updated_at DESC"
    return performSuspending(__db, true, false) { _connection ->
      _connection.readEnabledRules(_sql, this@GalviDexDao_Impl,
          _connection)
    }
  }
}
