/*
 * Turns captured bank notifications and SMS messages into stored transactions in a Room database,
 * and exposes the stored banks, categories, rules, transactions and diagnostics as flows. An
 * ingested event first passes through a one-time seeding and history replay. It is then stored as
 * a raw event, identified and parsed by the v3 parsers, and routed by the recognition mode. The v3
 * path classifies, deduplicates and pairs transfers. The v4 path persists a recognition run and
 * materialises its projections; the hybrid mode reconciles the two. Ingest, initialisation and
 * owner-name changes share one mutex and the in-memory initialized flag. Every pipeline step is
 * logged through record, and diagnostics are pruned after each ingest.
 */
package ru.galvidex.app.data

import androidx.room.withTransaction
import com.galvidex.recognition.integration.RecognitionMode
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.diagnostics.DiagnosticRecorder
import ru.galvidex.app.diagnostics.JsonSupport
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankSourceBinding
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BindingOrigin
import ru.galvidex.app.domain.BuiltInBanks
import ru.galvidex.app.domain.ClassificationRule
import ru.galvidex.app.domain.CorrectionExample
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.DiagnosticSession
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExpenseCategory
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.FingerprintStat
import ru.galvidex.app.domain.IdentificationMethod
import ru.galvidex.app.domain.ManualTransactionInput
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.PipelineEvent
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.ProblemReason
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.SimilarityPreview
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.domain.countsAsSpent
import ru.galvidex.app.engine.ClassificationEngine
import ru.galvidex.app.engine.DeduplicationEngine
import ru.galvidex.app.engine.DefaultCategories
import ru.galvidex.app.engine.HistoryReprocessor
import ru.galvidex.app.engine.TransactionEditPolicy
import ru.galvidex.app.engine.TransferMatcher
import ru.galvidex.app.parser.ParserRegistry
import ru.galvidex.app.recognition.AppRecognitionV4
import ru.galvidex.app.recognition.AppRecognitionV4Run
import ru.galvidex.app.recognition.HybridRecognitionPolicy
import ru.galvidex.app.recognition.RecognitionFeaturePreferences

/**
 * Covers one-time initialisation of the stored banks, categories and history,
 * and the ingestion of a raw event under a mutex with diagnostics on failure.
 */
