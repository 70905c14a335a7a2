/*
 * Room data-access interface over raw events with their notification and SMS payloads,
 * transactions linked to raw events through source_links, bank profiles and bindings, categories,
 * classification rules, fingerprint statistics, pipeline events, correction examples, diagnostic
 * sessions and recognition observations, reviews and projections. Flow-returning queries re-run
 * and emit again whenever a table they read changes, while suspend queries read or write once.
 * Tables that grow with traffic are kept bounded only by the trim and cutoff deletes here, which
 * callers must invoke themselves.
 */
package ru.galvidex.app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.RuleMatchKind

@Dao
interface GalviDexDao {
    /**
     * ABORT makes a clash on a primary or unique key throw instead of replacing the row; the
     * returned Long is the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertRawEvent(event: RawEventEntity): Long

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertNotificationPayload(payload: NotificationPayloadEntity)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertSmsPayload(payload: SmsPayloadEntity)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertTransaction(transaction: TransactionEntity): Long

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun linkSource(link: TransactionSourceCrossRef)

    /**
     * Matches the row by primary key; if no such row exists nothing is written and no error is
     * raised.
     */
    @Update
    suspend fun updateTransaction(transaction: TransactionEntity)

    @Query("DELETE FROM transactions WHERE id = :id")
    suspend fun deleteTransaction(id: Long)

    @Transaction
    @Query("SELECT * FROM transactions WHERE id = :id")
    suspend fun transactionById(id: Long): TransactionWithSources?

    @Query("SELECT rawEventId FROM source_links WHERE transactionId = :transactionId")
    suspend fun sourceIdsForTransaction(transactionId: Long): List<Long>

    /**
     * Inserts, or updates when the primary key already exists; Room returns the new rowid for an
     * insert and -1 when an existing row was updated.
     */
    @Upsert
    suspend fun upsertRule(rule: ClassificationRuleEntity): Long

    /**
     * Bank-specific rules sort before global ones with a null bankProfileId, then by higher
     * priority, then by id as a stable tie-break; for example a bank rule with priority 1 comes
     * before a global rule with priority 10.
     */
    @Query("SELECT * FROM classification_rules WHERE enabled = 1 AND (bankProfileId IS NULL OR bankProfileId = :bankProfileId) ORDER BY CASE WHEN bankProfileId IS NULL THEN 1 ELSE 0 END, priority DESC, id")
    suspend fun enabledRules(bankProfileId: String): List<ClassificationRuleEntity>

    /**
     * Newest events first.
     */
    @Query("SELECT * FROM raw_events ORDER BY occurredAt DESC")
    fun observeRawEvents(): Flow<List<RawEventEntity>>

    /**
     * enabled DESC puts enabled rules (stored as 1) above disabled ones (0) before priority
     * ordering applies.
     */
    @Query("SELECT * FROM classification_rules ORDER BY enabled DESC, priority DESC, id")
    fun observeRules(): Flow<List<ClassificationRuleEntity>>

    /**
     * id DESC orders transactions that share an occurredAt, so the list order stays stable between
     * emissions.
     */
    @Transaction
    @Query("SELECT * FROM transactions ORDER BY occurredAt DESC, id DESC")
    fun observeTransactions(): Flow<List<TransactionWithSources>>

    /**
     * isCustomName ascending lists built-in names (false, stored as 0) before custom ones; NOCASE
     * in SQLite folds only ASCII letters, so Cyrillic names still sort case-sensitively.
     */
    @Query("SELECT * FROM bank_profiles ORDER BY isCustomName, displayName COLLATE NOCASE")
    fun observeBankProfiles(): Flow<List<BankProfileEntity>>

    /**
     * Despite its name this reads once and does not observe; ordering matches observeBankProfiles.
     */
    @Query("SELECT * FROM bank_profiles ORDER BY isCustomName, displayName COLLATE NOCASE")
    suspend fun observeBankProfilesSnapshot(): List<BankProfileEntity>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertBankProfile(profile: BankProfileEntity)

    @Upsert
    suspend fun upsertBankProfile(profile: BankProfileEntity)

    @Query("SELECT * FROM bank_profiles WHERE id = :id")
    suspend fun bankProfile(id: String): BankProfileEntity?

