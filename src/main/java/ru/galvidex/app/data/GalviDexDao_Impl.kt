package ru.galvidex.app.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  /**
   * One converter instance serves every query of this DAO, so it is created here rather than per
   * call.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  private val __insertAdapterOfHistoryUpgradeStateEntity:
      EntityInsertAdapter<HistoryUpgradeStateEntity>

  private val __insertAdapterOfBankProfileEntity: EntityInsertAdapter<BankProfileEntity>

  /**
   * A second insert adapter for the same entity; check which DAO methods use each before merging
   * the two.
   */
  private val __insertAdapterOfBankProfileEntity_1: EntityInsertAdapter<BankProfileEntity>

  private val __insertAdapterOfBankSourceBindingEntity: EntityInsertAdapter<BankSourceBindingEntity>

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

  /**
   * TransactionEntity is the only entity with an update adapter, so no other table is changed
   * through this path.
   */
  private val __updateAdapterOfTransactionEntity: EntityDeleteOrUpdateAdapter<TransactionEntity>

  public companion object {
    // Empty because DatabaseConverters is built directly above, so nothing needs to be registered
    // with the database builder.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