class RoomTransactionRepository(
    private val database: GalviDexDatabase,
    private val parserRegistry: ParserRegistry,
    private val bankRegistry: BankRegistry,
    private val deduplicationEngine: DeduplicationEngine = DeduplicationEngine(),
    private val transferMatcher: TransferMatcher = TransferMatcher(),
    private val classificationEngine: ClassificationEngine = ClassificationEngine(),
    private val diagnosticRecorder: DiagnosticRecorder = DiagnosticRecorder(database.dao()),
    private val recognitionPreferences: RecognitionFeaturePreferences,
    private val recognitionV4: AppRecognitionV4 = AppRecognitionV4(),
) : TransactionRepository {
    /**
     * Shared DAO for every query below. It is internal, so module code handed this repository,
     * such as the action objects created by addManualTransaction, renameBankSource and
     * bindBankSource, can reach it.
     */
    internal val dao = database.dao()
    /**
     * Kotlin's Mutex is not reentrant, so code already holding the lock must call
     * initializeLocked, never initialize.
     *
     * Serialises ingest calls, and with them the unsynchronised initialized flag that
     * initializeLocked expects to read and write only under this lock.
     */
    private val ingestMutex = Mutex()
    /**
     * Held only in memory, so a new repository instance repeats the stored-version check once. It
     * becomes true only after the seeding transaction returns without throwing, so a failed
     * attempt is retried on the next call.
     */
    private var initialized = false

    /**
     * These list flows only map DAO rows to domain objects. Each emits whenever its DAO flow does,
     * with no filtering or caching here.
     */
    override val bankProfiles: Flow<List<BankProfile>> = dao.observeBankProfiles().map { rows ->
        rows.map(BankProfileEntity::toDomain)
    }

    override val bankBindings: Flow<List<BankSourceBinding>> = dao.observeBankBindings().map { rows ->
        rows.map(BankSourceBindingEntity::toDomain)
    }

    override val categories: Flow<List<ExpenseCategory>> = dao.observeCategories().map { rows ->
        rows.map(CategoryEntity::toDomain)
    }

    override val classificationRules: Flow<List<ClassificationRule>> = dao.observeRules().map { rows ->
        rows.map(ClassificationRuleEntity::toDomain)
    }

    override val fingerprintStats: Flow<List<FingerprintStat>> = dao.observeFingerprintStats().map { rows ->
        rows.map(FingerprintStatEntity::toDomain)
    }

    override val correctionExamples: Flow<List<CorrectionExample>> =
        dao.observeCorrectionExamples().map { rows -> rows.map(CorrectionExampleEntity::toDomain) }

    /**
     * Passed straight through from the preferences. runRecognitionV4 and ingestCandidate also read
     * its current value synchronously.
     */
    override val ownerFullName: Flow<String> = recognitionPreferences.ownerFullName

    /**
     * storeEvent reads this mode's current value once per event, so a change takes effect from the
     * next ingested event.
     */
    override val recognitionMode: Flow<RecognitionMode> = recognitionPreferences.mode

    /**
     * Counts the open reviews the DAO returns; it does not load their details into domain objects.
     */
    override val recognitionReviewCount: Flow<Int> =
        dao.observeOpenRecognitionReviews().map { reviews -> reviews.size }

    /**
     * Rebuilds the whole transaction list when any of the four sources emits, because profile,
     * category and rule changes alter how each row is presented. combine waits for every source to
     * emit once before the first list. The mapping runs on Dispatchers.Default, off the caller's
     * thread.
     */
    override val transactions: Flow<List<TrackedTransaction>> = combine(
        dao.observeTransactions(),
        dao.observeBankProfiles(),
        dao.observeCategories(),
        dao.observeRules(),
    ) { transactions, banks, categories, rules ->
        combineTransactions(transactions, banks, categories, rules)
    }.flowOn(Dispatchers.Default)

    override val rawEvents: Flow<List<RawEvent>> = dao.observeRawEvents().map { rows ->
        rows.map(RawEventEntity::toDomain)
    }

    override val pipelineEvents: Flow<List<PipelineEvent>> = dao.observePipelineEvents().map { rows ->
        rows.map(PipelineEventEntity::toDomain)
    }

    override val activeDiagnosticSession: Flow<DiagnosticSession?> =
        dao.observeActiveSession(System.currentTimeMillis()).map { it?.toDomain() }

    /**
     * Repeated calls return at once after the first success, because initializeLocked checks the
     * flag under the same lock.
     */
    override suspend fun initialize() = ingestMutex.withLock {
        initializeLocked()
    }

    /**
     * Initialisation runs first, so the built-in profiles and default categories are already
     * stored when the action checks them.
     */
    override suspend fun addManualTransaction(input: ManualTransactionInput): Long {
        ingestMutex.withLock {
            initializeLocked()
            // The profile and category checks and the transaction insert commit together. A failed
            // check leaves no row behind.
            return database.withTransaction {
                AddManualTransactionAction(input, this@RoomTransactionRepository)()
            }
        }
    }

    /**
     * Seeds bank profiles and default categories, then replays stored history, all in one database
     * transaction. It must be called with ingestMutex held. The flag check comes before the
     * transaction, so a repository that has already initialised opens no transaction.
     */
    private suspend fun initializeLocked() {
        if (initialized) return
        database.withTransaction {
            // A database with no stored upgrade state reads as 0, so a fresh install always runs
            // the seeding and the replay.
            val currentHistoryVersion = dao.historyUpgradeState()?.versionCode ?: 0
            // refreshHistory saves this same value when it finishes, so once a replay has
            // committed, later starts skip the whole block and only set the flag.
            if (currentHistoryVersion >= 23) return@withTransaction
            (BuiltInBanks.all + bankRegistry.catalogProfiles()).distinctBy(BankProfile::id).forEach { profile ->
                val previous = dao.bankProfile(profile.id)
                val entity = profile.toEntity()
                // The upsert refreshes catalog data but keeps the user's own name and the original
                // creation time. For example, a stored profile with isCustomName true keeps its
                // displayName, while one without it takes the catalog's name. A new profile gets
                // the current time as createdAt.
                dao.upsertBankProfile(
                    entity.copy(
                        displayName = if (previous?.isCustomName == true) previous.displayName else profile.displayName,
                        isCustomName = previous?.isCustomName ?: false,
                        createdAt = previous?.createdAt ?: System.currentTimeMillis(),
                    ),
                )
            }
            DefaultCategories.values.forEach { category ->
                dao.insertCategory(
                    CategoryEntity(
                        id = category.id,
                        name = category.name,
                        colorArgb = category.colorArgb,
                        iconKey = category.iconKey,
                        isSystem = category.isSystem,
                        sortOrder = category.sortOrder,
                    ),
                )
            }
            // Rebuild history once the stored banks and categories are in place.
            refreshHistory()
        }
        // Not reached if the transaction throws, so the next initialize or ingest tries again.
        initialized = true
    }

    /**
     * The mutex serialises events. Each event's raw row, bindings and transactions are committed
     * before the next event reads its 15-minute windows or checks its stable hash. Initialisation
     * runs inside the runCatching block, so a seeding failure is recorded as INGEST_FAILED, just
     * like a storage failure.
     */
    override suspend fun ingest(event: ExtractedRawEvent) {
        ingestMutex.withLock {
            runCatching {
                initializeLocked()
                // The event is stored in a single transaction.
                database.withTransaction {
                    storeEvent(event)
                }
            }.onFailure { error ->
                // Failures are recorded as diagnostics instead of being rethrown.
                diagnosticRecorder.record(
                    null,
                    null,
                    PipelineStage.ERROR,
                    "INGEST_FAILED",
                    error.javaClass.simpleName,
                    details = JsonSupport.obj(mapOf("message" to (error.message ?: "unknown"))),
                )
            }
            // Runs after every attempt, successful or not. It stays inside the lock but outside
            // the event's transaction.
            pruneDiagnostics()
        }
    }

    /**
     * Captures one event inside ingest's transaction: resolves the bank, stores the raw event and
     * its payload, parses it with the v3 parsers and routes it by the recognition mode. A re-posted
     * event (same stable hash) and an event the bank registry declines are dropped without a row.
     */
    private suspend fun storeEvent(event: ExtractedRawEvent) {
        // Push events are bound by their package name. Every other source is bound by the SMS
        // sender.
        val sourceType = if (event.source == EventSource.PUSH) BankSourceType.PACKAGE else BankSourceType.SMS_SENDER
        // Binding keys are trimmed and lowercased. The same key is used for the lookup here and
        // for the catalog binding written below, so case and whitespace differences map to one
        // binding.
        val sourceKey = event.sourceIdentifier.trim().lowercase()
        val binding = dao.bankBinding(sourceType, sourceKey)
        // Only a user binding selects the bank; a catalog binding is identified again each time.
        val bound = binding?.takeIf { it.origin == BindingOrigin.USER }
            ?.let { dao.bankProfile(it.bankProfileId)?.toDomain() }
        // The bound profile is null unless a user binding exists and its profile is still stored;
        // the registry then identifies the bank on its own.
        val identification = bankRegistry.identify(event, bound)
        // A declined event returns before any insert or diagnostic, so it leaves no trace in the
        // database.
        if (!bankRegistry.shouldCapture(event, identification)) return
        // The canonical text becomes the stored body, which the parsers, fingerprints and
        // correction examples all read later.
        val raw = RawEvent(
            source = event.source,
            sourceIdentifier = event.sourceIdentifier,
            title = event.title,
            body = event.canonicalText,
            receivedAt = event.receivedAt,
            stableHash = stableHash(event),
        )
        // The raw event is inserted first because every payload, diagnostic and transaction link
        // below refers to its id.
        val rawId = dao.insertRawEvent(raw.toEntity())
        // -1 means OR IGNORE met the same stable hash: the event is already stored. The record
        // carries no raw id, because pipeline_events references raw_events.
        if (rawId == -1L) {
            record(null, null, PipelineStage.RAW_RECEIVED, "DUPLICATE", adapterId = event.source.name)
            return
        }
        // The copy carries the database id, so the parsers, v4 envelopes and transaction links all
        // see the stored row.
        val stored = raw.copy(id = rawId)
        record(rawId, null, PipelineStage.RAW_RECEIVED, "STORED", adapterId = event.source.name)
        // Only notifications carry this payload. Its lists and vendor extras are stored as JSON
        // strings.
        event.notification?.let { notification ->
            dao.insertNotificationPayload(
                NotificationPayloadEntity(
                    rawEventId = rawId,
                    notificationId = notification.notificationId,
                    tag = notification.tag,
                    channelId = notification.channelId,
                    text = notification.text,
                    bigText = notification.bigText,
                    subText = notification.subText,
                    summaryText = notification.summaryText,
                    infoText = notification.infoText,
                    textLinesJson = JsonSupport.array(notification.textLines),
                    messagesJson = JsonSupport.array(notification.messages),
                    historicMessagesJson = JsonSupport.array(notification.historicMessages),
                    ticker = notification.ticker,
                    vendorTextJson = JsonSupport.obj(notification.vendorTextExtras),
                    category = notification.category,
                    isOngoing = notification.isOngoing,
                ),
            )
        }
        // The SMS parts are stored as a JSON array, together with their count.
        event.sms?.let { sms ->
            dao.insertSmsPayload(SmsPayloadEntity(rawId, sms.sender, JsonSupport.array(sms.parts), sms.parts.size))
        }
        // Only the length of the text is logged, not the text itself.
        record(rawId, null, PipelineStage.TEXT_EXTRACTED, "EXTRACTED", details = JsonSupport.obj(mapOf("length" to event.canonicalText.length)))

        val profile = identification.profile
        // Makes sure the identified profile exists before a binding or transaction refers to it.
        ensureProfile(profile)
        record(
            rawId,
            null,
            PipelineStage.BANK_DETECTED,
            identification.method.name,
            confidence = identification.confidence,
            details = JsonSupport.obj(mapOf("bankProfileId" to profile.id, "evidence" to identification.evidence)),
        )
        // As in the history replay: an identified source gets a catalog binding, and a user
        // binding is never replaced.
        if (identification.method != IdentificationMethod.NONE && binding?.origin != BindingOrigin.USER &&
            binding?.bankProfileId != profile.id
        ) {
            // This line is reached only when the bank was identified, no user binding exists, and
            // no stored binding already points to this profile. For example, a new source
            // identified as profile p gets a CATALOG binding to p. A source whose catalog binding
            // already points to p is left as it is.
            dao.upsertBankBinding(BankSourceBindingEntity(sourceType, sourceKey, profile.id, BindingOrigin.CATALOG))
            record(rawId, null, PipelineStage.BANK_PROFILE_BOUND, "CATALOG", details = JsonSupport.obj(mapOf("bankProfileId" to profile.id)))
        }

        // The v3 preview is computed in every mode. Its outcome feeds the diagnostics and
        // fingerprint stats below, and the hybrid reconciliation and fallback check reuse it.
        val preview = parserRegistry.parse(stored, identification)
        // Each outcome is logged and counted in the fingerprint stats. For an ignored message, the
        // reason code fills the rule slot and the confidence is 0.0.
        when (preview) {
            is ParseResult.Matched -> {
                record(rawId, null, PipelineStage.PARSER_MATCH, "MATCHED", adapterId = preview.adapterId, ruleId = preview.ruleId, confidence = preview.confidence, details = candidateDetails(preview.candidate))
                recordFingerprint(profile.id, event.source, stored, "MATCHED", preview.ruleId, preview.confidence)
            }
            is ParseResult.Ignored -> {
                record(rawId, null, PipelineStage.PARSER_IGNORED, "IGNORED", reasonCode = preview.reasonCode)
                recordFingerprint(profile.id, event.source, stored, "IGNORED", preview.reasonCode, 0.0)
            }
            is ParseResult.Unrecognized -> {
                record(rawId, null, PipelineStage.PARSER_FAILED, "UNRECOGNIZED", reasonCode = preview.reasonCode, confidence = preview.confidence)
                recordFingerprint(profile.id, event.source, stored, "UNRECOGNIZED", preview.reasonCode, preview.confidence)
            }
        }

        // The v3 path: a match is classified by the bank's rules and deduplicated, an
        // unrecognised bank message is kept as an UNKNOWN row, an ignored one adds nothing.
        suspend fun ingestV3() {
            // This is a local function, so each routing branch below can run the v3 path zero
            // times or once.
            when (preview) {
                is ParseResult.Matched -> {
                    // Only the enabled rules of the candidate's own bank profile are applied.
                    val classified = classificationEngine.apply(preview.candidate, dao.enabledRules(preview.candidate.bankProfile.id))
                    classified.matchedRuleId?.let {
                        record(rawId, null, PipelineStage.CLASSIFICATION_RULE_MATCHED, "MATCHED", ruleId = it.toString())
                    }
                    // The outcome is the assigned category id, or NONE when the candidate has
                    // none.
                    record(rawId, null, PipelineStage.CATEGORY_ASSIGNED, classified.candidate.categoryId ?: "NONE", ruleId = classified.matchedRuleId?.toString())
                    record(rawId, null, PipelineStage.CANDIDATE_CREATED, "CREATED", adapterId = preview.adapterId, confidence = classified.candidate.confidence, details = candidateDetails(classified.candidate))
                    // Continues to deduplication, transfer matching and insertion.
                    ingestCandidate(classified.candidate)
                }
                is ParseResult.Unrecognized -> insertUnknown(stored, preview.bankProfile, preview.confidence)
                is ParseResult.Ignored -> Unit
            }
        }

        // Read once, so the routing and the logged mode name refer to the same value even if the
        // preference changes mid-event.
        val mode = recognitionPreferences.mode.value
        // engine names the path whose rows count for this event, and it becomes the outcome of the
        // routing record.
        val engine = when (mode) {
            RecognitionMode.V3_ONLY -> {
                ingestV3()
                "V3"
            }
            // In shadow mode only v3 writes transactions. The v4 run is persisted for comparison
            // but never materialised.
            RecognitionMode.V4_SHADOW -> {
                ingestV3()
                persistRecognitionV4(runRecognitionV4(stored), rawId, mode)
                "V3"
            }
            // The v3 path is skipped entirely. The v3 preview was still logged and counted above.
            RecognitionMode.V4_PRIMARY -> {
                val run = runRecognitionV4(stored)
                persistRecognitionV4(run, rawId, mode)
                materializeRecognitionV4(run, profile)
                "V4"
            }
            // Reconciliation happens before persisting, so the stored projections and reviews
            // already include the hybrid review flags.
            RecognitionMode.V4_PRIMARY_WITH_SAFE_V3_FALLBACK -> {
                val run = reconcileHybrid(runRecognitionV4(stored), stored, preview)
                persistRecognitionV4(run, rawId, mode)
                materializeRecognitionV4(run, profile, hybrid = true)
                // v3 steps in only for an event v4 neither used nor saw as financial.
                if (HybridRecognitionPolicy.allowFallback(run, rawId, (preview as? ParseResult.Matched)?.candidate)) {
                    // This runs after the v4 rows were written in the same transaction, so
                    // ingestCandidate's duplicate search can see them.
                    ingestV3()
                    "V3_FALLBACK"
                } else "V4"
            }
        }
        // One routing record per stored event, naming the engine used and the mode it was chosen
        // under.
        record(rawId, null, PipelineStage.V4_ROUTING_DECISION, engine, details = JsonSupport.obj(mapOf("mode" to mode.name)))
    }

    // Runs V4 recognition over raw events from the last 15 minutes up to just after the current one.
    private suspend fun runRecognitionV4(current: RawEvent): AppRecognitionV4Run {
        // The window runs from 15 minutes before the event to 1 second after it. For example,
        // receivedAt 1_000_000_000 gives 999_100_000 to 1_000_001_000. The current event is
        // already inserted, so it is included.
        val rawMovements = dao.rawEventsBetween(
            current.receivedAt - 15L * 60L * 1000L,
            current.receivedAt + 1_000L,
        ).map { it.toDomain() }
        val bindings = dao.bankBindingsSnapshot()
        val bindingMap =
            bindings.associateBy { it.sourceType to it.sourceKey.lowercase() }
        val profilesById = dao.observeBankProfilesSnapshot().associateBy { it.id }
        // Each raw event gets an envelope. Its provider id comes from a binding of any origin
        // whose bank is known, and its flag records whether any binding exists for the source.
        val envelopes = rawMovements.map { rawEvent ->
            val sourceType = if (rawEvent.source == EventSource.PUSH) {
                BankSourceType.PACKAGE
            } else {
                BankSourceType.SMS_SENDER
            }
            val binding = bindingMap[sourceType to rawEvent.sourceIdentifier.trim().lowercase()]
            AppRecognitionV4.envelope(
                rawEvent,
                binding
                    ?.bankProfileId
                    ?.takeUnless { bankId -> bankId.startsWith("unknown-") || bankId == BuiltInBanks.UNKNOWN.id }
                    ?.let { AppRecognitionV4.providerId(it) },
                binding != null,
            )
        }
        // The owned providers are gathered from all bindings whose profile is still stored, with
        // unknown banks excluded. The linked set drops duplicates and keeps first-seen order.
        val ownedProviderIds = bindings.mapNotNullTo(linkedSetOf()) { binding ->
            profilesById[binding.bankProfileId]
                ?.id
                ?.takeUnless { it.startsWith("unknown-") || it == BuiltInBanks.UNKNOWN.id }
                ?.let { AppRecognitionV4.providerId(it) }
        }
        // The run is evaluated as of 1 ms after the current event.
        return recognitionV4.run(
            envelopes,
            current.receivedAt + 1L,
            ownedProviderIds,
            recognitionPreferences.ownerFullName.value,
        )
    }

    // Stores one version 4 recognition run: closes open observations, upserts the run's observations,
    // clears projections and open reviews within the run's time window, upserts the new ones, then
    // records diagnostics and traces that need review.
    suspend fun persistRecognitionV4(run: AppRecognitionV4Run, currentRawId: Long, mode: RecognitionMode) {
        dao.closeRecognitionObservations()
        run.observations.forEach { dao.upsertRecognitionObservation(it) }
        // The window bounds are the earliest and latest observation times of the run. An empty
        // window yields nulls, so nothing is deleted and earlier projections stay.
        val windowStart = run.window.observations.minOfOrNull { it.occurredAtEpochMillis }
        val windowEnd = run.window.observations.maxOfOrNull { it.occurredAtEpochMillis }
        if (windowStart != null && windowEnd != null) {
            // Projections and open reviews in that range are deleted before the upserts. A
            // transaction that an earlier run projected but this run no longer does is then not
            // left behind.
            dao.deleteRecognitionProjectionsBetween(windowStart, windowEnd)
            dao.deleteOpenRecognitionReviewsBetween(windowStart, windowEnd)
        }
        run.projections.forEach { dao.upsertRecognitionProjection(it) }
        run.reviews.forEach { dao.upsertRecognitionReview(it) }
        run.diagnostics.forEach { event ->
            // Raw event ids end with ":<numeric id>"; fall back to the current raw id otherwise
            val eventRawId = event.rawEventId?.substringAfterLast(':')?.toLongOrNull() ?: currentRawId
            // Each diagnostic is filed under a v4 pipeline stage. Unlisted stage names fall back
            // to V4_OBSERVATION_CREATED. The mode is appended last, so it overrides any mode key
            // already in the event's details. For example, a rawEventId of "raw:42" logs against
            // 42.
            record(
                rawEventId = eventRawId,
                transactionId = null,
                stage = when (event.stage) {
                    "MESSAGE_INTENT" -> ru.galvidex.app.domain.PipelineStage.V4_INTENT_CLASSIFIED
                    "BANK_KNOWLEDGE" -> ru.galvidex.app.domain.PipelineStage.V4_SOURCE_RESOLVED
                    "OBSERVATION" -> ru.galvidex.app.domain.PipelineStage.V4_OBSERVATION_CREATED
                    "DEDUP_V4" -> ru.galvidex.app.domain.PipelineStage.V4_DEDUP_DECISION
                    "INTERNAL_TRANSFER_V4" -> ru.galvidex.app.domain.PipelineStage.V4_TRANSFER_DECISION
                    "TRANSACTION_BUILDER_V4" -> ru.galvidex.app.domain.PipelineStage.V4_TRANSACTION_PROJECTED
                    "CANONICALIZER" -> ru.galvidex.app.domain.PipelineStage.V4_CANONICALIZED
                    "TEMPORAL_ASSEMBLY" -> ru.galvidex.app.domain.PipelineStage.V4_TEMPORAL_ASSEMBLY
                    "SOURCE_CONTEXT" -> ru.galvidex.app.domain.PipelineStage.V4_SOURCE_RESOLVED
                    "ENTITY_AMOUNT" -> ru.galvidex.app.domain.PipelineStage.V4_OBSERVATION_CREATED
                    else -> ru.galvidex.app.domain.PipelineStage.V4_OBSERVATION_CREATED
                },
                outcome = event.outcome,
                adapterId = "recognition-v4",
                details = JsonSupport.obj(event.details + ("mode" to mode.name)),
            )
        }
        // A trace needs review when it hard-stopped, or when its observation is missing or cannot
        // create a candidate; the `!= true` check treats a missing observation as unable.
        // HARD_STOP wins over NO_CANDIDATE as the outcome.
        run.window.traces
            .filter { it.hardStop || it.observation?.canCreateTransactionCandidate != true }
            .forEach { trace ->
                record(
                    rawEventId = trace.rawEventId.substringAfterLast(':').toLongOrNull() ?: currentRawId,
                    transactionId = null,
                    stage = ru.galvidex.app.domain.PipelineStage.V4_REVIEW_REQUIRED,
                    outcome = if (trace.hardStop) "HARD_STOP" else "NO_CANDIDATE",
                    reasonCode = trace.hardStopReason,
                    adapterId = "recognition-v4",
                    details = JsonSupport.obj(
                        mapOf(
                            "intent" to trace.intent.name,
                            "subsystem" to trace.subsystem.name,
                            "provider" to trace.provider,
                            "warnings" to trace.warnings,
                        ),
                    ),
                )
            }
    }

    // Hybrid reconciliation step: merges stored bank profiles, bindings and raw events
    // with the recognition run's projections and yields an updated run.
    private suspend fun reconcileHybrid(
        run: AppRecognitionV4Run,
        current: RawEvent,
        preview: ParseResult
    ): AppRecognitionV4Run {
        // The profiles and bindings are loaded once, so each raw event in the window can be
        // reparsed without further queries per event.
        val profiles = dao.observeBankProfilesSnapshot().associate { it.id to it.toDomain() }
        val bindings = dao.bankBindingsSnapshot().associateBy { it.sourceType to it.sourceKey.lowercase() }
        // The same 15-minute window as runRecognitionV4, so every raw id the run refers to can
        // have a v3 result.
        val raws = dao.rawEventsBetween(
            current.receivedAt - 15 * 60 * 1_000L,
            current.receivedAt + 1_000L
        ).map { it.toDomain() }
        // Maps each raw id in the window to its v3 parse result. The current event reuses the
        // preview instead of being parsed again. A parse that throws gives null, and that event
        // simply contributes no result below.
        val resultsByRawId = raws.associate { raw ->
            val sourceType = if (raw.source == EventSource.PUSH) BankSourceType.PACKAGE else BankSourceType.SMS_SENDER
            val sourceKey = raw.sourceIdentifier.trim().lowercase()
            // Only user-made bindings select a bank profile for parsing
            val profile: BankProfile? = bindings[sourceType to sourceKey]
                ?.takeIf { it.origin == BindingOrigin.USER }
                ?.bankProfileId
                ?.let(profiles::get)
            raw.id to if (raw.id == current.id) preview else runCatching {
                val extracted = ExtractedRawEvent(
                    source = raw.source,
                    sourceIdentifier = raw.sourceIdentifier,
                    title = raw.title,
                    canonicalText = raw.body,
                    receivedAt = raw.receivedAt
                )
                parserRegistry.parse(raw, bankRegistry.identify(extracted, profile))
            }.getOrNull()
        }
        // Each projection is reconciled only against the v3 results of the raw events it was built
        // from. A projection with no raw ids gets an empty list.
        val reconciled = run.projections.map { projection ->
            val results = (run.rawIdsByStableTransactionId[projection.stableId].orEmpty())
                .mapNotNull { resultsByRawId[it] }
            HybridRecognitionPolicy.reconcileResults(projection, results)
        }
        // getValue assumes reconcileResults keeps each projection's stableId; an unknown id would
        // throw here.
        val existing = run.projections.associateBy { it.stableId }
        // A hybrid review is added only when reconciliation newly flags a projection, not when the
        // run already flagged it. Its id is derived from the stable id, so the same projection
        // yields the same review id on every run.
        val additionalReviews = reconciled
            .filter { it.reviewRequired && !existing.getValue(it.stableId).reviewRequired }
            .map {
                RecognitionReviewEntity(
                    reviewId = "hybrid:${it.stableId}",
                    stableTransactionId = it.stableId,
                    rawEventIdsJson = it.rawEventIdsJson,
                    reason = it.reviewReason ?: "Расхождение движков",
                    occurredAt = it.occurredAt
                )
            }
        // The reconciled projections replace the originals, and the run's own reviews are kept
        // ahead of the hybrid ones.
        return run.copy(projections = reconciled, reviews = run.reviews + additionalReviews)
    }

    /**
     * Stores the projections of a recognition run as V4 transactions. Stale V4 rows for the
     * run's raw events are removed; manually overridden transactions are left untouched.
     */
    suspend fun materializeRecognitionV4(
        run: AppRecognitionV4Run,
        fallbackProfile: BankProfile,
        hybrid: Boolean = false,
    ) {
        // Loaded once, so every projection's provider can be matched without a query per
        // projection.
        val profiles = dao.observeBankProfilesSnapshot().map { it.toDomain() }
        val projectionIds = run.projections.map { it.stableId }.toHashSet()
        val projectedRawIds = run.rawIdsByStableTransactionId.values.flatten().distinct()
        // Stale rows are looked for only when the run projected something from raw events.
        if (projectedRawIds.isNotEmpty()) {
            // This removes V4 rows that this run no longer produces. For example, if an earlier
            // run projected A and B from raw event 7 and this run projects only A, B's row is
            // deleted unless the user overrode it.
            dao.v4TransactionsForRawIds(projectedRawIds).forEach { existing ->
                if (!existing.transaction.manualOverride && existing.transaction.recognitionV4Id !in projectionIds) {
                    dao.deleteTransaction(existing.transaction.id)
                }
            }
        }

        run.projections.forEach { projection ->
            val sourceRawIds = run.rawIdsByStableTransactionId[projection.stableId].orEmpty()
            // The provider is matched to a stored profile by its v4 provider id. With no provider,
            // or no match, the transaction goes to the event's identified bank.
            val profile = materializeRecognitionV4ProfileFor(fallbackProfile, profiles, projection.provider)
            val counterpartyProfile = projection.counterpartyProvider?.let {
                materializeRecognitionV4ProfileFor(fallbackProfile, profiles, it)
            }
            ensureProfile(profile)
            counterpartyProfile?.let { ensureProfile(it) }
            // A review-only effect always stores an UNKNOWN type, whatever the semantic type says.
            val typeName = if (projection.accountingEffect == "REVIEW_ONLY") {
                TransactionType.UNKNOWN
            } else {
                AppRecognitionV4.appType(projection.semanticType)
            }
            // Only spending effects get a category. For example, COUNTS_AS_EXPENSE with
            // CASH_WITHDRAWAL gives "cash", COUNTS_AS_EXPENSE with an unlisted semantic type gives
            // "uncategorized", and any other effect gives null.
            val categoryId = when (projection.accountingEffect) {
                "COUNTS_AS_EXPENSE", "REDUCES_EXPENSE" -> when (projection.semanticType) {
                    "CASH_WITHDRAWAL" -> "cash"
                    "CREDIT_PAYMENT" -> "credit"
                    "OUTGOING_TRANSFER" -> "transfers"
                    else -> "uncategorized"
                }
                else -> null
            }
            val existingByStableId = dao.transactionByV4Id(projection.stableId)
            // These are rows of any engine that share a raw source with the projection, for
            // example a v3 row for the same message.
            val overlappingExisting = sourceRawIds
                .takeIf { it.isNotEmpty() }
                ?.let { ids -> dao.transactionsForRawIds(ids) }
                .orEmpty()
            // A manual row sharing a source wins over a projection that has no stored row of its
            // own yet. The projection is skipped and only logged.
            if (existingByStableId == null && overlappingExisting.any { it.transaction.manualOverride }) {
                record(
                    rawEventId = sourceRawIds.firstOrNull(),
                    transactionId = null,
                    stage = PipelineStage.V4_REVIEW_REQUIRED,
                    outcome = "MANUAL_OVERRIDE_PRESERVED",
                    adapterId = "recognition-v4",
                    details = JsonSupport.obj(mapOf("stableId" to projection.stableId)),
                )
                return@forEach
            }
            // A row already carrying this stable id is reused first. Otherwise the first
            // non-manual overlapping row is reused.
            val current = existingByStableId
                ?: overlappingExisting.firstOrNull { !it.transaction.manualOverride }
            // A row carrying this stable id that the user has since overridden is left untouched.
            if (current?.transaction?.manualOverride == true) return@forEach
            // The id is 0 when no row is reused, and then insertTransaction is called below. A
            // reused row keeps its id and createdAt. Internal transfers use the stable id as their
            // transfer group id.
            val entity = TransactionEntity(
                id = current?.transaction?.id ?: 0L,
                bankProfileId = profile.id,
                counterpartyBankProfileId = counterpartyProfile?.id,
                categoryId = categoryId,
                amountMinor = projection.amountMinor,
                currency = projection.currency,
                merchant = projection.merchant,
                cardLast4 = projection.cardLast4,
                occurredAt = projection.occurredAt,
                direction = AppRecognitionV4.appDirection(projection.direction),
                type = typeName,
                confidence = projection.confidence,
                isTransferLike = projection.semanticType.contains("TRANSFER"),
                manualOverride = false,
                transferGroupId = projection.stableId.takeIf { projection.semanticType == "INTERNAL_TRANSFER" },
                createdAt = current?.transaction?.createdAt ?: System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis(),
                recognitionEngine = "V4",
                recognitionV4Id = projection.stableId,
                semanticType = projection.semanticType,
                accountingEffect = projection.accountingEffect,
                reviewRequired = projection.reviewRequired,
                reviewReason = projection.reviewReason,
            )
            // In hybrid mode, confident non-transfer projections also pass through the bank's
            // enabled classification rules, so user rules apply to v4 rows too.
            val finalEntity = if (
                hybrid &&
                !projection.reviewRequired &&
                projection.accountingEffect != "REVIEW_ONLY" &&
                projection.semanticType != "INTERNAL_TRANSFER"
            ) {
                // The first source raw event is the rule input. If it is missing, the entity is
                // stored unclassified.
                val raw = sourceRawIds.firstOrNull()?.let { dao.rawEventById(it)?.toDomain() }
                if (raw != null) {
                    val rules = dao.enabledRules(profile.id)
                    val classified = classificationEngine.apply(
                        TransactionCandidate(
                            bankProfile = profile,
                            amountMinor = projection.amountMinor,
                            currency = projection.currency,
                            merchant = projection.merchant,
                            cardLast4 = projection.cardLast4,
                            occurredAt = projection.occurredAt,
                            direction = entity.direction,
                            type = entity.type,
                            confidence = projection.confidence,
                            isTransferLike = entity.isTransferLike,
                            rawEvent = raw,
                            categoryId = categoryId,
                        ),
                        rules,
                    )
                    entity.copy(
                        categoryId = classified.candidate.categoryId,
                        merchant = classified.candidate.merchant,
                        direction = classified.candidate.direction,
                        type = classified.candidate.type,
                        // The projected accounting effect is kept only while the rules leave the type unchanged.
                        accountingEffect = if (classified.candidate.type != entity.type) null else entity.accountingEffect,
                    ).also {
                        record(raw.id, null, PipelineStage.CATEGORY_ASSIGNED, it.categoryId ?: "NONE", adapterId = "hybrid", ruleId = classified.matchedRuleId?.toString())
                    }
                } else entity
            } else entity
            // The row is inserted when new; otherwise it is updated and keeps its id, which is
            // reused for the links below.
            val transactionId = if (current == null) {
                dao.insertTransaction(finalEntity)
            } else {
                dao.updateTransaction(finalEntity)
                finalEntity.id
            }
            // Every source raw event is linked to the stored transaction, and each link is logged
            // separately.
            sourceRawIds.forEach { rawId ->
                dao.linkSource(TransactionSourceCrossRef(transactionId, rawId))
                record(
                    rawEventId = rawId,
                    transactionId = transactionId,
                    stage = PipelineStage.V4_TRANSACTION_PROJECTED,
                    outcome = if (current == null) "MATERIALIZED" else "UPDATED",
                    adapterId = "recognition-v4",
                    confidence = projection.confidence,
                    details = JsonSupport.obj(mapOf(
                        "stableId" to projection.stableId,
                        "semanticType" to projection.semanticType,
                        "accountingEffect" to projection.accountingEffect,
                        "reviewRequired" to projection.reviewRequired,
                    )),
                )
            }
            // Overlapping non-manual rows other than the one just written are deleted. For
            // example, a v3 row for the same message is replaced by the V4 row, leaving one
            // transaction per event.
            overlappingExisting.forEach { old ->
                if (old.transaction.id != transactionId && !old.transaction.manualOverride) {
                    dao.deleteTransaction(old.transaction.id)
                }
            }
        }
    }

    private fun materializeRecognitionV4ProfileFor(
        fallback: BankProfile,
        profiles: List<BankProfile>,
        providerId: String?,
    ): BankProfile {
        // A projection without a provider always goes to the fallback profile.
        if (providerId == null) return fallback
        return profiles.firstOrNull { AppRecognitionV4.providerId(it.id) == providerId } ?: fallback
    }

    // Looks at transactions within 15 minutes of the candidate, runs deduplication and
    // transfer matching, then either merges the candidate into its match or stores it
    // as a new transaction.
    private suspend fun ingestCandidate(candidate: TransactionCandidate) {
        // Compares against every transaction within 15 minutes either side of the candidate, a
        // 30-minute span. These are converted to domain objects for the engines.
        val nearby = dao.transactionsBetween(
            candidate.occurredAt - 15 * 60_000L,
            candidate.occurredAt + 15 * 60_000L
        ).toDomains()
        // The decision is logged before acting on it. It carries the compared ids, matched
        // features and score.
        val dedup = deduplicationEngine.decide(candidate, nearby)
        record(
            candidate.rawEvent.id,
            dedup.match?.id,
            PipelineStage.DEDUP_SEARCH,
            dedup.action,
            details = decisionDetails(dedup.comparedIds, dedup.matchedFeatures),
            confidence = dedup.score
        )
        // On a match no new row is created. The raw event is linked to the existing transaction,
        // which fills only its missing fields. For example, a null merchant takes the candidate's
        // "Shop", and an uncategorized row takes the candidate's category. Confidence keeps the
        // higher value. A manually overridden row still gets the link but keeps all its fields.
        if (dedup.match != null) {
            dao.linkSource(TransactionSourceCrossRef(dedup.match.id, candidate.rawEvent.id))
            val transaction = dao.transactionById(dedup.match.id)
            val current = transaction?.transaction
            if (current != null && !current.manualOverride) {
                dao.updateTransaction(
                    current.copy(
                        merchant = current.merchant ?: candidate.merchant,
                        cardLast4 = current.cardLast4 ?: candidate.cardLast4,
                        categoryId = current.categoryId?.takeIf { it != "uncategorized" } ?: candidate.categoryId,
                        confidence = maxOf(current.confidence, candidate.confidence),
                        updatedAt = System.currentTimeMillis()
                    )
                )
            }
            record(candidate.rawEvent.id, dedup.match.id, PipelineStage.DEDUP_MATCH, "MERGED", confidence = dedup.score)
            record(candidate.rawEvent.id, dedup.match.id, PipelineStage.TRANSACTION_MERGED, "SOURCE_LINKED")
            return
        }
        // With several plausible duplicates, the candidate is still stored but as a review-only
        // row. Transfer matching is skipped for it.
        if (dedup.action == "AMBIGUOUS_DUPLICATE") {
            val id = dao.insertTransaction(
                candidate.toEntity().copy(
                    accountingEffect = "REVIEW_ONLY",
                    reviewRequired = true,
                    reviewReason = "Есть несколько подходящих операций. Проверьте возможный дубль"
                )
            )
            dao.linkSource(TransactionSourceCrossRef(id, candidate.rawEvent.id))
            record(candidate.rawEvent.id, id, PipelineStage.V4_REVIEW_REQUIRED, "AMBIGUOUS_DUPLICATE")
            return
        }
        // Transfer matching runs only for candidates that were neither merged nor ambiguous, using
        // the owner's name.
        val transfer = transferMatcher.decide(
            candidate,
            nearby,
            recognitionPreferences.ownerFullName.value
        )
        record(
            candidate.rawEvent.id,
            transfer.match?.id,
            PipelineStage.TRANSFER_SEARCH,
            transfer.action,
            details = decisionDetails(transfer.comparedIds, transfer.matchedFeatures),
            confidence = transfer.score
        )
        // The row is inserted before pairing, because pairInternal needs both rows stored.
        val id = dao.insertTransaction(candidate.toEntity())
        dao.linkSource(TransactionSourceCrossRef(id, candidate.rawEvent.id))
        record(candidate.rawEvent.id, id, PipelineStage.TRANSACTION_CREATED, "CREATED")
        // The automatic pair is not manual, so both rows remain open to later automated updates.
        transfer.match?.let { pair ->
            pairInternal(pair.id, id, manual = false)
            record(
                candidate.rawEvent.id,
                id,
                PipelineStage.TRANSFER_MATCH,
                "PAIRED",
                confidence = transfer.score
            )
        }
    }

    /**
     * Keeps an unrecognised bank message visible as a transaction with no amount and an unknown
     * direction, dated by the event's arrival.
     */
    private suspend fun insertUnknown(raw: RawEvent, profile: BankProfile, confidence: Double) {
        ensureProfile(profile)
        val transaction = TransactionEntity(
            bankProfileId = profile.id,
            amountMinor = null,
            merchant = raw.title ?: "Нераспознанное событие",
            cardLast4 = null,
            occurredAt = raw.receivedAt,
            direction = Direction.UNKNOWN,
            type = ru.galvidex.app.domain.TransactionType.UNKNOWN,
            confidence = confidence,
            isTransferLike = false,
        )
        val id = dao.insertTransaction(transaction)
        dao.linkSource(TransactionSourceCrossRef(id, raw.id))
        record(raw.id, id, PipelineStage.TRANSACTION_CREATED, "UNKNOWN_CREATED")
    }

    private suspend fun recordFingerprint(
        bankProfileId: String,
        source: EventSource,
        raw: RawEvent,
        result: String,
        reasonCode: String,
        confidence: Double,
    ) {
        // The template hash groups messages with the same template into one statistic.
        val fingerprint = classificationEngine.templateHash(raw.body)
        // The statistic is dated by the message's arrival, not by the time of processing.
        val now = raw.receivedAt
        val inserted = dao.insertFingerprintStat(
            FingerprintStatEntity(
                bankProfileId = bankProfileId,
                source = source,
                fingerprint = fingerprint,
                parserVersion = "recognition-v3.1",
                result = result,
                reasonCode = reasonCode,
                count = 1L,
                confidence = confidence,
                firstSeenAt = now,
                lastSeenAt = now,
            ),
        )
        // -1 means the row already exists, so its counters are updated instead
        if (inserted == -1L) {
            // The profile, source, fingerprint, parser version, result and reason code identify
            // the row whose counters are updated.
            dao.incrementFingerprintStat(
                bankProfileId = bankProfileId,
                source = source,
                fingerprint = fingerprint,
                parserVersion = "recognition-v3.1",
                result = result,
                reasonCode = reasonCode,
                confidence = confidence,
                lastSeenAt = now,
            )
        }
    }

    /**
     * The edit, its corrections, the optional rule and the preview count all commit in one
     * database transaction. A missing transaction gives an empty preview.
     */
    override suspend fun editTransaction(edit: TransactionEdit): SimilarityPreview =
        database.withTransaction {
            val row = dao.transactionById(edit.transactionId) ?: return@withTransaction SimilarityPreview(null, 0)
            // A type change dissolves the transfer group the row belongs to.
            if (row.transaction.type != edit.type) {
                row.transaction.transferGroupId?.let { unlinkGroup(it) }
            }
            // The row is read again so the edit applies to its current state.
            val current = dao.transactionById(edit.transactionId) ?: return@withTransaction SimilarityPreview(null, 0)
            // A category is kept only for expense and credit-payment types, and a missing one
            // becomes "uncategorized". For example, changing a row to INCOME stores a null
            // category.
            val category = when (edit.type) {
                TransactionType.EXPENSE, TransactionType.CREDIT_PAYMENT ->
                    edit.categoryId ?: "uncategorized"
                else -> null
            }
            dao.updateTransaction(TransactionEditPolicy.apply(current.transaction, edit, System.currentTimeMillis()))
            // Corrections compare against the row read before any unlinking, so a former internal
            // transfer is recorded with its original type.
            recordEditCorrections(row, edit, category)
            record(current.sources.firstOrNull()?.id, edit.transactionId, PipelineStage.MANUAL_EDIT, "SAVED", details = JsonSupport.obj(mapOf("type" to edit.type.name, "categoryId" to category)))

            // The edit is saved either way; only the rule and its preview depend on this flag.
            if (!edit.rememberSimilar) return@withTransaction SimilarityPreview(null, 0)
            // Without a signature there is nothing to build a rule from.
            val signature = signatureFor(current) ?: return@withTransaction SimilarityPreview(null, 0)
            // An existing rule for the same profile and signature is reused, so repeating an edit
            // updates one rule instead of adding another.
            val old = dao.ruleBySignature(current.transaction.bankProfileId, signature.first, signature.second)
            val now = System.currentTimeMillis()
            // A blank merchant means no merchant override, and a type override is stored only when
            // the edit changes the current type.
            val rule = ClassificationRuleEntity(
                id = old?.id ?: 0,
                bankProfileId = current.transaction.bankProfileId,
                matchKind = signature.first,
                matchValue = signature.second,
                merchantOverride = edit.merchant?.trim()?.ifEmpty { null },
                typeOverride = edit.type.takeIf { it != current.transaction.type },
                categoryId = category,
                enabled = true,
                createdAt = old?.createdAt ?: now,
                updatedAt = now,
            )
            val insertedId = dao.upsertRule(rule)
            // A non-positive result means the existing rule was updated in place.
            val ruleId = insertedId.takeIf { it > 0 } ?: old?.id
            // This only counts the rows the rule could change, excluding the edited one and manual
            // rows. applyRuleToHistory performs the change.
            val matching = matchingRows(current.transaction.bankProfileId, signature, exceptId = edit.transactionId)
            val autoApplied = matching.count { !it.transaction.manualOverride }
            SimilarityPreview(ruleId, autoApplied)
        }

    override suspend fun applyRuleToHistory(ruleId: Long): Int = database.withTransaction {
        // A missing or disabled rule changes nothing and reports 0.
        val rule = dao.rule(ruleId) ?: return@withTransaction 0
        if (!rule.enabled) return@withTransaction 0
        // The id -1 excludes no row. The count is the number of rows actually updated.
        matchingRows(rule.bankProfileId, rule.matchKind to rule.matchValue, exceptId = -1).count { row ->
            if (row.transaction.manualOverride) {
                return@count false
            }
            if (row.transaction.reviewRequired) {
                return@count false
            }
            // Internal transfers are never reclassified by rules.
            if (row.transaction.type == TransactionType.INTERNAL_TRANSFER) {
                return@count false
            }
            // Without a type override the row keeps its own type.
            val typeOverride = rule.typeOverride ?: row.transaction.type
            // True when the rule actually changes the row's type.
            val internalReclass = rule.typeOverride != null && rule.typeOverride != row.transaction.type
            dao.updateTransaction(
                row.transaction.copy(
                    type = typeOverride,
                    merchant = rule.merchantOverride ?: row.transaction.merchant,
                    categoryId = if (typeOverride.countsAsSpent()) rule.categoryId ?: row.transaction.categoryId else null,
                    // A type change forces the direction; otherwise the row keeps its own.
                    direction = when {
                        internalReclass && typeOverride == TransactionType.INCOME -> Direction.IN
                        internalReclass && typeOverride.countsAsSpent() -> Direction.OUT
                        else -> row.transaction.direction
                    },
                    // A type change drops the previous accounting classification.
                    accountingEffect = if (internalReclass) null else row.transaction.accountingEffect,
                    semanticType = if (internalReclass) null else row.transaction.semanticType,
                    updatedAt = System.currentTimeMillis(),
                ),
            )
            true
        }
    }

    /**
     * Other transactions (any date, same profile) whose first raw source matches [signature].
     * [bankProfileId] scopes matching to the same bank profile.
     */
    private suspend fun matchingRows(
        bankProfileId: String?,
        signature: Pair<RuleMatchKind, String>,
        exceptId: Long,
    ): List<TransactionWithSources> =
        dao.transactionsBetween(0L, Long.MAX_VALUE).filter { row ->
            row.transaction.id != exceptId &&
                row.transaction.bankProfileId == bankProfileId &&
                row.sources.firstOrNull()?.toDomain()?.let { source ->
                    classificationEngine.matches(
                        kind = signature.first,
                        value = signature.second,
                        merchant = row.transaction.merchant,
                        raw = source,
                    )
                } == true
        }

    /** The signature rules and examples are learned under for a transaction. */
    private fun signatureFor(row: TransactionWithSources): Pair<RuleMatchKind, String>? {
        // A transaction without a raw source has no signature, so no rule can be learned from it.
        val source = row.sources.firstOrNull()?.toDomain() ?: return null
        return classificationEngine.learningSignature(row.transaction.merchant, source)
    }

    /**
     * Records a correction example for each field the edit changed. Only the first raw source
     * of the transaction is attached.
     */
    private suspend fun recordEditCorrections(
        row: TransactionWithSources,
        edit: TransactionEdit,
        category: String?,
    ) {
        // A null amount in the edit means the amount is unchanged. A new amount on a row without
        // an amount always counts as a correction.
        edit.amountMinor?.let { newAmount ->
            val oldAmount = row.transaction.amountMinor
            if (oldAmount == null || newAmount != oldAmount) {
                insertCorrection(
                    row,
                    CorrectionReason.WRONG_AMOUNT,
                    before = oldAmount?.toString(),
                    after = newAmount.toString(),
                )
            }
        }
        if (row.transaction.type != edit.type) {
            // A flip between INCOME and any type that counts as spent is a direction error. A
            // change to UNKNOWN is always a false positive, and any other change is a type error.
            val expenseFlip = (row.transaction.type == TransactionType.INCOME && edit.type.countsAsSpent()) ||
                (row.transaction.type.countsAsSpent() && edit.type == TransactionType.INCOME)
            val reason = when {
                edit.type == TransactionType.UNKNOWN -> CorrectionReason.FALSE_POSITIVE
                expenseFlip -> CorrectionReason.WRONG_DIRECTION
                else -> CorrectionReason.WRONG_TYPE
            }
            insertCorrection(row, reason, row.transaction.type.name, edit.type.name)
        }
        // The comparison uses the computed category, so turning a categorised expense into income
        // records WRONG_CATEGORY with a null after value.
        if (row.transaction.categoryId != category) {
            insertCorrection(row, CorrectionReason.WRONG_CATEGORY, row.transaction.categoryId, category)
        }
        // Null and blank merchants compare equal after trimming. Only template hashes of the names
        // are stored, not the text itself.
        val newMerchant = edit.merchant?.trim().orEmpty()
        val oldMerchant = row.transaction.merchant?.trim().orEmpty()
        if (oldMerchant != newMerchant) {
            insertCorrection(
                row,
                CorrectionReason.WRONG_MERCHANT,
                before = classificationEngine.templateHash(oldMerchant),
                after = classificationEngine.templateHash(newMerchant),
            )
        }
    }

    private suspend fun insertCorrection(
        row: TransactionWithSources,
        reason: CorrectionReason,
        before: String?,
        after: String?,
    ) {
        // A transaction without a raw source records no example. Its fingerprint is taken from the
        // first source's body.
        val source = row.sources.firstOrNull()?.toDomain() ?: return
        dao.insertCorrectionExample(
            CorrectionExampleEntity(
                transactionId = row.transaction.id,
                bankProfileId = row.transaction.bankProfileId,
                source = source.source,
                fingerprint = classificationEngine.templateHash(source.body),
                reason = reason,
                beforeValue = before,
                afterValue = after,
                createdAt = System.currentTimeMillis(),
            ),
        )
    }

    // Bank identity naming and binding.
    override suspend fun renameBankSource(
        sourceType: BankSourceType,
        sourceKey: String,
        suggested: BankProfile,
        newName: String,
    ) = database.withTransaction {
        RenameBankSourceAction(sourceKey, this@RoomTransactionRepository, sourceType, suggested, newName)()
    }

    override suspend fun resetBankProfileName(profileId: String) {
        // An unknown profile id is ignored. The name reverts to the profile's default, and the
        // profile stops counting as user-named, so catalog refreshes may set its name again.
        val profile = dao.bankProfile(profileId) ?: return
        dao.upsertBankProfile(
            profile.copy(
                displayName = profile.defaultName,
                isCustomName = false,
                updatedAt = System.currentTimeMillis(),
            ),
        )
    }

    override suspend fun bindBankSource(
        sourceType: BankSourceType,
        sourceKey: String,
        profileId: String,
    ) = database.withTransaction {
        BindBankSourceAction(sourceKey, this@RoomTransactionRepository, sourceType, profileId)()
    }

    // Categories.
    override suspend fun addCategory(name: String, colorArgb: Long): String? {
        // A blank name creates nothing and returns null. The random id keeps custom categories
        // apart from the system ids.
        val clean = name.trim().takeIf { it.isNotEmpty() } ?: return null
        val id = "custom-${java.util.UUID.randomUUID()}"
        dao.upsertCategory(
            CategoryEntity(id = id, name = clean, colorArgb = colorArgb, iconKey = "custom", isSystem = false, sortOrder = 1000),
        )
        return id
    }

    override suspend fun renameCategory(id: String, name: String) {
        // A blank name returns from the function. System categories and unknown ids are left
        // unchanged.
        val clean = name.trim().ifEmpty { return }
        dao.category(id)?.takeIf { !it.isSystem }?.let {
            dao.upsertCategory(it.copy(name = clean))
        }
    }

    override suspend fun deleteCategory(id: String) {
        // Transactions move to "uncategorized" and rules lose the category before the category is
        // deleted. All three steps commit together. System and unknown categories are skipped.
        database.withTransaction {
            val category = dao.category(id) ?: return@withTransaction
            if (category.isSystem) return@withTransaction
            val now = System.currentTimeMillis()
            dao.replaceTransactionCategory(id, "uncategorized", now)
            dao.clearRuleCategory(id, now)
            dao.deleteCustomCategory(id)
        }
    }

    override suspend fun setRuleEnabled(id: Long, enabled: Boolean) {
        dao.setRuleEnabled(id, enabled, System.currentTimeMillis())
    }

    override suspend fun deleteRule(id: Long) {
        dao.deleteRule(id)
    }

    override suspend fun recordProblem(transactionId: Long, reason: ProblemReason) {
        database.withTransaction {
            val row = dao.transactionById(transactionId) ?: return@withTransaction
            // Every problem reason maps to one correction reason. OTHER is recorded as a type
            // error.
            val correction = when (reason) {
                ProblemReason.WRONG_AMOUNT -> CorrectionReason.WRONG_AMOUNT
                ProblemReason.INTERNAL_TRANSFER -> CorrectionReason.WRONG_INTERNAL_TRANSFER
                ProblemReason.NOT_BANKING -> CorrectionReason.FALSE_POSITIVE
                ProblemReason.DUPLICATE -> CorrectionReason.DUPLICATE
                ProblemReason.UNRECOGNIZED -> CorrectionReason.MISSED_TRANSACTION
                ProblemReason.OTHER -> CorrectionReason.WRONG_TYPE
            }
            // The reported reason name is stored as the before value, with no after value.
            insertCorrection(row, correction, reason.name, null)
        }
    }

    override suspend fun setType(transactionId: Long, type: TransactionType) {
        // Goes through editTransaction with the current merchant and category, so the type change
        // also records corrections and dissolves a transfer group. No rule is learned, and the
        // returned preview is discarded.
        val row = dao.transactionById(transactionId)?.transaction ?: return
        editTransaction(
            TransactionEdit(
                transactionId = transactionId,
                merchant = row.merchant,
                type = type,
                categoryId = row.categoryId,
                rememberSimilar = false,
            ),
        )
    }

    override suspend fun pairAsInternalTransfer(firstId: Long, secondId: Long): Boolean = database.withTransaction {
        val first = dao.transactionById(firstId) ?: return@withTransaction false
        val second = dao.transactionById(secondId) ?: return@withTransaction false
        // A pair needs two distinct rows with equal non-null amounts, the same currency, different
        // banks and opposite directions. For example, 50000 OUT at bank A and 50000 IN at bank B
        // qualifies.
        if (
            first.transaction.id == second.transaction.id ||
            first.transaction.amountMinor == null ||
            first.transaction.amountMinor != second.transaction.amountMinor ||
            first.transaction.currency != second.transaction.currency ||
            first.transaction.bankProfileId == second.transaction.bankProfileId ||
            !opposite(first.transaction.direction, second.transaction.direction)
        ) return@withTransaction false

        // Исправление неверно отмеченной пары всегда заменяет старую группу.
        first.transaction.transferGroupId?.let { unlinkGroup(it) }
        second.transaction.transferGroupId?.let { unlinkGroup(it) }
        // A manual pair is marked as overridden, so rule replays and v4 materialisation leave both
        // rows alone.
        pairInternal(firstId, secondId, manual = true)
        // The correction is recorded against the first row only.
        insertCorrection(first, CorrectionReason.WRONG_INTERNAL_TRANSFER, first.transaction.type.name, "INTERNAL_TRANSFER")
        true
    }

    override suspend fun unlinkInternalTransfer(transactionId: Long) {
        database.withTransaction {
            // A row that is not in a transfer group records nothing.
            val row = dao.transactionById(transactionId) ?: return@withTransaction
            val groupId = row.transaction.transferGroupId ?: return@withTransaction
            insertCorrection(row, CorrectionReason.WRONG_INTERNAL_TRANSFER, "INTERNAL_TRANSFER", "UNLINKED")
            unlinkGroup(groupId)
        }
    }

    /**
     * If either row is missing, neither is changed. Otherwise both get a new random group id, each
     * points its counterparty at the other's bank, and both share the manual flag given.
     */
    private suspend fun pairInternal(firstId: Long, secondId: Long, manual: Boolean) {
        val first = dao.transactionById(firstId)?.transaction ?: return
        val second = dao.transactionById(secondId)?.transaction ?: return
        val group = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        dao.updateTransaction(first.copy(type = TransactionType.INTERNAL_TRANSFER, counterpartyBankProfileId = second.bankProfileId, transferGroupId = group, manualOverride = manual, updatedAt = now))
        dao.updateTransaction(second.copy(type = TransactionType.INTERNAL_TRANSFER, counterpartyBankProfileId = first.bankProfileId, transferGroupId = group, manualOverride = manual, updatedAt = now))
    }

    // Возвращает участникам группы тип по направлению; у расходов остаётся категория.
    private suspend fun unlinkGroup(groupId: String) {
        val now = System.currentTimeMillis()
        // Every member becomes manually overridden, even after an automatic pair, so later
        // automated passes skip it.
        for (row in dao.transactionsInGroup(groupId)) {
            dao.updateTransaction(
                row.copy(
                    type = when (row.direction) {
                        Direction.OUT -> TransactionType.EXPENSE
                        Direction.IN -> TransactionType.INCOME
                        Direction.UNKNOWN -> TransactionType.UNKNOWN
                    },
                    transferGroupId = null,
                    manualOverride = true,
                    counterpartyBankProfileId = null,
                    categoryId = if (row.direction == Direction.OUT) row.categoryId ?: "uncategorized" else null,
                    updatedAt = now,
                ),
            )
        }
    }

    override suspend fun recordLifecycle(stage: PipelineStage, outcome: String, details: String) {
        // Lifecycle events carry no raw event or transaction, and each one triggers a prune as
        // well.
        record(null, null, stage, outcome, details = details)
        pruneDiagnostics()
    }

    override suspend fun startDiagnosticSession(): DiagnosticSession {
        val now = System.currentTimeMillis()
        // Older sessions are expired first. A new session lasts 30 minutes from now and has no end
        // time yet.
        dao.expireDiagnosticSessions(now)
        val session = DiagnosticSession(
            id = UUID.randomUUID().toString(),
            startedAt = now,
            expiresAt = now + TimeUnit.MINUTES.toMillis(30),
            null
        )
        dao.insertDiagnosticSession(
            DiagnosticSessionEntity(
                id = session.id,
                startedAt = session.startedAt,
                expiresAt = session.expiresAt,
                null
            )
        )
        return session
    }

    override suspend fun stopDiagnosticSession(id: String) {
        dao.endDiagnosticSession(id, System.currentTimeMillis())
    }

    /**
     * Removes data older than seven days, 604_800_000 ms, then trims the pipeline events,
     * fingerprint stats and correction examples to their caps.
     */
    override suspend fun pruneDiagnostics() {
        val now = System.currentTimeMillis()
        dao.expireDiagnosticSessions(now)
        val oldest = now - DIAGNOSTIC_RETENTION_MS
        dao.deleteOldPipelineEvents(oldest)
        dao.trimPipelineEvents(MAX_PIPELINE_EVENTS)
        dao.deleteOldRawEvents(oldest)
        dao.trimFingerprintStats(MAX_FINGERPRINT_STATS)
        dao.trimCorrectionExamples(MAX_CORRECTION_EXAMPLES)
        dao.deleteOldRecognitionObservations(oldest)
        dao.deleteOldRecognitionProjections(oldest)
        dao.pruneRecognitionReviews(oldest)
    }

    override suspend fun clearRawEvents() {
        dao.deleteAllRawEvents()
    }

    override suspend fun setOwnerFullName(value: String) {
        // Held under the ingest lock, so a name change never lands while an event is being
        // matched. The preference write runs on the IO dispatcher.
        ingestMutex.withLock {
            withContext(Dispatchers.IO) {
                recognitionPreferences.setOwnerFullName(value)
            }
        }
    }

    override suspend fun setRecognitionMode(mode: RecognitionMode) {
        recognitionPreferences.setMode(mode)
    }

    private suspend fun refreshHistory() {
        val now = System.currentTimeMillis()
        // Replays every stored transaction, with notification payloads keyed by raw event id for
        // the planner.
        val records = dao.transactionsBetween(Long.MIN_VALUE, Long.MAX_VALUE)
        // Payloads of the source events are loaded in batches of 500 ids.
        val rawEventsById = records.flatMap { it.sources }.map { it.id }.distinct().chunked(500)
            .flatMap { ids -> dao.notificationPayloads(ids) }.associateBy { it.rawEventId }
        // The planner receives the current profiles, bindings, enabled rules and owner name, and
        // returns rewritten rows, bindings and counts.
        val planned = HistoryReprocessor(
            banks = bankRegistry,
            parser = parserRegistry,
            categories = classificationEngine,
            ownerFullName = recognitionPreferences.ownerFullName.value
        ).plan(
            rows = records,
            profiles = dao.observeBankProfilesSnapshot().map { it.toDomain() },
            bindings = dao.bankBindingsSnapshot(),
            rules = dao.enabledRulesSnapshot(),
            now = now,
            payloads = rawEventsById
        )
        val originals = records.associate { it.transaction.id to it.transaction }
        planned.transactions.forEach { transaction ->
            // Only rows that differ from the stored ones are written back.
            if (transaction != originals[transaction.id]) {
                dao.updateTransaction(transaction)
            }
        }
        // The planned bindings are upserted as they are.
        planned.bindings.forEach { binding -> dao.upsertBankBinding(binding) }
        val report = JsonSupport.obj(
            mapOf(
                "version" to "1.5.0",
                "total" to records.size,
                "updated" to planned.updated,
                "manualPreserved" to planned.manual,
                "missingSource" to planned.partial,
                "review" to planned.review
            )
        )
        record(null, null, PipelineStage.HISTORY_REPROCESSED, "COMPLETED", details = report)
        // Saved in the same transaction as the rewrites. A failed replay therefore leaves no
        // state, and the replay runs again on the next start.
        dao.saveHistoryUpgradeState(HistoryUpgradeStateEntity(versionCode = 23, completedAt = now, summaryJson = report))
    }

    /**
     * Called before any binding or transaction refers to a profile: on ingest, v4 materialisation
     * and unknown rows. It uses insertBankProfile rather than the upsert initializeLocked uses.
     */
    internal suspend fun ensureProfile(profile: BankProfile) {
        dao.insertBankProfile(profile.toEntity())
    }

    /**
     * Profiles and categories are loaded once per call and shared by all rows.
     */
    private suspend fun List<TransactionWithSources>.toDomains(): List<TrackedTransaction> {
        val profiles = dao.observeBankProfilesSnapshot().associate { it.id to it.toDomain() }
        val categories = dao.observeCategoriesSnapshot().associate { it.id to it.toDomain() }
        return map { item -> item.toDomain(profiles, categories) }
    }

    /**
     * Every pipeline diagnostic in this class passes through here.
     */
    internal suspend fun record(
        rawEventId: Long?,
        transactionId: Long?,
        stage: PipelineStage,
        outcome: String,
        reasonCode: String? = null,
        adapterId: String? = null,
        ruleId: String? = null,
        confidence: Double? = null,
        details: String = "{}"
    ) {
        diagnosticRecorder.record(
            rawEventId,
            transactionId,
            stage,
            outcome,
            reasonCode,
            adapterId,
            ruleId,
            confidence,
            details
        )
    }

    private fun decisionDetails(ids: List<Long>, features: List<String>): String = JsonSupport.obj(
        mapOf(
            "comparedTransactionIds" to ids,
            "matchedFeatures" to features
        )
    )

    private fun candidateDetails(candidate: TransactionCandidate): String = JsonSupport.obj(
        mapOf(
            "bankProfileId" to candidate.bankProfile.id,
            "amountMinor" to candidate.amountMinor,
            "currency" to candidate.currency,
            "direction" to candidate.direction.name,
            "type" to candidate.type.name,
            "merchant" to candidate.merchant,
            "cardLast4" to candidate.cardLast4,
            "categoryId" to candidate.categoryId,
            "isTransferLike" to candidate.isTransferLike
        )
    )

    /**
     * The id is 0L, and storeEvent copies the id returned by insertRawEvent back into its
     * RawEvent.
     */
    private fun RawEvent.toEntity() = RawEventEntity(
        0L,
        source,
        sourceIdentifier,
        title,
        body,
        receivedAt,
        stableHash
    )

    private fun TransactionCandidate.toEntity() = TransactionEntity(
        bankProfileId = bankProfile.id,
        categoryId = categoryId,
        amountMinor = amountMinor,
        currency = currency,
        merchant = merchant,
        cardLast4 = cardLast4,
        occurredAt = occurredAt,
        direction = direction,
        type = type,
        confidence = confidence,
        isTransferLike = isTransferLike
    )

    // Hex-encoded SHA-256 of the event's normalized fields joined with "|".
    private fun stableHash(event: ExtractedRawEvent): String {
        // The arrival time is part of the material, so the same text arriving at another moment
        // gets a different hash. The identifier is lowercased but not trimmed, and the title and
        // text are trimmed.
        val material = listOf(event.source.name, event.sourceIdentifier.lowercase(), event.title.orEmpty().trim(), event.canonicalText.trim(), event.receivedAt.toString())
            .joinToString("|")
        // The SHA-256 digest is written as two lowercase hex digits per byte, giving 64
        // characters.
        return MessageDigest.getInstance("SHA-256")
            .digest(material.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * UNKNOWN is never opposite to anything, so it blocks manual pairing.
     */
    private fun opposite(left: Direction, right: Direction): Boolean =
        (left == Direction.OUT && right == Direction.IN) || (left == Direction.IN && right == Direction.OUT)

    companion object {
        // 7 days in milliseconds, 604_800_000.
        private const val DIAGNOSTIC_RETENTION_MS = 7L * 24L * 60L * 60L * 1000L
        private const val MAX_PIPELINE_EVENTS = 5_000
        private const val MAX_FINGERPRINT_STATS = 2_000
        private const val MAX_CORRECTION_EXAMPLES = 1_000
    }
}