    @Upsert
    suspend fun upsertBankBinding(binding: BankSourceBindingEntity)

    /**
     * Returns at most one row because (sourceType, sourceKey) is the table's primary key.
     */
    @Query("SELECT * FROM bank_bindings WHERE sourceType = :type AND sourceKey = :key")
    suspend fun bankBinding(type: BankSourceType, key: String): BankSourceBindingEntity?

    @Query("SELECT * FROM bank_bindings")
    suspend fun bankBindingsSnapshot(): List<BankSourceBindingEntity>

    @Query("SELECT * FROM bank_bindings")
    fun observeBankBindings(): Flow<List<BankSourceBindingEntity>>

    /**
     * Re-points every transaction from this source and key at the given profile and stamps
     * updatedAt; matching no rows is not an error.
     */
    @Query("UPDATE transactions SET bankProfileId = :profileId, updatedAt = :now WHERE source = :source AND sourceKey = :sourceKey")
    suspend fun replaceBankForSource(source: EventSource, sourceKey: String, profileId: String, now: Long)

    @Query("SELECT * FROM categories ORDER BY isCustom, displayName COLLATE NOCASE")
    fun observeCategories(): Flow<List<CategoryEntity>>

    @Query("SELECT * FROM categories ORDER BY isCustom, displayName COLLATE NOCASE")
    suspend fun observeCategoriesSnapshot(): List<CategoryEntity>

    @Query("SELECT * FROM categories WHERE id = :id")
    suspend fun category(id: String): CategoryEntity?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertCategory(category: CategoryEntity)

    @Upsert
    suspend fun upsertCategory(category: CategoryEntity)

    /**
     * The isCustom = 1 condition means an id of a built-in category deletes nothing.
     */
    @Query("DELETE FROM categories WHERE id = :id AND isCustom = 1")
    suspend fun deleteCustomCategory(id: String)

    /**
     * Moves every transaction from one category to another in a single statement, stamping
     * updatedAt on each changed row.
     */
    @Query("UPDATE transactions SET categoryId = :replacementId, updatedAt = :now WHERE categoryId = :deletedId")
    suspend fun replaceTransactionCategory(deletedId: String, replacementId: String, now: Long)

    /**
     * Rules are reset to the literal category id 'other', independent of whatever replacement
     * transactions received.
     */
    @Query("UPDATE classification_rules SET categoryId = 'other', updatedAt = :now WHERE categoryId = :deletedId")
    suspend fun clearRuleCategory(deletedId: String, now: Long)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertFingerprintStat(stat: FingerprintStatEntity): Long

    /**
     * Counts sightings per (bankProfileId, source, fingerprint, parserVersion): the first call
     * inserts with occurrences 1 and later calls add 1 and overwrite the last result, reason,
     * confidence and time. Three calls leave occurrences at 3 holding the third call's values. The
     * ON CONFLICT target needs a unique index on exactly those four columns.
     */
    @Query(
        """
        INSERT INTO fingerprint_stats(
            bankProfileId, source, fingerprint, parserVersion, reasonCode, lastResult,
            lastConfidence, occurrences, lastSeenAt
        )
        VALUES(:bankProfileId, :source, :fingerprint, :parserVersion, :reasonCode, :result,
            :confidence, 1, :lastSeenAt)
        ON CONFLICT(bankProfileId, source, fingerprint, parserVersion) DO UPDATE
        SET occurrences = occurrences + 1,
            reasonCode = :reasonCode,
            lastResult = :result,
            lastConfidence = :confidence,
            lastSeenAt = :lastSeenAt
        """
    )
    suspend fun incrementFingerprintStat(
        bankProfileId: String,
        source: EventSource,
        fingerprint: String,
        parserVersion: String,
        result: String,
        reasonCode: String?,
        confidence: Double,
        lastSeenAt: Long,
    )

    /**
     * BETWEEN includes both ends, so stats seen exactly at from or to are returned.
     */
    @Query(
        "SELECT * FROM fingerprint_stats WHERE lastSeenAt BETWEEN :from AND :to " +
            "ORDER BY lastSeenAt"
    )
    suspend fun fingerprintStatsBetween(from: Long, to: Long): List<FingerprintStatEntity>

