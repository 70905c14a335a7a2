/*
 * Implements the app's data-access interface on one Room database, turning entities into bound SQL
 * and result rows back into entities. Writes go through insert and update adapters built once in
 * init and reused by short suspend methods, each run by performSuspending on a writable connection
 * inside its own transaction. Reads prepare a statement, look up column positions by name, step
 * through the rows and close the statement in finally. Observed reads are wrapped by createFlow
 * and rerun when a named table changes. One DatabaseConverters instance carries enums to text and
 * back, and transactions are joined to their raw events by a two-pass read plus one batched
 * relation fetch.
 */
package ru.galvidex.app.data

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import ru.galvidex.app.domain.BankAdapterKey
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BankSupportLevel
import ru.galvidex.app.domain.BindingOrigin
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionType

/**
 * Implements GalviDexDao on one RoomDatabase. Each adapter holds one fixed SQL statement and
 * binds entity fields to its ? placeholders by 1-based position, so each bind index must match the
 * column's place in the column list of that statement.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  /**
   * Database that every statement in this class runs against. performSuspending and createFlow
   * take it to obtain a connection for each call, so no connection is held between calls and every
   * public method gets a fresh one for the length of its block.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance shared by every adapter and row reader, so text written for an enum by
   * an adapter is decoded by the same mapping when it is read back. Booleans never pass through
   * it: they are coded inline as 1 and 0 on write and as not-zero on read.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  /**
   * Insert adapter for the history upgrade state; saveHistoryUpgradeState is its only user.
   */
  private val __insertAdapterOfHistoryUpgradeStateEntity:
      EntityInsertAdapter<HistoryUpgradeStateEntity>

  /**
   * Bank profile adapter whose statement is INSERT OR IGNORE. When the new row conflicts with an
   * existing key, the statement writes nothing and the stored profile keeps all its values, so
   * insertBankProfile, its only user, never overwrites a profile that is already there.
   */
  private val __insertAdapterOfBankProfileEntity: EntityInsertAdapter<BankProfileEntity>

  /**
   * Second bank profile adapter, differing from the first only in OR REPLACE. A conflicting row is
   * deleted and the new one written in full, so every column, created_at included, comes from the
   * passed entity. upsertBankProfile is its only user; a caller that wants to keep the original
   * creation time has to copy it into the entity first.
   */
  private val __insertAdapterOfBankProfileEntity_1: EntityInsertAdapter<BankProfileEntity>

  /**
   * Adapter for bank source bindings with OR REPLACE, used by upsertBankBinding; a binding that
   * conflicts with a stored key replaces that row rather than failing.
   */
  private val __insertAdapterOfBankSourceBindingEntity: EntityInsertAdapter<BankSourceBindingEntity>

  /**
   * The two category adapters are assigned from separate classes in init; this one serves
   * insertCategory, and the _1 field below serves upsertCategory.
   */
  private val __insertAdapterOfCategoryEntity: EntityInsertAdapter<CategoryEntity>

  private val __insertAdapterOfCategoryEntity_1: EntityInsertAdapter<CategoryEntity>

  /**
   * Rule adapter whose statement turns an id of 0 into NULL and uses OR REPLACE. upsertRule calls
   * insertAndReturnId on it, so a rule passed with id 0 receives a new database id, while a rule
   * passed with a stored id overwrites that row.
   */
  private val __insertAdapterOfClassificationRuleEntity:
      EntityInsertAdapter<ClassificationRuleEntity>

  /**
   * Fingerprint stat adapter with OR IGNORE. Inserting a stat that conflicts with a stored key
   * leaves the old row, its count and its first_seen_at untouched; incrementFingerprintStat is the
   * method that changes such a row afterwards.
   */
  private val __insertAdapterOfFingerprintStatEntity: EntityInsertAdapter<FingerprintStatEntity>

  private val __insertAdapterOfCorrectionExampleEntity:
      EntityInsertAdapter<CorrectionExampleEntity>

  /**
   * Raw event adapter; insertRawEvent returns the id reported by insertAndReturnId, and because of
   * OR IGNORE an event that conflicts with a stored key is not written a second time.
   */
  private val __insertAdapterOfRawEventEntity: EntityInsertAdapter<RawEventEntity>

  private val __insertAdapterOfNotificationPayloadEntity:
      EntityInsertAdapter<NotificationPayloadEntity>

  private val __insertAdapterOfSmsPayloadEntity: EntityInsertAdapter<SmsPayloadEntity>

  /**
   * Pipeline event adapter with OR ABORT: a key conflict raises an exception out of
   * insertPipelineEvent, and the write transaction it ran in is rolled back.
   */
  private val __insertAdapterOfPipelineEventEntity: EntityInsertAdapter<PipelineEventEntity>

  private val __insertAdapterOfDiagnosticSessionEntity:
      EntityInsertAdapter<DiagnosticSessionEntity>

  private val __insertAdapterOfRecognitionObservationEntity:
      EntityInsertAdapter<RecognitionObservationEntity>

  private val __insertAdapterOfRecognitionV4ProjectionEntity:
      EntityInsertAdapter<RecognitionV4ProjectionEntity>

  private val __insertAdapterOfRecognitionReviewEntity:
      EntityInsertAdapter<RecognitionReviewEntity>

  /**
   * Transaction insert adapter binding all 23 columns. insertTransaction returns the new row id,
   * and a key conflict aborts with an exception instead of replacing the stored transaction.
   */
  private val __insertAdapterOfTransactionEntity: EntityInsertAdapter<TransactionEntity>

  private val __insertAdapterOfTransactionSourceCrossRef:
      EntityInsertAdapter<TransactionSourceCrossRef>

  /**
   * Update adapter for transactions, matched on id; updateTransaction runs it through handle with
   * one entity at a time.
   */
  private val __updateAdapterOfTransactionEntity: EntityDeleteOrUpdateAdapter<TransactionEntity>

  /**
   * Stores the database and builds every adapter. Building an adapter only captures its SQL text
   * and bind code: no statement is prepared and nothing touches the database until a DAO method
   * runs. The anonymous adapters reach __databaseConverters through the enclosing instance, which
   * is already set because its declaration comes before this block and Kotlin runs initializers in
   * declaration order.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfHistoryUpgradeStateEntity = HistoryUpgradeStateInsertAdapter()
    this.__insertAdapterOfBankProfileEntity = object :
        EntityInsertAdapter<BankProfileEntity>() {
      // The column list fixes positions 1 to 9, so bind below must use index 1 for id, 4 for
      // adapter_key and 9 for updated_at. Adding a column means inserting it in both this list and
      // the bind sequence at the same place, and doing the same in the REPLACE twin below.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `bank_profiles` (`id`,`display_name`,`default_name`,`adapter_key`,`is_custom_name`,`push_support`,`sms_support`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BankProfileEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.displayName)
        statement.bindText(3, entity.defaultName)
        // The adapter key enum is stored as the text the converter returns; observeBankProfiles,
        // the snapshot and bankProfile read it back through the converter's String overload, so
        // the two directions must agree for a profile to round-trip.
        val _tmp: String = __databaseConverters.adapterKey(entity.adapterKey)
        statement.bindText(4, _tmp)
        // Booleans become 1 or 0 here and are read back with != 0, so any nonzero stored value
        // counts as true on the way out.
        val _tmp_1: Int = if (entity.isCustomName) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        val _tmp_2: String = __databaseConverters.supportLevel(entity.pushSupport)
        statement.bindText(6, _tmp_2)
        val _tmp_3: String = __databaseConverters.supportLevel(entity.smsSupport)
        statement.bindText(7, _tmp_3)
        // Timestamps are bound as plain longs with no conversion; the unit is whatever the caller
        // puts in the entity, and the readers hand the same number back.
        statement.bindLong(8, entity.createdAt)
        statement.bindLong(9, entity.updatedAt)
      }
    }
    this.__insertAdapterOfBankProfileEntity_1 = object :
        EntityInsertAdapter<BankProfileEntity>() {
      // Same nine columns and bind order as the IGNORE variant; only the conflict clause differs,
      // which is why the two bind bodies must stay identical position by position.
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
    this.__insertAdapterOfBankSourceBindingEntity = object :
        EntityInsertAdapter<BankSourceBindingEntity>() {
      // Four columns: source_type is converted to text at position 1 and origin at position 4,
      // while source_key and bank_profile_id are bound as given.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `bank_source_bindings` (`source_type`,`source_key`,`bank_profile_id`,`origin`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BankSourceBindingEntity) {
        // Converting the source type with the same converter that bankBinding uses for its lookup
        // keeps stored and queried texts equal, so a binding written here is found by that method.
        val _tmp: String = __databaseConverters.sourceType(entity.sourceType)
        statement.bindText(1, _tmp)
        statement.bindText(2, entity.sourceKey)
        statement.bindText(3, entity.bankProfileId)
        val _tmp_1: String = __databaseConverters.bindingOrigin(entity.origin)
        statement.bindText(4, _tmp_1)
      }
    }
    this.__insertAdapterOfCategoryEntity = CategoryInsertIgnoreAdapter()
    this.__insertAdapterOfCategoryEntity_1 = CategoryInsertReplaceAdapter()
    this.__insertAdapterOfClassificationRuleEntity = object :
        EntityInsertAdapter<ClassificationRuleEntity>() {
      // nullif(?, 0) turns a bound id of 0 into NULL, letting the database choose the id. Example:
      // a new rule with id 0 is stored under a fresh id, say 12, which upsertRule returns; saving
      // it again with id 12 replaces row 12 because of OR REPLACE, keeping one row per rule.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `classification_rules` (`id`,`bank_profile_id`,`match_kind`,`match_value`,`merchant_override`,`type_override`,`category_id`,`enabled`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClassificationRuleEntity) {
        // The id is always bound, 0 included; the nullif in the SQL, not this code, decides
        // whether it reaches the table as NULL.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.bankProfileId)
        val _tmp: String = __databaseConverters.matchKind(entity.matchKind)
        statement.bindText(3, _tmp)
        statement.bindText(4, entity.matchValue)
        // A null merchant override is bound with bindNull, so the column holds SQL NULL; every
        // rule reader tests isNull before getText and maps it back to null.
        val _tmpMerchantOverride: String? = entity.merchantOverride
        if (_tmpMerchantOverride == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMerchantOverride)
        }
        // A null type override skips the converter entirely and is stored as NULL; only a present
        // value is converted to text before binding at position 6.
        val _tmpTypeOverride: TransactionType? = entity.typeOverride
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
        // enabled is stored as 1 or 0. enabledRules and enabledRulesSnapshot filter on enabled = 1
        // in SQL, so a rule written with enabled false drops out of both while still appearing in
        // observeRules and allRulesSnapshot.
        val _tmp_2: Int = if (entity.enabled) 1 else 0
        statement.bindLong(8, _tmp_2.toLong())
        statement.bindLong(9, entity.createdAt)
        statement.bindLong(10, entity.updatedAt)
      }
    }
    this.__insertAdapterOfFingerprintStatEntity = object :
        EntityInsertAdapter<FingerprintStatEntity>() {
      // OR IGNORE: if the stat's key already exists, the row, including its count and
      // first_seen_at, stays as it was. The ten columns bind in list order, with count at 7,
      // confidence at 8 and the two timestamps last.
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
        // count is stored as given on the first insert; later growth happens only through the
        // count+1 expression in incrementFingerprintStat, never through this adapter.
        statement.bindLong(7, entity.count)
        statement.bindDouble(8, entity.confidence)
        statement.bindLong(9, entity.firstSeenAt)
        statement.bindLong(10, entity.lastSeenAt)
      }
    }
    this.__insertAdapterOfCorrectionExampleEntity = object :
        EntityInsertAdapter<CorrectionExampleEntity>() {
      // OR ABORT with nullif on the id: an example passed with id 0 gets a database id, while one
      // whose id or other unique key is already stored raises a constraint error out of
      // insertCorrectionExample.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `correction_examples` (`id`,`transaction_id`,`bank_profile_id`,`source`,`fingerprint`,`reason`,`before_value`,`after_value`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CorrectionExampleEntity) {
        statement.bindLong(1, entity.id)
        // transaction_id is optional: a null keeps the example unlinked and is written as NULL, a
        // present id is bound as a long at position 2.
        val _tmpTransactionId: Long? = entity.transactionId
        if (_tmpTransactionId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpTransactionId)
        }
        statement.bindText(3, entity.bankProfileId)
        val _tmp: String = __databaseConverters.eventSource(entity.source)
        statement.bindText(4, _tmp)
        statement.bindText(5, entity.fingerprint)
        // The correction reason enum is stored as converter text and decoded by the same converter
        // in observeCorrectionExamples and correctionExamplesBetween.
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
      // Raw events combine nullif, for a database-chosen id, with OR IGNORE, so inserting an event
      // that collides with an existing key writes nothing instead of adding a second copy.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `raw_events` (`id`,`source`,`source_identifier`,`title`,`body`,`received_at`,`stable_hash`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RawEventEntity) {
        statement.bindLong(1, entity.id)
        val _tmp: String = __databaseConverters.eventSource(entity.source)
        statement.bindText(2, _tmp)
        statement.bindText(3, entity.sourceIdentifier)
        // title is the only optional text here; body, source_identifier and stable_hash are bound
        // as non-null strings.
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
      // Eleven columns: id is database-chosen through nullif, the two link columns and four
      // descriptive columns are optional, and details_json is always written.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `pipeline_events` (`id`,`raw_event_id`,`transaction_id`,`occurred_at`,`stage`,`outcome`,`reason_code`,`adapter_id`,`rule_id`,`confidence`,`details_json`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PipelineEventEntity) {
        statement.bindLong(1, entity.id)
        // raw_event_id and transaction_id are bound independently, so one event may point at a raw
        // event, a transaction, both or neither; pipelineForRaw and pipelineForExport find events
        // through raw_event_id only.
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
        // confidence is nullable here, unlike fingerprint stats and transactions where it is
        // always bound with bindDouble; a null becomes SQL NULL and the readers use isNull to
        // restore it.
        val _tmpConfidence: Double? = entity.confidence
        if (_tmpConfidence == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpConfidence)
        }
        statement.bindText(11, entity.detailsJson)
      }
    }
    this.__insertAdapterOfDiagnosticSessionEntity = DiagnosticSessionInsertAdapter()
    this.__insertAdapterOfRecognitionObservationEntity =
        RecognitionObservationInsertAdapter()
    this.__insertAdapterOfRecognitionV4ProjectionEntity =
        RecognitionV4ProjectionInsertAdapter()
    this.__insertAdapterOfRecognitionReviewEntity = RecognitionReviewInsertAdapter()
    this.__insertAdapterOfTransactionEntity = object : EntityInsertAdapter<TransactionEntity>() {
      // Twenty-three columns in a fixed order: id at 1, occurred_at at 9, direction at 10, type at
      // 11, confidence at 12, the booleans at 13, 14 and 22, and review_reason last at 23. The
      // bind code below follows this order exactly, and the update adapter repeats it.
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
        // amount_minor may be null, so a transaction without a known amount is stored with NULL
        // rather than zero, and readers return null for it.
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
        // direction and type go through the converter, while semantic_type and accounting_effect
        // further down are plain strings written without conversion.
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
        // recognition_engine is stored as given; v4TransactionsForRawIds selects rows where this
        // column equals the literal 'V4', so that exact text decides whether a transaction is
        // found there.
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
        // review_required is stored as 1 or 0 and read back with != 0 by every transaction reader.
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
    this.__insertAdapterOfTransactionSourceCrossRef = TransactionSourceInsertAdapter()
    this.__updateAdapterOfTransactionEntity = object :
        EntityDeleteOrUpdateAdapter<TransactionEntity>() {
      // Twenty-four placeholders: the 23 SET values in the same order as the insert, then the
      // WHERE id. id appears in both places, so the row keeps its id and is found by it.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `transactions` SET `id` = ?,`bank_profile_id` = ?,`counterparty_bank_profile_id` = ?,`category_id` = ?,`amount_minor` = ?,`currency` = ?,`merchant` = ?,`card_last4` = ?,`occurred_at` = ?,`direction` = ?,`type` = ?,`confidence` = ?,`is_transfer_like` = ?,`manual_override` = ?,`transfer_group_id` = ?,`created_at` = ?,`updated_at` = ?,`recognition_engine` = ?,`recognition_v4_id` = ?,`semantic_type` = ?,`accounting_effect` = ?,`review_required` = ?,`review_reason` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        // Positions 1 to 23 mirror the insert adapter's binding, so a new column must be added to
        // both adapters at matching positions and to every transaction reader's constructor call.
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
        // The WHERE clause takes the same entity.id as position 1. When no row has that id, the
        // UPDATE matches nothing and no error is raised.
        statement.bindLong(24, entity.id)
      }
    }
  }

  /**
   * Every write method runs through performSuspending with isReadOnly false and inTransaction
   * true, so each call gets a writable connection and its own transaction that commits when the
   * block returns and rolls back if it throws.
   */
  public override suspend fun saveHistoryUpgradeState(state: HistoryUpgradeStateEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHistoryUpgradeStateEntity.insert(_connection, state)
  }

  /**
   * Goes through the IGNORE adapter, so an existing profile with the same key is left exactly as
   * it is.
   */
  public override suspend fun insertBankProfile(profile: BankProfileEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBankProfileEntity.insert(_connection, profile)
  }

  /**
   * Goes through the REPLACE adapter, so a stored profile with the same key is swapped for the
   * passed one in full.
   */
  public override suspend fun upsertBankProfile(profile: BankProfileEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBankProfileEntity_1.insert(_connection, profile)
  }

  /**
   * Stores the binding of one source to a bank profile, replacing a conflicting binding.
   */
  public override suspend fun upsertBankBinding(binding: BankSourceBindingEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBankSourceBindingEntity.insert(_connection, binding)
  }

  /**
   * Uses the first category adapter; upsertCategory below uses the second.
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
   * Returns the id from insertAndReturnId, which gives callers the database-chosen id when the
   * rule was passed with id 0.
   */
  public override suspend fun upsertRule(rule: ClassificationRuleEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfClassificationRuleEntity.insertAndReturnId(_connection,
        rule)
    _result
  }

  /**
   * Returns what insertAndReturnId reports. Under OR IGNORE a conflicting stat writes no row, and
   * the stored row is then changed only through incrementFingerprintStat.
   */
  public override suspend fun insertFingerprintStat(stat: FingerprintStatEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfFingerprintStatEntity.insertAndReturnId(_connection, stat)
    _result
  }

  /**
   * Inserts one correction example and returns its id; a key conflict throws because of OR ABORT
   * and nothing is stored.
   */
  public override suspend fun insertCorrectionExample(example: CorrectionExampleEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCorrectionExampleEntity.insertAndReturnId(_connection,
        example)
    _result
  }

  /**
   * Inserts a raw event and returns its id from insertAndReturnId; under OR IGNORE a duplicate
   * writes nothing.
   */
  public override suspend fun insertRawEvent(event: RawEventEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRawEventEntity.insertAndReturnId(_connection, event)
    _result
  }

  /**
   * Stores a notification payload; nothing is returned, since the payload carries the raw_event_id
   * it belongs to.
   */
  public override suspend fun insertNotificationPayload(payload: NotificationPayloadEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNotificationPayloadEntity.insert(_connection, payload)
  }

  public override suspend fun insertSmsPayload(payload: SmsPayloadEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSmsPayloadEntity.insert(_connection, payload)
  }

  /**
   * Inserts a pipeline event and returns its id; the stage enum is converted inside the adapter.
   */
  public override suspend fun insertPipelineEvent(event: PipelineEventEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfPipelineEventEntity.insertAndReturnId(_connection, event)
    _result
  }

  /**
   * Stores a diagnostic session without returning an id; sessions are keyed by a text id the
   * caller supplies, as diagnosticSession shows.
   */
  public override suspend fun insertDiagnosticSession(session: DiagnosticSessionEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDiagnosticSessionEntity.insert(_connection, session)
  }

  /**
   * The three recognition writes go through adapters assigned in init from separate classes; each
   * runs in its own write transaction and returns nothing.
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

  /**
   * Inserts the transaction and returns its new id, which linkSource can then use to connect raw
   * events to it.
   */
  public override suspend fun insertTransaction(transaction: TransactionEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfTransactionEntity.insertAndReturnId(_connection,
        transaction)
    _result
  }

  /**
   * Adds one link between a transaction and a raw event; every reader that returns
   * TransactionWithSources loads sources through these links.
   */
  public override suspend fun linkSource(link: TransactionSourceCrossRef): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTransactionSourceCrossRef.insert(_connection, link)
  }

  /**
   * Runs the update adapter's handle with one entity. The count of changed rows is not returned,
   * so a call with an id that is not stored completes without any signal.
   */
  public override suspend fun updateTransaction(transaction: TransactionEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTransactionEntity.handle(_connection, transaction)
  }

  /**
   * Reads the single history upgrade row kept under id 1, or null when none exists. It uses
   * isReadOnly true and no transaction, the pattern for every single-statement read below.
   */
  public override suspend fun historyUpgradeState(): HistoryUpgradeStateEntity? {
    val _sql: String = "SELECT * FROM history_upgrade_state WHERE id = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once before stepping; getColumnIndexOrThrow
        // throws when the result lacks a column, so a table missing one fails here rather than
        // partway through a row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVersionCode: Int = getColumnIndexOrThrow(_stmt, "version_code")
        val _columnIndexOfCompletedAt: Int = getColumnIndexOrThrow(_stmt, "completed_at")
        val _columnIndexOfSummaryJson: Int = getColumnIndexOrThrow(_stmt, "summary_json")
        val _result: HistoryUpgradeStateEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          // Integer columns are read as long and narrowed with toInt, which keeps only the low 32
          // bits of a larger stored value.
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
          // step returned false, so there is no row and absence is reported as null instead of an
          // exception.
          _result = null
        }
        _result
      } finally {
        // The statement is closed in finally on both the normal and the exception path, after the
        // result object has been built from it.
        _stmt.close()
      }
    }
  }

  public override suspend fun enabledRulesSnapshot(): List<ClassificationRuleEntity> {
    // Only enabled rules, most recently updated first; the row mapping is handed to
    // enabledRulesSnapshotLambda0 along with the same connection.
    val _sql: String = "SELECT * FROM classification_rules WHERE enabled = 1 ORDER BY updated_at DESC"
    // A single SELECT with no follow-up query, so it runs on a read-only connection without a
    // transaction.
    return performSuspending(__db, true, false) { _connection ->
      enabledRulesSnapshotLambda0(_sql, this@GalviDexDao_Impl, _connection)
    }
  }

  // Maps every row of the given classification rule query to an entity.
  private fun enabledRulesSnapshotLambda0(
    _sql: String,
    dao: GalviDexDao_Impl,
    _connection: SQLiteConnection,
  ): List<ClassificationRuleEntity> {
    // dao is the same object as this; the converters are reached through it for the two enum
    // columns.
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
      // Each step moves to the next row and the loop ends when step returns false, so an empty
      // result gives an empty list rather than null.
      while (_stmt.step()) {
        val _item: ClassificationRuleEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpBankProfileId: String
        _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
        val _tmpMatchKind: RuleMatchKind
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfMatchKind)
        // match_kind is stored as text and turned back into the enum by the converter overload
        // that takes a String.
        _tmpMatchKind = dao.__databaseConverters.matchKind(_tmp)
        val _tmpMatchValue: String
        _tmpMatchValue = _stmt.getText(_columnIndexOfMatchValue)
        val _tmpMerchantOverride: String?
        if (_stmt.isNull(_columnIndexOfMerchantOverride)) {
          _tmpMerchantOverride = null
        } else {
          _tmpMerchantOverride = _stmt.getText(_columnIndexOfMerchantOverride)
        }
        // A nullable enum is read in two steps: a NULL column yields null text and then a null
        // override without calling the converter; only non-null text is converted.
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
          _tmpTypeOverride = dao.__databaseConverters.transactionType(_tmp_1)
        }
        val _tmpCategoryId: String?
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategoryId = null
        } else {
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
        }
        val _tmpEnabled: Boolean
        val _tmp_2: Int
        // enabled is read as not-zero, though the WHERE clause already limited rows to enabled =
        // 1, so every rule this returns has enabled true.
        _tmp_2 = _stmt.getLong(_columnIndexOfEnabled).toInt()
        _tmpEnabled = _tmp_2 != 0
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        // Arguments are positional, so their order must match the ClassificationRuleEntity
        // constructor; every rule reader in this class passes the same ten values in the same
        // order.
        _item = ClassificationRuleEntity(_tmpId,_tmpBankProfileId,_tmpMatchKind,_tmpMatchValue,_tmpMerchantOverride,_tmpTypeOverride,_tmpCategoryId,_tmpEnabled,_tmpCreatedAt,_tmpUpdatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns a flow that runs this query on a read-only connection without a transaction and reruns
   * it each time bank_profiles changes, emitting the whole list sorted by display_name on every
   * run.
   */
  public override fun observeBankProfiles(): Flow<List<BankProfileEntity>> {
    val _sql: String = "SELECT * FROM bank_profiles ORDER BY display_name"
    return createFlow(__db, false, arrayOf("bank_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
        val _columnIndexOfDefaultName: Int = getColumnIndexOrThrow(_stmt, "default_name")
        val _columnIndexOfAdapterKey: Int = getColumnIndexOrThrow(_stmt, "adapter_key")
        val _columnIndexOfIsCustomName: Int = getColumnIndexOrThrow(_stmt, "is_custom_name")
        val _columnIndexOfPushSupport: Int = getColumnIndexOrThrow(_stmt, "push_support")
        val _columnIndexOfSmsSupport: Int = getColumnIndexOrThrow(_stmt, "sms_support")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        // A fresh list is built on every run, so each emission of the flow is a separate list
        // object.
        val _result: MutableList<BankProfileEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BankProfileEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDefaultName: String
          _tmpDefaultName = _stmt.getText(_columnIndexOfDefaultName)
          val _tmpAdapterKey: BankAdapterKey
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAdapterKey)
          _tmpAdapterKey = __databaseConverters.adapterKey(_tmp)
          val _tmpIsCustomName: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCustomName).toInt()
          _tmpIsCustomName = _tmp_1 != 0
          val _tmpPushSupport: BankSupportLevel
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfPushSupport)
          _tmpPushSupport = __databaseConverters.supportLevel(_tmp_2)
          val _tmpSmsSupport: BankSupportLevel
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfSmsSupport)
          _tmpSmsSupport = __databaseConverters.supportLevel(_tmp_3)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              BankProfileEntity(_tmpId,_tmpDisplayName,_tmpDefaultName,_tmpAdapterKey,_tmpIsCustomName,_tmpPushSupport,_tmpSmsSupport,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read with the same SQL and mapping as observeBankProfiles, for callers that need the
   * current list once instead of a stream.
   */
  public override suspend fun observeBankProfilesSnapshot(): List<BankProfileEntity> {
    val _sql: String = "SELECT * FROM bank_profiles ORDER BY display_name"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
        val _columnIndexOfDefaultName: Int = getColumnIndexOrThrow(_stmt, "default_name")
        val _columnIndexOfAdapterKey: Int = getColumnIndexOrThrow(_stmt, "adapter_key")
        val _columnIndexOfIsCustomName: Int = getColumnIndexOrThrow(_stmt, "is_custom_name")
        val _columnIndexOfPushSupport: Int = getColumnIndexOrThrow(_stmt, "push_support")
        val _columnIndexOfSmsSupport: Int = getColumnIndexOrThrow(_stmt, "sms_support")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<BankProfileEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BankProfileEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDefaultName: String
          _tmpDefaultName = _stmt.getText(_columnIndexOfDefaultName)
          val _tmpAdapterKey: BankAdapterKey
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAdapterKey)
          _tmpAdapterKey = __databaseConverters.adapterKey(_tmp)
          val _tmpIsCustomName: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCustomName).toInt()
          _tmpIsCustomName = _tmp_1 != 0
          val _tmpPushSupport: BankSupportLevel
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfPushSupport)
          _tmpPushSupport = __databaseConverters.supportLevel(_tmp_2)
          val _tmpSmsSupport: BankSupportLevel
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfSmsSupport)
          _tmpSmsSupport = __databaseConverters.supportLevel(_tmp_3)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              BankProfileEntity(_tmpId,_tmpDisplayName,_tmpDefaultName,_tmpAdapterKey,_tmpIsCustomName,_tmpPushSupport,_tmpSmsSupport,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one profile by its text id and returns null when no row matches.
   */
  public override suspend fun bankProfile(id: String): BankProfileEntity? {
    val _sql: String = "SELECT * FROM bank_profiles WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Bind positions start at 1, while the column indexes from getColumnIndexOrThrow are 0-based
      // positions in the result row.
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
        val _columnIndexOfDefaultName: Int = getColumnIndexOrThrow(_stmt, "default_name")
        val _columnIndexOfAdapterKey: Int = getColumnIndexOrThrow(_stmt, "adapter_key")
        val _columnIndexOfIsCustomName: Int = getColumnIndexOrThrow(_stmt, "is_custom_name")
        val _columnIndexOfPushSupport: Int = getColumnIndexOrThrow(_stmt, "push_support")
        val _columnIndexOfSmsSupport: Int = getColumnIndexOrThrow(_stmt, "sms_support")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: BankProfileEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDefaultName: String
          _tmpDefaultName = _stmt.getText(_columnIndexOfDefaultName)
          val _tmpAdapterKey: BankAdapterKey
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAdapterKey)
          _tmpAdapterKey = __databaseConverters.adapterKey(_tmp)
          val _tmpIsCustomName: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCustomName).toInt()
          _tmpIsCustomName = _tmp_1 != 0
          val _tmpPushSupport: BankSupportLevel
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfPushSupport)
          _tmpPushSupport = __databaseConverters.supportLevel(_tmp_2)
          val _tmpSmsSupport: BankSupportLevel
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfSmsSupport)
          _tmpSmsSupport = __databaseConverters.supportLevel(_tmp_3)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result =
              BankProfileEntity(_tmpId,_tmpDisplayName,_tmpDefaultName,_tmpAdapterKey,_tmpIsCustomName,_tmpPushSupport,_tmpSmsSupport,_tmpCreatedAt,_tmpUpdatedAt)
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
   * Flow over all bindings sorted by the stored source_type text and then source_key, rerun
   * whenever bank_source_bindings changes.
   */
  public override fun observeBankBindings(): Flow<List<BankSourceBindingEntity>> {
    val _sql: String = "SELECT * FROM bank_source_bindings ORDER BY source_type, source_key"
    return createFlow(__db, false, arrayOf("bank_source_bindings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceKey: Int = getColumnIndexOrThrow(_stmt, "source_key")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: MutableList<BankSourceBindingEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BankSourceBindingEntity
          val _tmpSourceType: BankSourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSourceType)
          // source_type and origin are the two converted columns here; source_key and
          // bank_profile_id are returned as plain text.
          _tmpSourceType = __databaseConverters.sourceType(_tmp)
          val _tmpSourceKey: String
          _tmpSourceKey = _stmt.getText(_columnIndexOfSourceKey)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpOrigin: BindingOrigin
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfOrigin)
          _tmpOrigin = __databaseConverters.bindingOrigin(_tmp_1)
          _item = BankSourceBindingEntity(_tmpSourceType,_tmpSourceKey,_tmpBankProfileId,_tmpOrigin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot version of observeBankBindings with identical ordering and mapping.
   */
  public override suspend fun bankBindingsSnapshot(): List<BankSourceBindingEntity> {
    val _sql: String = "SELECT * FROM bank_source_bindings ORDER BY source_type, source_key"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceKey: Int = getColumnIndexOrThrow(_stmt, "source_key")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: MutableList<BankSourceBindingEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BankSourceBindingEntity
          val _tmpSourceType: BankSourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSourceType)
          _tmpSourceType = __databaseConverters.sourceType(_tmp)
          val _tmpSourceKey: String
          _tmpSourceKey = _stmt.getText(_columnIndexOfSourceKey)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpOrigin: BindingOrigin
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfOrigin)
          _tmpOrigin = __databaseConverters.bindingOrigin(_tmp_1)
          _item = BankSourceBindingEntity(_tmpSourceType,_tmpSourceKey,_tmpBankProfileId,_tmpOrigin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds the binding for one source type and key. The key is compared exactly as given, so
   * callers must pass it in the form it was stored; LIMIT 1 stops after the first match.
   */
  public override suspend fun bankBinding(type: BankSourceType, key: String): BankSourceBindingEntity? {
    val _sql: String = "SELECT * FROM bank_source_bindings WHERE source_type = ? AND source_key = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        val _tmp: String = __databaseConverters.sourceType(type)
        _stmt.bindText(_argIndex, _tmp)
        // source_key is the second placeholder in the WHERE clause, after source_type, hence index
        // 2.
        _argIndex = 2
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceKey: Int = getColumnIndexOrThrow(_stmt, "source_key")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: BankSourceBindingEntity?
        if (_stmt.step()) {
          val _tmpSourceType: BankSourceType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSourceType)
          _tmpSourceType = __databaseConverters.sourceType(_tmp_1)
          val _tmpSourceKey: String
          _tmpSourceKey = _stmt.getText(_columnIndexOfSourceKey)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpOrigin: BindingOrigin
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfOrigin)
          _tmpOrigin = __databaseConverters.bindingOrigin(_tmp_2)
          _result = BankSourceBindingEntity(_tmpSourceType,_tmpSourceKey,_tmpBankProfileId,_tmpOrigin)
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
   * Flow over all categories sorted by sort_order and then name, rerun on any change to
   * categories; the row mapping is the companion helper, which needs no converters.
   */
  public override fun observeCategories(): Flow<List<CategoryEntity>> {
    val _sql: String = "SELECT * FROM categories ORDER BY sort_order, name"
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      observeCategoriesLambda(_sql, _connection)
    }
  }

  /**
   * One-shot read in the same order as observeCategories, mapped inline instead of through the
   * companion helper.
   */
  override suspend fun observeCategoriesSnapshot(): List<CategoryEntity> {
    val _sql: String = "SELECT * FROM categories ORDER BY sort_order, name"
    return performSuspending(__db, true, false) { _connection ->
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
          // color_argb is read as a full long without narrowing, unlike sort_order below, which is
          // cut to Int.
          _tmpColorArgb = _stmt.getLong(_columnIndexOfColorArgb)
          val _tmpIconKey: String
          _tmpIconKey = _stmt.getText(_columnIndexOfIconKey)
          val _tmpIsSystem: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          _tmpIsSystem = _tmp != 0
          val _tmpSortOrder: Int
          // sort_order is stored as an integer column and narrowed to Int on read.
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

  /**
   * Returns one category by id, or null when none matches.
   */
  override suspend fun category(id: String): CategoryEntity? {
    val _sql: String = "SELECT * FROM categories WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
   * Flow over every rule, enabled or not, most recently updated first, rerun on any change to
   * classification_rules.
   */
  override fun observeRules(): Flow<List<ClassificationRuleEntity>> {
    val _sql: String = "SELECT * FROM classification_rules ORDER BY updated_at DESC"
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

  /**
   * One-shot read of every rule, disabled ones included, in the same order as observeRules.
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

  /**
   * Flow over fingerprint stats ordered by count, highest first, with last_seen_at breaking ties;
   * trimFingerprintStats uses this same order to decide which rows survive.
   */
  override fun observeFingerprintStats(): Flow<List<FingerprintStatEntity>> {
    val _sql: String = "SELECT * FROM fingerprint_stats ORDER BY count DESC, last_seen_at DESC"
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
          // source is stored as converter text and decoded back to an EventSource.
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
          // count is read as a long with no narrowing, matching how the insert adapter and the
          // count+1 update treat it.
          _tmpCount = _stmt.getLong(_columnIndexOfCount)
          val _tmpConfidence: Double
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
   * Flow over correction examples, newest first, rerun when correction_examples changes; the row
   * mapping is done by the helper below, with this passed as dao.
   */
  override fun observeCorrectionExamples(): Flow<List<CorrectionExampleEntity>> {
    val _sql: String = "SELECT * FROM correction_examples ORDER BY created_at DESC"
    return createFlow(__db, false, arrayOf("correction_examples")) { _connection -> observeCorrectionExamplesLambda0(_sql, this, _connection) }
  }

  // Reads every row of the observed correction examples query.
  private fun observeCorrectionExamplesLambda0(
    _sql: String,
    dao: GalviDexDao_Impl,
    _connection: SQLiteConnection,
  ): List<CorrectionExampleEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
        // Source and reason text go straight from getText into the converter without a temporary
        // variable.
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
        _item = CorrectionExampleEntity(_tmpId,_tmpTransactionId,_tmpBankProfileId,_tmpSource,_tmpFingerprint,_tmpReason,_tmpBeforeValue,_tmpAfterValue,_tmpCreatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns stats whose last_seen_at lies in the closed range from..to. BETWEEN includes both
   * ends, so with from 100 and to 200 rows last seen at 100 and at 200 are both returned; when
   * from is greater than to nothing matches.
   */
  public override suspend fun fingerprintStatsBetween(from: Long, to: Long): List<FingerprintStatEntity> {
    val _sql: String = "SELECT * FROM fingerprint_stats WHERE last_seen_at BETWEEN ? AND ? ORDER BY count DESC, last_seen_at DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // from binds the first placeholder and to the second, matching their order in BETWEEN.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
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
          val _tmpReasonCode: String?
          if (_stmt.isNull(_columnIndexOfReasonCode)) {
            _tmpReasonCode = null
          } else {
            _tmpReasonCode = _stmt.getText(_columnIndexOfReasonCode)
          }
          val _tmpCount: Long
          _tmpCount = _stmt.getLong(_columnIndexOfCount)
          val _tmpConfidence: Double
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
   * Examples created in the closed range from..to, oldest first, the opposite order to
   * observeCorrectionExamples.
   */
  public override suspend fun correctionExamplesBetween(from: Long, to: Long): List<CorrectionExampleEntity> {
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
   * Fetches one rule by its numeric id, or null when it is not stored.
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
          // The same two-step nullable conversion as the other rule readers, written as one
          // expression.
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
   * Enabled rules for one bank profile, most recently updated first; rules of other profiles and
   * disabled rules are excluded in SQL.
   */
  public override suspend fun enabledRules(bankProfileId: String): List<ClassificationRuleEntity> {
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
   * Finds a rule by profile, match kind and match value. LIMIT 1 with no ORDER BY returns one of
   * the matches, not a chosen one, if several rows share this signature.
   */
  public override suspend fun ruleBySignature(
    bankProfileId: String,
    kind: RuleMatchKind,
    value: String,
  ): ClassificationRuleEntity? {
    val _sql: String = "SELECT * FROM classification_rules WHERE bank_profile_id = ? AND match_kind = ? AND match_value = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
          ruleBySignatureLambda0(_sql,bankProfileId,kind,value,_connection)
    }
  }

  /**
   * Flow of transactions with their raw event sources, newest first. It runs inside a transaction
   * so both passes and the relation fetch see one state, and it watches transaction_sources,
   * raw_events and transactions because a change to any of them can change the result.
   */
  override fun observeTransactions(): Flow<List<TransactionWithSources>> {
    val _sql: String = "SELECT * FROM transactions ORDER BY occurred_at DESC"
    return createFlow(__db, true, arrayOf("transaction_sources", "raw_events", "transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
        // Maps each transaction id to the list that will receive its raw events; the same list
        // object later goes into the result.
        val _collectionSources: LongSparseArray<MutableList<RawEventEntity>> = LongSparseArray<MutableList<RawEventEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          // The containsKey check keeps one list per id; ids are unique in this query, and the
          // guard keeps the first list if a key repeats.
          if (!_collectionSources.containsKey(_tmpKey)) {
            _collectionSources.put(_tmpKey, mutableListOf<RawEventEntity>())
          }
        }
        // reset rewinds the statement so the second loop reads the same rows again from the start.
        _stmt.reset()
        // Fills every list in the map with one query, so sources cost one extra statement in total
        // rather than one per transaction.
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
        val _result: MutableList<TransactionWithSources> = mutableListOf<TransactionWithSources>()
        // The second pass over the same rows builds the entities in the query's order, newest
        // first.
        while (_stmt.step()) {
          val _item: TransactionWithSources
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
          val _tmpSourcesCollection: MutableList<RawEventEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // The first pass put every id into the map, so get finds a list for each row here;
          // checkNotNull throws IllegalStateException if that ever fails.
          _tmpSourcesCollection = checkNotNull(_collectionSources.get(_tmpKey_1))
          // The list handed to TransactionWithSources is the one the relation fetch filled, not a
          // copy.
          _item = TransactionWithSources(_tmpTransaction,_tmpSourcesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads one transaction by id together with its sources. With a single row the id is known after
   * reading it, so the map is built after stepping and no second pass is needed.
   */
  override suspend fun transactionById(id: Long): TransactionWithSources? {
    val _sql: String = "SELECT * FROM transactions WHERE id = ?"
    // isReadOnly true and inTransaction true: the transaction keeps the row and its sources
    // consistent while the relation query runs on the same connection.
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
          // A fresh list is registered under the id and filled in place by the fetch, then handed
          // to the result, so the result sees the loaded sources.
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
        _tmpTypeOverride = if (_tmp_2 == null) null else __databaseConverters.transactionType(_tmp_2)
        val _tmpCategoryId: String?
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategoryId = null
        } else {
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
        }
        val _tmpEnabled: Boolean
        val _tmp_3: Int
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

  /**
   * Finds the transaction whose recognition_v4_id equals stableId, with its sources; LIMIT 1 means
   * at most one row, and none gives null.
   */
  public override suspend fun transactionByV4Id(stableId: String): TransactionWithSources? {
    val _sql: String = "SELECT * FROM transactions WHERE recognition_v4_id = ? LIMIT 1"
    return performSuspending(__db, true, true) { _connection ->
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
        // With LIMIT 1 this first pass sees at most one row, but the same sequence is kept:
        // collect ids, reset, fetch sources, then read the row again.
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
          val _tmpDirection: Direction = __databaseConverters.direction(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          val _tmpType: TransactionType = __databaseConverters.transactionType(_tmp_1)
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
          // error throws IllegalStateException with the given message; it is reached only if the
          // row's id was not registered in the first pass.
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
   * Transactions from the V4 engine linked to any of rawIds, with their sources. The IN list is
   * built at call time with one placeholder per id: for rawIds [3, 7] the SQL ends in IN (?,?),
   * and 3 and 7 bind at positions 1 and 2.
   */
  public override suspend fun v4TransactionsForRawIds(rawIds: List<Long>): List<TransactionWithSources> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // DISTINCT keeps a transaction once even when several of the given raw events link to it: one
    // linked to both 3 and 7 appears once for rawIds [3, 7]. There is no ORDER BY, so the order of
    // results is not fixed.
    _stringBuilder.append("SELECT DISTINCT t.* FROM transactions t JOIN transaction_sources s ON s.transaction_id=t.id WHERE t.recognition_engine='V4' AND s.raw_event_id IN (")
    val _inputSize: Int = rawIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs read-only inside a transaction so the transaction rows and the later source fetch come
    // from one state.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // Ids are bound in list order starting at 1, matching the placeholders written by
      // appendPlaceholders.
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
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionSources.containsKey(_key)) {
            _collectionSources.put(_key, ArrayList<RawEventEntity>())
          }
        }
        // reset keeps the bound ids, so the second pass reruns the same filtered query and sees
        // the same rows.
        _stmt.reset()
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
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
          val _tmpDirection: Direction = __databaseConverters.direction(_tmp)
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfType)
          val _tmpType: TransactionType = __databaseConverters.transactionType(_tmp_1)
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

  // Reads the transactions selected by the v4 raw-id query together with their raw event sources.
  private fun v4TransactionsForRawIdsLambda0(_sql: String, rawIds: List<Long>, _connection: SQLiteConnection): List<TransactionWithSources> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (_item: Long in rawIds) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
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
        if (!_collectionSources.containsKey(_tmpKey)) {
          _collectionSources.put(_tmpKey, ArrayList<RawEventEntity>())
        }
      }
      _stmt.reset()
      __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
      val _result: MutableList<TransactionWithSources> = ArrayList<TransactionWithSources>()
      while (_stmt.step()) {
        val _item_1: TransactionWithSources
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
        val _tmp_2: Int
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
        _tmpTransaction =
            TransactionEntity(_tmpId,_tmpBankProfileId,_tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,_tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,_tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
        val _tmpSourcesCollection: MutableList<RawEventEntity>
        val _tmpKey_1: Long
        _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
        val _tmp_5: MutableList<RawEventEntity>?
        _tmp_5 = _collectionSources.get(_tmpKey_1)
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
   * Same as v4TransactionsForRawIds without the engine filter: every transaction linked to any
   * given raw event, each once, with its sources.
   */
  public override suspend fun transactionsForRawIds(rawIds: List<Long>): List<TransactionWithSources> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT DISTINCT t.* FROM transactions t JOIN transaction_sources s ON s.transaction_id=t.id WHERE s.raw_event_id IN (")
    val _inputSize: Int = rawIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Each raw id fills one placeholder; an empty list writes no placeholders and leaves IN
        // (), which SQLite evaluates as matching nothing, so the result is an empty list.
        for (_item: Long in rawIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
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
          if (!_collectionSources.containsKey(_tmpKey)) {
            _collectionSources.put(_tmpKey, ArrayList<RawEventEntity>())
          }
        }
        // The second pass rereads the same rows after the relation fetch has filled the lists.
        _stmt.reset()
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
        val _result: MutableList<TransactionWithSources> = ArrayList<TransactionWithSources>()
        while (_stmt.step()) {
          val _item_1: TransactionWithSources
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
          val _tmp_2: Int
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
          _tmpTransaction =
              TransactionEntity(_tmpId,_tmpBankProfileId,_tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,_tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,_tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          val _tmpSourcesCollection: MutableList<RawEventEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          val _tmp_5: MutableList<RawEventEntity>?
          _tmp_5 = _collectionSources.get(_tmpKey_1)
          if (_tmp_5 == null) {
            error("Required value was null.")
          } else {
            _tmpSourcesCollection = _tmp_5
          }
          _item_1 =
              TransactionWithSources(_tmpTransaction,_tmpSourcesCollection)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Transactions with occurred_at in the closed range from..to, newest first, each with its raw
   * events loaded through the relation fetch.
   */
  override suspend fun transactionsBetween(from: Long, to: Long): List<TransactionWithSources> {
    val _sql: String = "SELECT * FROM transactions WHERE occurred_at BETWEEN ? AND ? ORDER BY occurred_at DESC"
    // Runs as a read-only connection inside one transaction, so both passes see the same rows.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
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
          if (!_collectionSources.containsKey(_key)) {
            _collectionSources.put(_key, ArrayList<RawEventEntity>())
          }
        }
        // reset rewinds without clearing bindings, so from and to stay bound and the second pass
        // returns the same rows as the first.
        _stmt.reset()
        // Loads sources for every collected id at once; an empty range leaves the map empty and
        // the fetch returns without querying.
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _collectionSources)
        val _result: MutableList<TransactionWithSources> = ArrayList<TransactionWithSources>()
        while (_stmt.step()) {
          var _item: TransactionWithSources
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
          val _tmpTransaction: TransactionEntity = TransactionEntity(_tmpId,_tmpBankProfileId,_tmpCounterpartyBankProfileId,_tmpCategoryId,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpCardLast4,_tmpOccurredAt,_tmpDirection,_tmpType,_tmpConfidence,_tmpIsTransferLike,_tmpManualOverride,_tmpTransferGroupId,_tmpCreatedAt,_tmpUpdatedAt,_tmpRecognitionEngine,_tmpRecognitionV4Id,_tmpSemanticType,_tmpAccountingEffect,_tmpReviewRequired,_tmpReviewReason)
          val _tmpSourcesCollection: MutableList<RawEventEntity>
          val _key_1: Long
          _key_1 = _stmt.getLong(_columnIndexOfId)
          // Every id seen in the second pass was registered in the first, so checkNotNull holds
          // for each row.
          _tmpSourcesCollection = checkNotNull(_collectionSources.get(_key_1))
          _item = TransactionWithSources(_tmpTransaction,_tmpSourcesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Plain transaction entities sharing one transfer_group_id, without sources and without a
   * transaction. Rows with a NULL group never match, since = with NULL is never true.
   */
  override suspend fun transactionsInGroup(groupId: String): List<TransactionEntity> {
    val _sql: String = "SELECT * FROM transactions WHERE transfer_group_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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

  /**
   * Raw event ids linked to one transaction, read by index 0 from the only selected column; there
   * is no ORDER BY, so the order is not fixed.
   */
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
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow over all raw events, most recently received first, rerun on any change to raw_events.
   */
  override fun observeRawEvents(): Flow<List<RawEventEntity>> {
    val _sql: String = "SELECT * FROM raw_events ORDER BY received_at DESC"
    return createFlow(__db, false, arrayOf("raw_events")) { _connection ->
      observeRawEventsQuery(_sql, _connection)
    }
  }

  /**
   * Reads every raw event row into a list; title is the only nullable column, and source is
   * decoded through the converter.
   */
  private fun observeRawEventsQuery(_sql: String, _connection: SQLiteConnection):
      List<RawEventEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
      val _columnIndexOfSourceIdentifier: Int = getColumnIndexOrThrow(_stmt, "source_identifier")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
      val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "received_at")
      val _columnIndexOfStableHash: Int = getColumnIndexOrThrow(_stmt, "stable_hash")
      val _result: MutableList<RawEventEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: RawEventEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpSource: EventSource
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfSource)
        _tmpSource = __databaseConverters.eventSource(_tmp)
        val _tmpSourceIdentifier: String
        _tmpSourceIdentifier = _stmt.getText(_columnIndexOfSourceIdentifier)
        val _tmpTitle: String?
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        }
        val _tmpBody: String
        _tmpBody = _stmt.getText(_columnIndexOfBody)
        val _tmpReceivedAt: Long
        _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
        val _tmpStableHash: String
        _tmpStableHash = _stmt.getText(_columnIndexOfStableHash)
        _item =
            RawEventEntity(_tmpId,_tmpSource,_tmpSourceIdentifier,_tmpTitle,_tmpBody,_tmpReceivedAt,_tmpStableHash)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Flow over pipeline events, newest first; id DESC puts the higher id first among events with
   * the same occurred_at. trimPipelineEvents keeps rows in this same order.
   */
  public override fun observePipelineEvents(): Flow<List<PipelineEventEntity>> {
    val _sql: String = "SELECT * FROM pipeline_events ORDER BY occurred_at DESC, id DESC"
    return createFlow(__db, false, arrayOf("pipeline_events"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRawEventId: Int = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfStage: Int = getColumnIndexOrThrow(_stmt, "stage")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfReasonCode: Int = getColumnIndexOrThrow(_stmt, "reason_code")
        val _columnIndexOfAdapterId: Int = getColumnIndexOrThrow(_stmt, "adapter_id")
        val _columnIndexOfRuleId: Int = getColumnIndexOrThrow(_stmt, "rule_id")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfDetailsJson: Int = getColumnIndexOrThrow(_stmt, "details_json")
        val _result: MutableList<PipelineEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PipelineEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRawEventId: Long?
          if (_stmt.isNull(_columnIndexOfRawEventId)) {
            _tmpRawEventId = null
          } else {
            _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          }
          val _tmpTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfTransactionId)) {
            _tmpTransactionId = null
          } else {
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
          }
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmpStage: PipelineStage
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStage)
          // stage is the only converted column here; outcome stays plain text.
          _tmpStage = __databaseConverters.pipelineStage(_tmp)
          val _tmpOutcome: String
          _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          val _tmpReasonCode: String?
          if (_stmt.isNull(_columnIndexOfReasonCode)) {
            _tmpReasonCode = null
          } else {
            _tmpReasonCode = _stmt.getText(_columnIndexOfReasonCode)
          }
          val _tmpAdapterId: String?
          if (_stmt.isNull(_columnIndexOfAdapterId)) {
            _tmpAdapterId = null
          } else {
            _tmpAdapterId = _stmt.getText(_columnIndexOfAdapterId)
          }
          val _tmpRuleId: String?
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId)
          }
          // confidence may be NULL and is tested with isNull first, matching the nullable binding
          // in the insert adapter.
          val _tmpConfidence: Double?
          if (_stmt.isNull(_columnIndexOfConfidence)) {
            _tmpConfidence = null
          } else {
            _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          }
          val _tmpDetailsJson: String
          _tmpDetailsJson = _stmt.getText(_columnIndexOfDetailsJson)
          _item =
              PipelineEventEntity(_tmpId,_tmpRawEventId,_tmpTransactionId,_tmpOccurredAt,_tmpStage,_tmpOutcome,_tmpReasonCode,_tmpAdapterId,_tmpRuleId,_tmpConfidence,_tmpDetailsJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Events for one raw event in the order they happened, oldest first, with id breaking ties
   * between events at the same time.
   */
  public override suspend fun pipelineForRaw(rawEventId: Long): List<PipelineEventEntity> {
    val _sql: String = "SELECT * FROM pipeline_events WHERE raw_event_id = ? ORDER BY occurred_at, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, rawEventId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRawEventId: Int = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
        val _columnIndexOfOccurredAt: Int = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfStage: Int = getColumnIndexOrThrow(_stmt, "stage")
        val _columnIndexOfOutcome: Int = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfReasonCode: Int = getColumnIndexOrThrow(_stmt, "reason_code")
        val _columnIndexOfAdapterId: Int = getColumnIndexOrThrow(_stmt, "adapter_id")
        val _columnIndexOfRuleId: Int = getColumnIndexOrThrow(_stmt, "rule_id")
        val _columnIndexOfConfidence: Int = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfDetailsJson: Int = getColumnIndexOrThrow(_stmt, "details_json")
        val _result: MutableList<PipelineEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PipelineEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRawEventId: Long?
          if (_stmt.isNull(_columnIndexOfRawEventId)) {
            _tmpRawEventId = null
          } else {
            _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          }
          val _tmpTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfTransactionId)) {
            _tmpTransactionId = null
          } else {
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
          }
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmpStage: PipelineStage
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStage)
          _tmpStage = __databaseConverters.pipelineStage(_tmp)
          val _tmpOutcome: String
          _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          val _tmpReasonCode: String?
          if (_stmt.isNull(_columnIndexOfReasonCode)) {
            _tmpReasonCode = null
          } else {
            _tmpReasonCode = _stmt.getText(_columnIndexOfReasonCode)
          }
          val _tmpAdapterId: String?
          if (_stmt.isNull(_columnIndexOfAdapterId)) {
            _tmpAdapterId = null
          } else {
            _tmpAdapterId = _stmt.getText(_columnIndexOfAdapterId)
          }
          val _tmpRuleId: String?
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId)
          }
          val _tmpConfidence: Double?
          if (_stmt.isNull(_columnIndexOfConfidence)) {
            _tmpConfidence = null
          } else {
            _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          }
          val _tmpDetailsJson: String
          _tmpDetailsJson = _stmt.getText(_columnIndexOfDetailsJson)
          _item =
              PipelineEventEntity(_tmpId,_tmpRawEventId,_tmpTransactionId,_tmpOccurredAt,_tmpStage,_tmpOutcome,_tmpReasonCode,_tmpAdapterId,_tmpRuleId,_tmpConfidence,_tmpDetailsJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow of the newest open session that has not expired at now, or null. now is bound once when
   * the flow is created and reused each time diagnostic_sessions changes.
   */
  public override fun observeActiveSession(now: Long): Flow<DiagnosticSessionEntity?> {
    val _sql: String = "SELECT * FROM diagnostic_sessions WHERE ended_at IS NULL AND expires_at > ? ORDER BY started_at DESC LIMIT 1"
    return createFlow(__db, false, arrayOf("diagnostic_sessions"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // A session counts as active only while expires_at is strictly greater than now;
        // expireDiagnosticSessions closes those with expires_at at or below now, so the two
        // methods split sessions at the same point.
        _stmt.bindLong(_argIndex, now)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "started_at")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expires_at")
        val _columnIndexOfEndedAt: Int = getColumnIndexOrThrow(_stmt, "ended_at")
        val _result: DiagnosticSessionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpExpiresAt: Long
          _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          // ended_at is NULL for every row this query can return, but it is still read through
          // isNull.
          val _tmpEndedAt: Long?
          if (_stmt.isNull(_columnIndexOfEndedAt)) {
            _tmpEndedAt = null
          } else {
            _tmpEndedAt = _stmt.getLong(_columnIndexOfEndedAt)
          }
          _result =
              DiagnosticSessionEntity(_tmpId,_tmpStartedAt,_tmpExpiresAt,_tmpEndedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Reads one session by id whatever its state, open, ended or expired, or null.
   */
  public override suspend fun diagnosticSession(id: String): DiagnosticSessionEntity? {
    val _sql: String = "SELECT * FROM diagnostic_sessions WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "started_at")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expires_at")
        val _columnIndexOfEndedAt: Int = getColumnIndexOrThrow(_stmt, "ended_at")
        val _result: DiagnosticSessionEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpExpiresAt: Long
          _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          val _tmpEndedAt: Long?
          if (_stmt.isNull(_columnIndexOfEndedAt)) {
            _tmpEndedAt = null
          } else {
            _tmpEndedAt = _stmt.getLong(_columnIndexOfEndedAt)
          }
          _result =
              DiagnosticSessionEntity(_tmpId,_tmpStartedAt,_tmpExpiresAt,_tmpEndedAt)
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
   * Raw events received in the closed range from..to, oldest first, with id ordering events
   * received at the same time.
   */
  public override suspend fun rawEventsBetween(from: Long, to: Long): List<RawEventEntity> {
    val _sql: String = "SELECT * FROM raw_events WHERE received_at BETWEEN ? AND ? ORDER BY received_at, id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfSourceIdentifier: Int = getColumnIndexOrThrow(_stmt, "source_identifier")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "received_at")
        val _columnIndexOfStableHash: Int = getColumnIndexOrThrow(_stmt, "stable_hash")
        val _result: MutableList<RawEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RawEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSource: EventSource
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSource)
          _tmpSource = __databaseConverters.eventSource(_tmp)
          val _tmpSourceIdentifier: String
          _tmpSourceIdentifier = _stmt.getText(_columnIndexOfSourceIdentifier)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpReceivedAt: Long
          _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          val _tmpStableHash: String
          _tmpStableHash = _stmt.getText(_columnIndexOfStableHash)
          _item =
              RawEventEntity(_tmpId,_tmpSource,_tmpSourceIdentifier,_tmpTitle,_tmpBody,_tmpReceivedAt,_tmpStableHash)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One raw event by id, or null when it is not stored or has been deleted.
   */
  public override suspend fun rawEventById(id: Long): RawEventEntity? {
    val _sql: String = "SELECT * FROM raw_events WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfSourceIdentifier: Int = getColumnIndexOrThrow(_stmt, "source_identifier")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfBody: Int = getColumnIndexOrThrow(_stmt, "body")
        val _columnIndexOfReceivedAt: Int = getColumnIndexOrThrow(_stmt, "received_at")
        val _columnIndexOfStableHash: Int = getColumnIndexOrThrow(_stmt, "stable_hash")
        val _result: RawEventEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSource: EventSource
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSource)
          _tmpSource = __databaseConverters.eventSource(_tmp)
          val _tmpSourceIdentifier: String
          _tmpSourceIdentifier = _stmt.getText(_columnIndexOfSourceIdentifier)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpReceivedAt: Long
          _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          val _tmpStableHash: String
          _tmpStableHash = _stmt.getText(_columnIndexOfStableHash)
          _result =
              RawEventEntity(_tmpId,_tmpSource,_tmpSourceIdentifier,_tmpTitle,_tmpBody,_tmpReceivedAt,_tmpStableHash)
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
   * Flow over V4 projections, newest first. Unlike transactions, direction, semantic_type and
   * accounting_effect are plain text here and amount_minor is non-null.
   */
  public override fun observeRecognitionProjections(): Flow<List<RecognitionV4ProjectionEntity>> {
    val _sql: String = "SELECT * FROM recognition_v4_projections ORDER BY occurred_at DESC"
    return createFlow(__db, false, arrayOf("recognition_v4_projections")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
          // amount_minor is read without an isNull check, as a non-null long.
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
          // raw_event_ids_json is returned as stored text; this class never parses it.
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
   * Flow over reviews still open, resolved = 0, newest first; a review marked resolved drops out
   * of the next emission after recognition_reviews changes.
   */
  public override fun observeOpenRecognitionReviews(): Flow<List<RecognitionReviewEntity>> {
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
          _tmp = _stmt.getLong(_columnIndexOfResolved).toInt()
          // resolved is read as not-zero, so every row here has resolved false.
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
   * Observations whose occurred_at lies in the closed range from..to, oldest first.
   */
  public override suspend fun recognitionObservationsBetween(from: Long, to: Long):
      List<RecognitionObservationEntity> {
    val _sql: String =
        "SELECT * FROM recognition_observations WHERE occurred_at BETWEEN ? AND ? ORDER BY occurred_at"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
          // The three observation flags are stored as integers and read as not-zero.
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
   * Projections in the closed range from..to by occurred_at, oldest first;
   * deleteRecognitionProjectionsBetween removes exactly this range.
   */
  public override suspend fun recognitionProjectionsBetween(from: Long, to: Long):
      List<RecognitionV4ProjectionEntity> {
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
   * Reviews in the closed range from..to, resolved and open alike, oldest first.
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
   * Notification payloads for the given raw event ids, one placeholder per id. There is no ORDER
   * BY, so results do not follow the order of rawIds, and ids with no payload are simply absent.
   */
  override suspend fun notificationPayloads(rawIds: List<Long>): List<NotificationPayloadEntity> {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM notification_payloads WHERE raw_event_id IN (")
    val _inputSize = rawIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        for (_item: Long in rawIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfRawEventId = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfNotificationId = getColumnIndexOrThrow(_stmt, "notification_id")
        val _columnIndexOfTag = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfChannelId = getColumnIndexOrThrow(_stmt, "channel_id")
        val _columnIndexOfText = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfBigText = getColumnIndexOrThrow(_stmt, "big_text")
        val _columnIndexOfSubText = getColumnIndexOrThrow(_stmt, "sub_text")
        val _columnIndexOfSummaryText = getColumnIndexOrThrow(_stmt, "summary_text")
        val _columnIndexOfInfoText = getColumnIndexOrThrow(_stmt, "info_text")
        val _columnIndexOfTextLinesJson = getColumnIndexOrThrow(_stmt, "text_lines_json")
        val _columnIndexOfMessagesJson = getColumnIndexOrThrow(_stmt, "messages_json")
        val _columnIndexOfHistoricMessagesJson = getColumnIndexOrThrow(_stmt, "historic_messages_json")
        val _columnIndexOfTicker = getColumnIndexOrThrow(_stmt, "ticker")
        val _columnIndexOfVendorTextJson = getColumnIndexOrThrow(_stmt, "vendor_text_json")
        val _columnIndexOfCategory = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfIsOngoing = getColumnIndexOrThrow(_stmt, "is_ongoing")
        val _result: MutableList<NotificationPayloadEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: NotificationPayloadEntity
          val _tmpRawEventId: Long
          _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          val _tmpNotificationId: Int
          // notification_id is narrowed to Int.
          _tmpNotificationId = _stmt.getLong(_columnIndexOfNotificationId).toInt()
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpChannelId: String?
          if (_stmt.isNull(_columnIndexOfChannelId)) {
            _tmpChannelId = null
          } else {
            _tmpChannelId = _stmt.getText(_columnIndexOfChannelId)
          }
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpBigText: String?
          if (_stmt.isNull(_columnIndexOfBigText)) {
            _tmpBigText = null
          } else {
            _tmpBigText = _stmt.getText(_columnIndexOfBigText)
          }
          val _tmpSubText: String?
          if (_stmt.isNull(_columnIndexOfSubText)) {
            _tmpSubText = null
          } else {
            _tmpSubText = _stmt.getText(_columnIndexOfSubText)
          }
          val _tmpSummaryText: String?
          if (_stmt.isNull(_columnIndexOfSummaryText)) {
            _tmpSummaryText = null
          } else {
            _tmpSummaryText = _stmt.getText(_columnIndexOfSummaryText)
          }
          val _tmpInfoText: String?
          if (_stmt.isNull(_columnIndexOfInfoText)) {
            _tmpInfoText = null
          } else {
            _tmpInfoText = _stmt.getText(_columnIndexOfInfoText)
          }
          // The three JSON columns are read as non-null text; tag, channel_id and the text fields
          // are nullable.
          val _tmpTextLinesJson: String
          _tmpTextLinesJson = _stmt.getText(_columnIndexOfTextLinesJson)
          val _tmpMessagesJson: String
          _tmpMessagesJson = _stmt.getText(_columnIndexOfMessagesJson)
          val _tmpHistoricMessagesJson: String
          _tmpHistoricMessagesJson = _stmt.getText(_columnIndexOfHistoricMessagesJson)
          val _tmpTicker: String?
          if (_stmt.isNull(_columnIndexOfTicker)) {
            _tmpTicker = null
          } else {
            _tmpTicker = _stmt.getText(_columnIndexOfTicker)
          }
          val _tmpVendorTextJson: String
          _tmpVendorTextJson = _stmt.getText(_columnIndexOfVendorTextJson)
          val _tmpCategory: String?
          if (_stmt.isNull(_columnIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          }
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsOngoing).toInt()
          val _tmpIsOngoing: Boolean
          _tmpIsOngoing = _tmp != 0
          _item_1 = NotificationPayloadEntity(_tmpRawEventId,_tmpNotificationId,_tmpTag,_tmpChannelId,_tmpText,_tmpBigText,_tmpSubText,_tmpSummaryText,_tmpInfoText,_tmpTextLinesJson,_tmpMessagesJson,_tmpHistoricMessagesJson,_tmpTicker,_tmpVendorTextJson,_tmpCategory,_tmpIsOngoing)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * SMS payloads for the given raw event ids; as with notificationPayloads, the order is not tied
   * to rawIds.
   */
  override suspend fun smsPayloads(rawIds: List<Long>): List<SmsPayloadEntity> {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM sms_payloads WHERE raw_event_id IN (")
    val _inputSize = rawIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      try {
        var _argIndex = 1
        for (_item: Long in rawIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfRawEventId = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfSender = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfPartsJson = getColumnIndexOrThrow(_stmt, "parts_json")
        val _columnIndexOfPartCount = getColumnIndexOrThrow(_stmt, "part_count")
        val _result: MutableList<SmsPayloadEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: SmsPayloadEntity
          val _tmpRawEventId: Long
          _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          val _tmpSender: String
          _tmpSender = _stmt.getText(_columnIndexOfSender)
          val _tmpPartsJson: String
          _tmpPartsJson = _stmt.getText(_columnIndexOfPartsJson)
          val _tmpPartCount: Int
          // part_count is narrowed to Int.
          _tmpPartCount = _stmt.getLong(_columnIndexOfPartCount).toInt()
          _item_1 = SmsPayloadEntity(_tmpRawEventId,_tmpSender,_tmpPartsJson,_tmpPartCount)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Pipeline events either tied to one of rawIds or occurring in the closed range from..to, oldest
   * first. The SQL has the IN list first and the two range placeholders after it.
   */
  override suspend fun pipelineForExport(
    rawIds: List<Long>,
    from: Long,
    to: Long,
  ): List<PipelineEventEntity> {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM pipeline_events WHERE (raw_event_id IN (")
    val _inputSize = rawIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // The parentheses keep the IN test as one term of the OR, so an event qualifies by raw id or
    // by time, and with an empty rawIds only the time test can match.
    _stringBuilder.append(")) OR occurred_at BETWEEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND ")
    _stringBuilder.append("?")
    _stringBuilder.append(" ORDER BY occurred_at, id")
    val _sql = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        for (_item: Long in rawIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // Range placeholders follow the id placeholders: for rawIds [4, 9] the ids bind at 1 and
        // 2, from at 3 and to at 4.
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2 + _inputSize
        _stmt.bindLong(_argIndex, to)
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfRawEventId = getColumnIndexOrThrow(_stmt, "raw_event_id")
        val _columnIndexOfTransactionId = getColumnIndexOrThrow(_stmt, "transaction_id")
        val _columnIndexOfOccurredAt = getColumnIndexOrThrow(_stmt, "occurred_at")
        val _columnIndexOfStage = getColumnIndexOrThrow(_stmt, "stage")
        val _columnIndexOfOutcome = getColumnIndexOrThrow(_stmt, "outcome")
        val _columnIndexOfReasonCode = getColumnIndexOrThrow(_stmt, "reason_code")
        val _columnIndexOfAdapterId = getColumnIndexOrThrow(_stmt, "adapter_id")
        val _columnIndexOfRuleId = getColumnIndexOrThrow(_stmt, "rule_id")
        val _columnIndexOfConfidence = getColumnIndexOrThrow(_stmt, "confidence")
        val _columnIndexOfDetailsJson = getColumnIndexOrThrow(_stmt, "details_json")
        val _result: MutableList<PipelineEventEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: PipelineEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpRawEventId: Long?
          if (_stmt.isNull(_columnIndexOfRawEventId)) {
            _tmpRawEventId = null
          } else {
            _tmpRawEventId = _stmt.getLong(_columnIndexOfRawEventId)
          }
          val _tmpTransactionId: Long?
          if (_stmt.isNull(_columnIndexOfTransactionId)) {
            _tmpTransactionId = null
          } else {
            _tmpTransactionId = _stmt.getLong(_columnIndexOfTransactionId)
          }
          val _tmpOccurredAt: Long
          _tmpOccurredAt = _stmt.getLong(_columnIndexOfOccurredAt)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfStage)
          val _tmpStage: PipelineStage
          _tmpStage = __databaseConverters.pipelineStage(_tmp)
          val _tmpOutcome: String
          _tmpOutcome = _stmt.getText(_columnIndexOfOutcome)
          val _tmpReasonCode: String?
          if (_stmt.isNull(_columnIndexOfReasonCode)) {
            _tmpReasonCode = null
          } else {
            _tmpReasonCode = _stmt.getText(_columnIndexOfReasonCode)
          }
          val _tmpAdapterId: String?
          if (_stmt.isNull(_columnIndexOfAdapterId)) {
            _tmpAdapterId = null
          } else {
            _tmpAdapterId = _stmt.getText(_columnIndexOfAdapterId)
          }
          val _tmpRuleId: String?
          if (_stmt.isNull(_columnIndexOfRuleId)) {
            _tmpRuleId = null
          } else {
            _tmpRuleId = _stmt.getText(_columnIndexOfRuleId)
          }
          val _tmpConfidence: Double?
          if (_stmt.isNull(_columnIndexOfConfidence)) {
            _tmpConfidence = null
          } else {
            _tmpConfidence = _stmt.getDouble(_columnIndexOfConfidence)
          }
          val _tmpDetailsJson: String
          _tmpDetailsJson = _stmt.getText(_columnIndexOfDetailsJson)
          _item_1 = PipelineEventEntity(_tmpId,_tmpRawEventId,_tmpTransactionId,_tmpOccurredAt,_tmpStage,_tmpOutcome,_tmpReasonCode,_tmpAdapterId,_tmpRuleId,_tmpConfidence,_tmpDetailsJson)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds one to count on the stat matching profile, source and fingerprint and overwrites
   * parser_version, result, reason_code, confidence and last_seen_at. When no row matches, nothing
   * changes and no row is created. first_seen_at is never touched.
   */
  override suspend fun incrementFingerprintStat(
    bankProfileId: String,
    source: EventSource,
    fingerprint: String,
    parserVersion: String,
    result: String,
    reasonCode: String?,
    confidence: Double,
    lastSeenAt: Long,
  ) {
    // count=count+1 is evaluated by the database, so the increment uses the stored value rather
    // than a value read earlier by the caller.
    val _sql: String = "UPDATE fingerprint_stats SET parser_version=?, result=?, reason_code=?, count=count+1, confidence=?, last_seen_at=? WHERE bank_profile_id=? AND source=? AND fingerprint=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        _stmt.bindText(_argIndex, parserVersion)
        _argIndex = 2
        _stmt.bindText(_argIndex, result)
        _argIndex = 3
        // A null reasonCode binds NULL, clearing any reason stored before.
        if (reasonCode == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, reasonCode)
        }
        _argIndex = 4
        _stmt.bindDouble(_argIndex, confidence)
        _argIndex = 5
        _stmt.bindLong(_argIndex, lastSeenAt)
        _argIndex = 6
        _stmt.bindText(_argIndex, bankProfileId)
        _argIndex = 7
        val _tmp: String
        // source is converted with the same converter as the insert adapter, so the WHERE compares
        // equal text.
        _tmp = __databaseConverters.eventSource(source)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 8
        _stmt.bindText(_argIndex, fingerprint)
        // One step runs the UPDATE; it returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets enabled and updated_at on one rule; no match leaves the table unchanged. The new
   * updated_at moves the rule to the top of every updated_at DESC list.
   */
  override suspend fun setRuleEnabled(
    id: Long,
    enabled: Boolean,
    now: Long,
  ) {
    val _sql: String = "UPDATE classification_rules SET enabled = ?, updated_at = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      val _tmp: Int = if (enabled) 1 else 0
      try {
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes one rule by id; an id that is not stored deletes nothing.
   */
  override suspend fun deleteRule(id: Long) {
    val _sql: String = "DELETE FROM classification_rules WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps the top limit stats by count, then last_seen_at, and deletes the rest. Example: counts
   * 9, 4 and 4 with limit 2 keep the 9 row and the more recently seen 4 row. rows are identified
   * by rowid since stats are written without an id column. limit 0 empties the subquery and
   * deletes every row.
   */
  override suspend fun trimFingerprintStats(limit: Int) {
    val _sql: String = "DELETE FROM fingerprint_stats WHERE rowid NOT IN (SELECT rowid FROM fingerprint_stats ORDER BY count DESC, last_seen_at DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        // limit is widened to long for binding.
        _stmt.bindLong(_argIndex, limit.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps the limit newest examples by created_at and deletes the older ones; limit 0 deletes all
   * of them.
   */
  override suspend fun trimCorrectionExamples(limit: Int) {
    val _sql: String = "DELETE FROM correction_examples WHERE id NOT IN (SELECT id FROM correction_examples ORDER BY created_at DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        _stmt.bindLong(_argIndex, limit.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes a category only when is_system = 0, so passing a system category's id deletes nothing.
   */
  override suspend fun deleteCustomCategory(id: String) {
    val _sql: String = "DELETE FROM categories WHERE id = ? AND is_system = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_sql)
      var _argIndex = 1
      try {
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun deleteCustomCategoryStatement(
    _sql: String,
    id: String,
    _connection: SQLiteConnection,
  ) {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Moves every transaction from deletedId to replacementId and sets updated_at to now. This,
   * clearRuleCategory and deleteCustomCategory each commit in their own transaction.
   */
  override suspend fun replaceTransactionCategory(
    deletedId: String,
    replacementId: String,
    now: Long,
  ) {
    val _sql: String = "UPDATE transactions SET category_id = ?, updated_at = ? WHERE category_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, replacementId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _argIndex = 3
        _stmt.bindText(_argIndex, deletedId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reassigns to profileId every transaction linked to a raw event of the given source whose
   * lower-cased source_identifier equals sourceKey. sourceKey itself is not lower-cased, so it
   * must already be lower case: a stored identifier ABC matches sourceKey abc but not ABC.
   */
  override suspend fun replaceBankForSource(
    source: EventSource,
    sourceKey: String,
    profileId: String,
    now: Long,
  ) {
    val _sql: String =
        "UPDATE transactions SET bank_profile_id = ?, updated_at = ? WHERE id IN (SELECT ts.transaction_id FROM transaction_sources ts JOIN raw_events r ON r.id = ts.raw_event_id WHERE r.source = ? AND lower(r.source_identifier) = ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, profileId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        _argIndex = 3
        // The converted source text is compared with r.source, which the raw event adapter wrote
        // through the same converter.
        val _tmp: String = __databaseConverters.eventSource(source)
        _stmt.bindText(_argIndex, _tmp)
        _argIndex = 4
        _stmt.bindText(_argIndex, sourceKey)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets category_id to NULL on every rule that pointed at deletedId and stamps updated_at; the
   * rules keep their enabled state and other overrides.
   */
  override suspend fun clearRuleCategory(deletedId: String, now: Long) {
    val _sql: String =
        "UPDATE classification_rules SET category_id = NULL, updated_at = ? WHERE category_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        _stmt.bindText(_argIndex, deletedId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes one transaction by id; an id that is not stored deletes nothing.
   */
  override suspend fun deleteTransaction(id: Long) {
    val _sql: String = "DELETE FROM transactions WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Closes one session by setting ended_at, only while it is still open; a second call finds
   * ended_at set and keeps the first end time.
   */
  override suspend fun endDiagnosticSession(id: String, endedAt: Long) {
    val _sql: String =
        "UPDATE diagnostic_sessions SET ended_at = ? WHERE id = ? AND ended_at IS NULL"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, endedAt)
        _argIndex = 2
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Closes every open session whose expires_at is at or before now, using now as ended_at.
   * Example: now 1000 closes a session expiring at 1000 but not one expiring at 1001.
   */
  override suspend fun expireDiagnosticSessions(now: Long) {
    val _sql: String =
        "UPDATE diagnostic_sessions SET ended_at = ? WHERE ended_at IS NULL AND expires_at <= ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        // The same now fills both placeholders, the new ended_at and the expiry bound.
        _stmt.bindLong(_argIndex, now)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes projections with occurred_at in the closed range from..to, both ends included.
   */
  override suspend fun deleteRecognitionProjectionsBetween(from: Long, to: Long) {
    val _sql: String =
        "DELETE FROM recognition_v4_projections WHERE occurred_at BETWEEN ? AND ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes only unresolved reviews in the closed range; resolved ones in that range are kept.
   */
  override suspend fun deleteOpenRecognitionReviewsBetween(from: Long, to: Long) {
    val _sql: String =
        "DELETE FROM recognition_reviews WHERE occurred_at BETWEEN ? AND ? AND resolved = 0"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, from)
        _argIndex = 2
        _stmt.bindLong(_argIndex, to)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes observations strictly older than cutoff; one at exactly cutoff stays.
   */
  override suspend fun deleteOldRecognitionObservations(cutoff: Long) {
    val _sql: String =
        "DELETE FROM recognition_observations WHERE occurred_at < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Ages projections by updated_at rather than occurred_at, so a projection about an old event
   * stays while it keeps being updated.
   */
  override suspend fun deleteOldRecognitionProjections(cutoff: Long) {
    val _sql: String =
        "DELETE FROM recognition_v4_projections WHERE updated_at < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes reviews older than cutoff and every resolved review regardless of age, since the two
   * tests are joined by OR.
   */
  override suspend fun pruneRecognitionReviews(cutoff: Long) {
    val _sql: String =
        "DELETE FROM recognition_reviews WHERE occurred_at < ? OR resolved = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks every open observation closed in one statement; nothing is bound.
   */
  override suspend fun closeRecognitionObservations() {
    val _sql: String =
        "UPDATE recognition_observations SET is_open = 0 WHERE is_open = 1"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes pipeline events strictly older than cutoff.
   */
  override suspend fun deleteOldPipelineEvents(cutoff: Long) {
    val _sql: String = "DELETE FROM pipeline_events WHERE occurred_at < ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps the limit newest events by occurred_at with id breaking ties, the same order as
   * observePipelineEvents, and deletes the rest.
   */
  override suspend fun trimPipelineEvents(limit: Int) {
    val _sql: String =
        "DELETE FROM pipeline_events WHERE id NOT IN (SELECT id FROM pipeline_events ORDER BY occurred_at DESC, id DESC LIMIT ?)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      val _tmpLimit: Long = limit.toLong()
      try {
        _stmt.bindLong(_argIndex, _tmpLimit)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes raw events received before cutoff except those still linked from transaction_sources,
   * so every transaction keeps its sources whatever their age.
   */
  override suspend fun deleteOldRawEvents(cutoff: Long) {
    val _sql: String =
        "DELETE FROM raw_events WHERE received_at < ? AND NOT EXISTS (SELECT 1 FROM transaction_sources s WHERE s.raw_event_id = raw_events.id)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindLong(_argIndex, cutoff)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every raw event with no age or link condition, unlike deleteOldRawEvents.
   */
  override suspend fun deleteAllRawEvents() {
    val _sql: String = "DELETE FROM raw_events"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  // Loads the raw events linked to each transaction id in _map through transaction_sources.
  private fun __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection:
      SQLiteConnection, _map: LongSparseArray<MutableList<RawEventEntity>>) {
    // An empty map has nothing to load, so the method returns before building an IN list with no
    // placeholders.
    if (_map.isEmpty()) {
      return
    }
    // A map with more than 999 keys is split by recursiveFetchLongSparseArray into smaller maps,
    // each passed back into this method, so one statement never carries more than 999 id
    // placeholders.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshiprawEventsAsruGalvidexAppDataRawEventEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Selects the seven raw event columns in a fixed order and appends the junction's
    // transaction_id as the eighth, so a raw event linked to several requested transactions comes
    // back once per transaction.
    _stringBuilder.append("SELECT `raw_events`.`id` AS `id`,`raw_events`.`source` AS `source`,`raw_events`.`source_identifier` AS `source_identifier`,`raw_events`.`title` AS `title`,`raw_events`.`body` AS `body`,`raw_events`.`received_at` AS `received_at`,`raw_events`.`stable_hash` AS `stable_hash`,_junction.`transaction_id` FROM `transaction_sources` AS _junction INNER JOIN `raw_events` ON (_junction.`raw_event_id` = `raw_events`.`id`) WHERE _junction.`transaction_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in the sparse array's order, ascending by id.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    // Positions are fixed by the select list instead of looked up by name: raw event columns at 0
    // to 6 and the owning transaction id at 7.
    val _itemKeyIndex: Int = 7
    val _columnIndexOfId: Int = 0
    val _columnIndexOfSource: Int = 1
    val _columnIndexOfSourceIdentifier: Int = 2
    val _columnIndexOfTitle: Int = 3
    val _columnIndexOfBody: Int = 4
    val _columnIndexOfReceivedAt: Int = 5
    val _columnIndexOfStableHash: Int = 6
    try {
      while (_stmt.step()) {
        // Reads which transaction this joined row belongs to before building the raw event.
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<RawEventEntity>? = _map[_tmpKey]
        // Rows whose transaction id has no list in the map are skipped; the IN filter only returns
        // requested ids, so each row normally finds its list.
        if (_tmpRelation != null) {
          val _item_1: RawEventEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSource: EventSource
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSource)
          _tmpSource = __databaseConverters.eventSource(_tmp)
          val _tmpSourceIdentifier: String
          _tmpSourceIdentifier = _stmt.getText(_columnIndexOfSourceIdentifier)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpBody: String
          _tmpBody = _stmt.getText(_columnIndexOfBody)
          val _tmpReceivedAt: Long
          _tmpReceivedAt = _stmt.getLong(_columnIndexOfReceivedAt)
          val _tmpStableHash: String
          _tmpStableHash = _stmt.getText(_columnIndexOfStableHash)
          _item_1 = RawEventEntity(_tmpId,_tmpSource,_tmpSourceIdentifier,_tmpTitle,_tmpBody,_tmpReceivedAt,_tmpStableHash)
          // Appends into the list the caller registered, so the events appear in the caller's
          // TransactionWithSources without a copy. The join has no ORDER BY, so the order of
          // sources within a list is not fixed.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Members that need no instance state.
   */
  public companion object {
    /**
     * Empty because the DAO creates its own DatabaseConverters at construction instead of
     * receiving one.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    /**
     * Reads every category row into a list; it uses no converters, so it needs no DAO instance.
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
        return _result
      } finally {
        _stmt.close()
      }
    }
  }
}
