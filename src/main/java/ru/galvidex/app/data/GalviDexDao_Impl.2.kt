package ru.galvidex.app.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import ru.galvidex.app.domain.TransactionType

/**
 * Implements GalviDexDao on one RoomDatabase. Each adapter holds one fixed SQL statement and
 * binds entity fields to its ? placeholders by 1-based position, so each bind index must match the
 * column's place in the column list of that statement.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  /**
   * One converter instance is shared by every adapter. It turns enum-like fields into the text
   * stored in the table, so a stored value changes only if this converter changes.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  private val __insertAdapterOfHistoryUpgradeStateEntity: EntityInsertAdapter<HistoryUpgradeStateEntity>
  private val __insertAdapterOfBankProfileEntity: EntityInsertAdapter<BankProfileEntity>
  /**
   * Same columns as the adapter above, but INSERT OR REPLACE. Choose it when an existing profile
   * must be overwritten rather than kept.
   */
  private val __insertAdapterOfBankProfileEntity_1: EntityInsertAdapter<BankProfileEntity>
  private val __insertAdapterOfBankSourceBindingEntity:
      EntityInsertAdapter<BankSourceBindingEntity>
  private val __insertAdapterOfCategoryEntity: EntityInsertAdapter<CategoryEntity>
  private val __insertAdapterOfCategoryEntity_1: EntityInsertAdapter<CategoryEntity>
  private val __insertAdapterOfClassificationRuleEntity:
      EntityInsertAdapter<ClassificationRuleEntity>
  private val __insertAdapterOfFingerprintStatEntity:
      EntityInsertAdapter<FingerprintStatEntity>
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
   * Used for whole-row updates keyed by id. Every column is rewritten from the entity, so fields
   * the caller did not load are overwritten with whatever the entity holds.
   */
  private val __updateAdapterOfTransactionEntity: EntityDeleteOrUpdateAdapter<TransactionEntity>
  /**
   * All adapters are created once here and reused for every call. Each one only supplies SQL and
   * bindings; running the statement is left to the caller.
   */
  init {
    // The constructor parameter has the same name as the property, so this.__db is required.
    // Without it, the assignment would target the parameter itself.
    this.__db = __db
    this.__insertAdapterOfHistoryUpgradeStateEntity = HistoryUpgradeStateInsertAdapter()
    this.__insertAdapterOfBankProfileEntity = object :
        EntityInsertAdapter<BankProfileEntity>() {
      // OR IGNORE leaves an existing conflicting row untouched and writes nothing, so this variant
      // can only add profiles, never change one. The _1 adapter below is the same statement with
      // OR REPLACE.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `bank_profiles` (`id`,`display_name`,`default_name`,`adapter_key`,`is_custom_name`,`push_support`,`sms_support`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BankProfileEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.displayName)
        statement.bindText(3, entity.defaultName)
        val _tmp: String = __databaseConverters.adapterKey(entity.adapterKey)
        statement.bindText(4, _tmp)
        // Booleans are stored as integers: true becomes 1 and false becomes 0, then widened to
        // Long because bindLong takes Long.
        val _tmp_1: Int = if (entity.isCustomName) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: String = __databaseConverters.supportLevel(entity.pushSupport)
        statement.bindText(6, _tmp_2)
        val _tmp_3: String = __databaseConverters.supportLevel(entity.smsSupport)
        statement.bindText(7, _tmp_3)
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.updatedAt)
      }
    }
    this.__insertAdapterOfBankProfileEntity_1 = object :
        EntityInsertAdapter<BankProfileEntity>() {
      // OR REPLACE makes SQLite delete any row that conflicts on a unique or primary key, then
      // insert this one. Every column, including created_at, then comes from the entity, so the
      // caller must carry over the old created_at if it should survive.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `bank_profiles` (`id`,`display_name`,`default_name`,`adapter_key`,`is_custom_name`,`push_support`,`sms_support`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BankProfileEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.displayName)
        statement.bindText(3, entity.defaultName)
        val _tmp: String = __databaseConverters.adapterKey(entity.adapterKey)
        statement.bindText(4, _tmp)
        val _tmp_1: Int = if (entity.isCustomName) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: String = __databaseConverters.supportLevel(entity.pushSupport)
        statement.bindText(6, _tmp_2)
        val _tmp_3: String = __databaseConverters.supportLevel(entity.smsSupport)
        statement.bindText(7, _tmp_3)
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.updatedAt)
      }
    }
    // OR REPLACE: binding the same source again replaces its existing row, so the newest
    // bank_profile_id wins.
    this.__insertAdapterOfBankSourceBindingEntity = object :
        EntityInsertAdapter<BankSourceBindingEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `bank_source_bindings` (`source_type`,`source_key`,`bank_profile_id`,`origin`) VALUES (?,?,?,?)"

      // Enum-like fields are converted to text before binding. sourceType and origin cannot be
      // null here, so columns 1 and 4 are always set.
      protected override fun bind(statement: SQLiteStatement, entity: BankSourceBindingEntity) {
        val _tmp: String = __databaseConverters.sourceType(entity.sourceType)
        statement.bindText(1, _tmp)
        statement.bindText(2, entity.sourceKey)
        statement.bindText(3, entity.bankProfileId)
        val _tmp_1: String = __databaseConverters.bindingOrigin(entity.origin)
        statement.bindText(4, _tmp_1)
      }
    }
    this.__insertAdapterOfCategoryEntity = CategoryInsertAdapter()
    this.__insertAdapterOfCategoryEntity_1 = CategoryAltInsertAdapter()
    this.__insertAdapterOfClassificationRuleEntity = object :
        EntityInsertAdapter<ClassificationRuleEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. For example, id =
      // 0 inserts a fresh rule, while id = 42 targets row 42. Combined with OR REPLACE, a nonzero
      // id overwrites that rule in place.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `classification_rules` (`id`,`bank_profile_id`,`match_kind`,`match_value`,`merchant_override`,`type_override`,`category_id`,`enabled`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClassificationRuleEntity) {
        // Bound as a plain long even when it is 0. The SQL, not this code, decides that 0 means
        // "assign a new id".
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bankProfileId)
        val _tmp: String = __databaseConverters.matchKind(entity.matchKind)
        statement.bindText(3, _tmp)
        statement.bindText(4, entity.matchValue)
        val _tmpMerchantOverride: String? = entity.merchantOverride
        if (_tmpMerchantOverride == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMerchantOverride)
        }
        val _tmpTypeOverride: TransactionType? = entity.typeOverride
        // A null override stays NULL in the column. The converter is called only for a non-null
        // type.
        val _tmp_1: String? = if (_tmpTypeOverride == null) null
            else __databaseConverters.transactionType(_tmpTypeOverride)
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmp_1)
        }
        val _tmpCategoryId: String? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpCategoryId)
        }
        val _tmp_2: Int = if (entity.enabled) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
        statement.bindLong(9, entity.createdAt)
        statement.bindLong(10, entity.updatedAt)
      }
    }
    this.__insertAdapterOfFingerprintStatEntity = object :
        EntityInsertAdapter<FingerprintStatEntity>() {
      // OR IGNORE means a conflicting insert does not raise count or move last_seen_at on the
      // existing row. Any growth of those values has to happen through another statement.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `fingerprint_stats` (`bank_profile_id`,`source`,`fingerprint`,`parser_version`,`result`,`reason_code`,`count`,`confidence`,`first_seen_at`,`last_seen_at`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FingerprintStatEntity) {
        statement.bindText(1, entity.bankProfileId)
        val _tmp: String = __databaseConverters.eventSource(entity.source)
        statement.bindText(2, _tmp)
        statement.bindText(3, entity.fingerprint)
        statement.bindText(4, entity.parserVersion)
        statement.bindText(5, entity.result)
        val _tmpReasonCode: String? = entity.reasonCode
        if (_tmpReasonCode == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpReasonCode)
        }
        statement.bindLong(7, entity.count)
        // Stored as a REAL. No range check is made here, so any double the entity holds, including
        // NaN, is passed to SQLite as is.
        statement.bindDouble(8, entity.confidence)
        statement.bindLong(9, entity.firstSeenAt)
        statement.bindLong(10, entity.lastSeenAt)
      }
    }
    this.__insertAdapterOfCorrectionExampleEntity = object :
        EntityInsertAdapter<CorrectionExampleEntity>() {
      // OR ABORT: a key conflict throws and undoes only this statement. Earlier statements in the
      // same transaction stay applied unless the caller rolls back.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `correction_examples` (`id`,`transaction_id`,`bank_profile_id`,`source`,`fingerprint`,`reason`,`before_value`,`after_value`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CorrectionExampleEntity) {
        statement.bindLong(1, entity.id)
        val _tmpTransactionId: Long? = entity.transactionId
        if (_tmpTransactionId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpTransactionId)
        }
        // bank_profile_id is required here. Only transaction_id may be NULL, so an example can
        // exist without a linked transaction.
        statement.bindText(3, entity.bankProfileId)
        val _tmp: String = __databaseConverters.eventSource(entity.source)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.fingerprint)
        val _tmp_1: String = __databaseConverters.correctionReason(entity.reason)
        statement.bindText(6, _tmp_1)
        val _tmpBeforeValue: String? = entity.beforeValue
        if (_tmpBeforeValue == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpBeforeValue)
        }
        val _tmpAfterValue: String? = entity.afterValue
        if (_tmpAfterValue == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAfterValue)
        }
        statement.bindLong(9, entity.createdAt)
      }
    }
    this.__insertAdapterOfRawEventEntity = object : EntityInsertAdapter<RawEventEntity>() {
      // OR IGNORE: when this event conflicts with a stored row on any unique or primary key, the
      // insert is silently dropped and the stored row is kept. With id = 0, nullif lets SQLite
      // pick the id.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `raw_events` (`id`,`source`,`source_identifier`,`title`,`body`,`received_at`,`stable_hash`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RawEventEntity) {
        // The same nullif rule applies as in the other tables: 0 means "new row".
        statement.bindLong(1, entity.id)
        val _tmp: String = __databaseConverters.eventSource(entity.source)
        statement.bindText(2, _tmp)
        statement.bindText(3, entity.sourceIdentifier)
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTitle)
        }
        statement.bindText(5, entity.body)
        statement.bindLong(6, entity.receivedAt)
        statement.bindText(7, entity.stableHash)
      }
    }
    this.__insertAdapterOfNotificationPayloadEntity = NotificationPayloadInsertAdapter()
    this.__insertAdapterOfSmsPayloadEntity = SmsPayloadInsertAdapter()
    this.__insertAdapterOfPipelineEventEntity = object :
        EntityInsertAdapter<PipelineEventEntity>() {
      // OR ABORT with nullif on id: id = 0 always gets a new row, and a reused nonzero id throws
      // instead of overwriting.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `pipeline_events` (`id`,`raw_event_id`,`transaction_id`,`occurred_at`,`stage`,`outcome`,`reason_code`,`adapter_id`,`rule_id`,`confidence`,`details_json`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PipelineEventEntity) {
        // rawEventId and transactionId are both optional, so an event may be logged before either
        // row exists.
        statement.bindLong(1, entity.id)
        val _tmpRawEventId: Long? = entity.rawEventId
        if (_tmpRawEventId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpRawEventId)
        }
        val _tmpTransactionId: Long? = entity.transactionId
        if (_tmpTransactionId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpTransactionId)
        }
        statement.bindLong(4, entity.occurredAt)
        val _tmp: String = __databaseConverters.pipelineStage(entity.stage)
        statement.bindText(5, _tmp)
        statement.bindText(6, entity.outcome)
        val _tmpReasonCode: String? = entity.reasonCode
        if (_tmpReasonCode == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpReasonCode)
        }
        val _tmpAdapterId: String? = entity.adapterId
        if (_tmpAdapterId == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAdapterId)
        }
        val _tmpRuleId: String? = entity.ruleId
        if (_tmpRuleId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpRuleId)
        }
        val _tmpConfidence: Double? = entity.confidence
        if (_tmpConfidence == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpConfidence)
        }
        // details_json is non-null text. This code does not check that it holds valid JSON.
        statement.bindText(11, entity.detailsJson)
      }
    }
    this.__insertAdapterOfDiagnosticSessionEntity = DiagnosticSessionInsertAdapter()
    this.__insertAdapterOfRecognitionObservationEntity =
        RecognitionObservationInsertAdapter()
    this.__insertAdapterOfRecognitionV4ProjectionEntity =
        RecognitionV4ProjectionInsertAdapter()
    this.__insertAdapterOfRecognitionReviewEntity = RecognitionReviewInsertAdapter()
    // Twenty-three columns and twenty-three placeholders. Adding a column means adding it to the
    // list, to the VALUES list and to bind, in the same position each time. OR ABORT makes a
    // duplicate nonzero id throw.
    this.__insertAdapterOfTransactionEntity = object : EntityInsertAdapter<TransactionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `transactions` (`id`,`bank_profile_id`,`counterparty_bank_profile_id`,`category_id`,`amount_minor`,`currency`,`merchant`,`card_last4`,`occurred_at`,`direction`,`type`,`confidence`,`is_transfer_like`,`manual_override`,`transfer_group_id`,`created_at`,`updated_at`,`recognition_engine`,`recognition_v4_id`,`semantic_type`,`accounting_effect`,`review_required`,`review_reason`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bankProfileId)
        val _tmpCounterpartyBankProfileId: String? = entity.counterpartyBankProfileId
        if (_tmpCounterpartyBankProfileId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCounterpartyBankProfileId)
        }
        val _tmpCategoryId: String? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCategoryId)
        }
        // A missing amount is stored as NULL, not 0, so the two remain distinguishable when read
        // back.
        val _tmpAmountMinor: Long? = entity.amountMinor
        if (_tmpAmountMinor == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpAmountMinor)
        }
        statement.bindText(6, entity.currency)
        val _tmpMerchant: String? = entity.merchant
        if (_tmpMerchant == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMerchant)
        }
        val _tmpCardLast4: String? = entity.cardLast4
        if (_tmpCardLast4 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCardLast4)
        }
        statement.bindLong(9, entity.occurredAt)
        val _tmp: String = __databaseConverters.direction(entity.direction)
        statement.bindText(10, _tmp)
        val _tmp_1: String = __databaseConverters.transactionType(entity.type)
        statement.bindText(11, _tmp_1)
        // Confidence is stored as given. Nothing here clamps it to any range.
        statement.bindDouble(12, entity.confidence)
        val _tmp_2: Int = if (entity.isTransferLike) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.manualOverride) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        val _tmpTransferGroupId: String? = entity.transferGroupId
        if (_tmpTransferGroupId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpTransferGroupId)
        }
        statement.bindLong(16, entity.createdAt)
        statement.bindLong(17, entity.updatedAt)
        // recognition_engine is non-null and bound as text directly. recognition_v4_id beside it
        // may be NULL.
        statement.bindText(18, entity.recognitionEngine)
        val _tmpRecognitionV4Id: String? = entity.recognitionV4Id
        if (_tmpRecognitionV4Id == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpRecognitionV4Id)
        }
        val _tmpSemanticType: String? = entity.semanticType
        if (_tmpSemanticType == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpSemanticType)
        }
        val _tmpAccountingEffect: String? = entity.accountingEffect
        if (_tmpAccountingEffect == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpAccountingEffect)
        }
        // review_required uses the same 1/0 boolean storage as the other flags.
        val _tmp_4: Int = if (entity.reviewRequired) 1 else 0
        statement.bindLong(22, _tmp_4.toLong())
        val _tmpReviewReason: String? = entity.reviewReason
        if (_tmpReviewReason == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpReviewReason)
        }
      }
    }
    this.__insertAdapterOfTransactionSourceCrossRef = TransactionSourceCrossRefInsertAdapter()
    this.__updateAdapterOfTransactionEntity = object :
        EntityDeleteOrUpdateAdapter<TransactionEntity>() {
      // Twenty-four parameters: twenty-three for SET in the insert order, plus one more for the
      // WHERE clause. OR ABORT makes a constraint violation throw rather than skip the row.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `transactions` SET `id` = ?,`bank_profile_id` = ?,`counterparty_bank_profile_id` = ?,`category_id` = ?,`amount_minor` = ?,`currency` = ?,`merchant` = ?,`card_last4` = ?,`occurred_at` = ?,`direction` = ?,`type` = ?,`confidence` = ?,`is_transfer_like` = ?,`manual_override` = ?,`transfer_group_id` = ?,`created_at` = ?,`updated_at` = ?,`recognition_engine` = ?,`recognition_v4_id` = ?,`semantic_type` = ?,`accounting_effect` = ?,`review_required` = ?,`review_reason` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        // The id is written into SET with the same value used in WHERE, so the row keeps its id.
        // Binding a different value here would move the row to a new key.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bankProfileId)
        val _tmpCounterpartyBankProfileId: String? = entity.counterpartyBankProfileId
        if (_tmpCounterpartyBankProfileId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCounterpartyBankProfileId)
        }
        val _tmpCategoryId: String? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCategoryId)
        }
        val _tmpAmountMinor: Long? = entity.amountMinor
        if (_tmpAmountMinor == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpAmountMinor)
        }
        statement.bindText(6, entity.currency)
        val _tmpMerchant: String? = entity.merchant
        if (_tmpMerchant == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpMerchant)
        }
        val _tmpCardLast4: String? = entity.cardLast4
        if (_tmpCardLast4 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCardLast4)
        }
        statement.bindLong(9, entity.occurredAt)
        val _tmp: String = __databaseConverters.direction(entity.direction)
        statement.bindText(10, _tmp)
        val _tmp_1: String = __databaseConverters.transactionType(entity.type)
        statement.bindText(11, _tmp_1)
        statement.bindDouble(12, entity.confidence)
        val _tmp_2: Int = if (entity.isTransferLike) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.manualOverride) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        val _tmpTransferGroupId: String? = entity.transferGroupId
        if (_tmpTransferGroupId == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpTransferGroupId)
        }
        statement.bindLong(16, entity.createdAt)
        statement.bindLong(17, entity.updatedAt)
        statement.bindText(18, entity.recognitionEngine)
        val _tmpRecognitionV4Id: String? = entity.recognitionV4Id
        if (_tmpRecognitionV4Id == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpRecognitionV4Id)
        }
        val _tmpSemanticType: String? = entity.semanticType
        if (_tmpSemanticType == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpSemanticType)
        }
        val _tmpAccountingEffect: String? = entity.accountingEffect
        if (_tmpAccountingEffect == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpAccountingEffect)
        }
        val _tmp_4: Int = if (entity.reviewRequired) 1 else 0
        statement.bindLong(22, _tmp_4.toLong())
        val _tmpReviewReason: String? = entity.reviewReason
        if (_tmpReviewReason == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpReviewReason)
        }
        // Parameter 24 selects the row. If no row has this id, the UPDATE changes nothing and
        // raises no error.
        statement.bindLong(24, entity.id)
      }
    }
  }
}