    @Query("SELECT * FROM fingerprint_stats ORDER BY lastSeenAt DESC")
    fun observeFingerprintStats(): Flow<List<FingerprintStatEntity>>

    /**
     * Keeps the :limit rows with the latest lastSeenAt, id breaking ties; a limit of 0 deletes
     * every row, and a negative limit means no limit in SQLite, so nothing is deleted.
     */
    @Query(
        """
        DELETE FROM fingerprint_stats
        WHERE id NOT IN (
            SELECT id FROM fingerprint_stats
            ORDER BY lastSeenAt DESC, id DESC
            LIMIT :limit
        )
        """
    )
    suspend fun trimFingerprintStats(limit: Int)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertPipelineEvent(event: PipelineEventEntity): Long

    /**
     * Ordering by id after eventAt keeps events with equal timestamps in insertion order.
     */
    @Query("SELECT * FROM pipeline_events WHERE rawEventId = :rawEventId ORDER BY eventAt, id")
    suspend fun pipelineForRaw(rawEventId: Long): List<PipelineEventEntity>

    /**
     * Returns the union of events belonging to the given raw ids and events inside the inclusive
     * time window, so an event matching both appears once.
     */
    @Query("SELECT * FROM pipeline_events WHERE rawEventId IN (:rawIds) OR eventAt BETWEEN :from AND :to ORDER BY eventAt, id")
    suspend fun pipelineForExport(rawIds: List<Long>, from: Long, to: Long): List<PipelineEventEntity>

    @Query("SELECT * FROM pipeline_events ORDER BY eventAt DESC, id DESC")
    fun observePipelineEvents(): Flow<List<PipelineEventEntity>>

    // Keeps only the newest :limit pipeline events
    @Query("DELETE FROM pipeline_events WHERE id IN (SELECT id FROM pipeline_events ORDER BY eventAt DESC, id DESC LIMIT -1 OFFSET :limit)")
    suspend fun trimPipelineEvents(limit: Int)

    /**
     * Same ordering as enabledRules but across every bank, so all bank-specific rules precede all
     * global ones.
     */
    @Query("SELECT * FROM classification_rules WHERE enabled = 1 ORDER BY CASE WHEN bankProfileId IS NULL THEN 1 ELSE 0 END, priority DESC, id")
    suspend fun enabledRulesSnapshot(): List<ClassificationRuleEntity>

    @Query("SELECT * FROM classification_rules")
    suspend fun allRulesSnapshot(): List<ClassificationRuleEntity>

    /**
     * Equality never matches a NULL bankProfileId, so global rules are not found here; LIMIT 1
     * picks one row if several share the signature.
     */
    @Query("SELECT * FROM classification_rules WHERE bankProfileId = :bankProfileId AND ruleKind = :kind AND matchValue = :value LIMIT 1")
    suspend fun ruleBySignature(bankProfileId: String, kind: RuleMatchKind, value: String): ClassificationRuleEntity?

    @Query("SELECT * FROM classification_rules WHERE id = :id")
    suspend fun rule(id: Long): ClassificationRuleEntity?

    @Query("UPDATE classification_rules SET enabled = :enabled, updatedAt = :now WHERE id = :id")
    suspend fun setRuleEnabled(id: Long, enabled: Boolean, now: Long)

    @Query("DELETE FROM classification_rules WHERE id = :id")
    suspend fun deleteRule(id: Long)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertCorrectionExample(example: CorrectionExampleEntity): Long

    @Query("SELECT * FROM correction_examples ORDER BY createdAt DESC")
    fun observeCorrectionExamples(): Flow<List<CorrectionExampleEntity>>

    @Query("SELECT * FROM correction_examples WHERE createdAt BETWEEN :from AND :to ORDER BY createdAt")
    suspend fun correctionExamplesBetween(from: Long, to: Long): List<CorrectionExampleEntity>

    /**
     * LIMIT -1 OFFSET :limit selects every row after the newest :limit; rows tied on createdAt
     * have no tie-break, so which of them survives is unspecified.
     */
    @Query("DELETE FROM correction_examples WHERE id IN (SELECT id FROM correction_examples ORDER BY createdAt DESC LIMIT -1 OFFSET :limit)")
    suspend fun trimCorrectionExamples(limit: Int)

    /**
     * Oldest first with id as tie-break, so group members come back in a stable order.
     */
    @Query("SELECT * FROM transactions WHERE manualGroupId = :groupId ORDER BY occurredAt, id")
    suspend fun transactionsInGroup(groupId: String): List<TransactionEntity>

    @Query("SELECT * FROM raw_events WHERE occurredAt BETWEEN :from AND :to ORDER BY occurredAt, id")
    suspend fun rawEventsBetween(from: Long, to: Long): List<RawEventEntity>

    /**
     * Both window bounds are inclusive and each result carries its linked sources read in the same
     * transaction.
     */
    @Transaction
    @Query("SELECT * FROM transactions WHERE occurredAt BETWEEN :from AND :to ORDER BY occurredAt, id")
    suspend fun transactionsBetween(from: Long, to: Long): List<TransactionWithSources>

    /**
     * DISTINCT collapses the duplicate rows the join yields when one transaction links to several
     * of the given raw events.
     */
    @Transaction
    @Query("SELECT DISTINCT t.* FROM transactions t JOIN source_links s ON s.transactionId = t.id WHERE s.rawEventId IN (:rawIds) ORDER BY t.occurredAt DESC")
    suspend fun transactionsForRawIds(rawIds: List<Long>): List<TransactionWithSources>

    @Query("SELECT * FROM notification_payloads WHERE rawEventId IN (:rawIds)")
    suspend fun notificationPayloads(rawIds: List<Long>): List<NotificationPayloadEntity>

    @Query("SELECT * FROM sms_payloads WHERE rawEventId IN (:rawIds)")
    suspend fun smsPayloads(rawIds: List<Long>): List<SmsPayloadEntity>

    /**
     * Removes events strictly older than cutoff; an event at exactly cutoff is kept.
     */
    @Query("DELETE FROM raw_events WHERE occurredAt < :cutoff")
    suspend fun deleteOldRawEvents(cutoff: Long)

    @Query("DELETE FROM pipeline_events WHERE eventAt < :cutoff")
    suspend fun deleteOldPipelineEvents(cutoff: Long)

    /**
     * Uses the same strict comparison as the other cutoff deletes.
     */
    @Query("DELETE FROM recognition_projections WHERE eventAt < :cutoff")
    suspend fun deleteOldRecognitionProjections(cutoff: Long)

    /**
     * Unlike the cutoff delete, this removes a closed window including both ends.
     */
    @Query("DELETE FROM recognition_projections WHERE eventAt BETWEEN :from AND :to")
    suspend fun deleteRecognitionProjectionsBetween(from: Long, to: Long)

    @Query("DELETE FROM raw_events")
    suspend fun deleteAllRawEvents()

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertDiagnosticSession(session: DiagnosticSessionEntity)

    /**
     * Null when no session has this id.
     */
    @Query("SELECT * FROM diagnostic_sessions WHERE id = :id")
    suspend fun diagnosticSession(id: String): DiagnosticSessionEntity?

    @Query("SELECT * FROM diagnostic_sessions WHERE status = 'ACTIVE' AND expiresAt > :now LIMIT 1")
    fun observeActiveSession(now: Long): Flow<DiagnosticSessionEntity?>

    /**
     * Sets ENDED regardless of the current status, so an already expired session is relabelled
     * ended.
     */
    @Query("UPDATE diagnostic_sessions SET status = 'ENDED', endedAt = :endedAt WHERE id = :id")
    suspend fun endDiagnosticSession(id: String, endedAt: Long)

    /**
     * observeActiveSession binds now once when the Flow is created, so a session past expiresAt
     * keeps being emitted until a write to diagnostic_sessions, such as this one, makes the query
     * re-run.
     */
    @Query("UPDATE diagnostic_sessions SET status = 'EXPIRED' WHERE status = 'ACTIVE' AND expiresAt <= :now")
    suspend fun expireDiagnosticSessions(now: Long)

    /**
     * The state lives in a single row with id 0; null until the first save.
     */
    @Query("SELECT * FROM history_upgrade_state WHERE id = 0")
    suspend fun historyUpgradeState(): HistoryUpgradeStateEntity?

    @Upsert
    suspend fun saveHistoryUpgradeState(state: HistoryUpgradeStateEntity)

    @Upsert
    suspend fun upsertRecognitionObservation(observation: RecognitionObservationEntity)

    @Upsert
    suspend fun upsertRecognitionReview(review: RecognitionReviewEntity)

    /**
     * Room re-runs observeRecognitionProjections after each upsert here.
     */
    @Upsert
    suspend fun upsertRecognitionProjection(projection: RecognitionV4ProjectionEntity)

    @Query("SELECT * FROM raw_events WHERE id = :id")
    suspend fun rawEventById(id: Long): RawEventEntity?

    @Query("SELECT * FROM recognition_observations WHERE occurredAt BETWEEN :from AND :to ORDER BY occurredAt, id")
    suspend fun recognitionObservationsBetween(from: Long, to: Long): List<RecognitionObservationEntity>

    /**
     * LIMIT 1 returns one arbitrary match if several transactions share the stableId.
     */
    @Transaction
    @Query("SELECT * FROM transactions WHERE stableId = :stableId LIMIT 1")
    suspend fun transactionByV4Id(stableId: String): TransactionWithSources?

    @Transaction
    @Query("SELECT DISTINCT t.* FROM transactions t JOIN source_links s ON s.transactionId = t.id WHERE s.rawEventId IN (:rawIds) AND t.stableId IS NOT NULL ORDER BY t.occurredAt DESC")
    suspend fun v4TransactionsForRawIds(rawIds: List<Long>): List<TransactionWithSources>

    /**
     * A review counts as open while resolvedAt is null; most recently updated first.
     */
    @Query("SELECT * FROM recognition_reviews WHERE resolvedAt IS NULL ORDER BY updatedAt DESC")
    fun observeOpenRecognitionReviews(): Flow<List<RecognitionReviewEntity>>

    @Query("SELECT * FROM recognition_reviews WHERE updatedAt BETWEEN :from AND :to ORDER BY updatedAt")
    suspend fun recognitionReviewsBetween(from: Long, to: Long): List<RecognitionReviewEntity>

    /**
     * updatedAt orders projections that share an eventAt.
     */
    @Query("SELECT * FROM recognition_projections WHERE eventAt BETWEEN :from AND :to ORDER BY eventAt, updatedAt")
    suspend fun recognitionProjectionsBetween(from: Long, to: Long): List<RecognitionV4ProjectionEntity>

    @Query("SELECT * FROM recognition_projections ORDER BY eventAt DESC, updatedAt DESC")
    fun observeRecognitionProjections(): Flow<List<RecognitionV4ProjectionEntity>>

    /**
     * Removes observations strictly older than cutoff, whether or not they are closed.
     */
    @Query("DELETE FROM recognition_observations WHERE occurredAt < :cutoff")
    suspend fun deleteOldRecognitionObservations(cutoff: Long)

    /**
     * Clears only unresolved reviews updated inside the inclusive window; resolved ones are left
     * for pruneRecognitionReviews.
     */
    @Query("DELETE FROM recognition_reviews WHERE resolvedAt IS NULL AND updatedAt BETWEEN :from AND :to")
    suspend fun deleteOpenRecognitionReviewsBetween(from: Long, to: Long)

    /**
     * Only resolved reviews older than cutoff are removed; open ones never match.
     */
    @Query("DELETE FROM recognition_reviews WHERE resolvedAt IS NOT NULL AND resolvedAt < :cutoff")
    suspend fun pruneRecognitionReviews(cutoff: Long)

    /**
     * Closes NOTIFICATION and SMS observations that have no WAITING review, setting closedAt to
     * occurredAt plus one day in milliseconds; COALESCE keeps any existing closedAt, so repeated
     * runs change nothing. For example occurredAt 1000 with closedAt null becomes 86401000, even
     * when that moment is still in the future.
     */
    @Query(
        """
        UPDATE recognition_observations
        SET closedAt = COALESCE(closedAt, occurredAt + 86400000)
        WHERE kind IN ('NOTIFICATION', 'SMS')
          AND NOT EXISTS (
              SELECT 1 FROM recognition_reviews r
              WHERE r.observationId = recognition_observations.id
                AND r.status = 'WAITING'
          )
        """
    )
    suspend fun closeRecognitionObservations()
}
