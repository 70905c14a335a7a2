package ru.galvidex.app.data

import androidx.room.withTransaction
import com.galvidex.recognition.integration.RecognitionMode
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.diagnostics.DiagnosticRecorder
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankSourceBinding
import ru.galvidex.app.domain.ClassificationRule
import ru.galvidex.app.domain.CorrectionExample
import ru.galvidex.app.domain.DiagnosticSession
import ru.galvidex.app.domain.ExpenseCategory
import ru.galvidex.app.domain.FingerprintStat
import ru.galvidex.app.domain.ManualTransactionInput
import ru.galvidex.app.domain.PipelineEvent
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.engine.ClassificationEngine
import ru.galvidex.app.engine.DeduplicationEngine
import ru.galvidex.app.engine.TransferMatcher
import ru.galvidex.app.parser.ParserRegistry
import ru.galvidex.app.recognition.AppRecognitionV4
import ru.galvidex.app.recognition.RecognitionFeaturePreferences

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
    private val dao = database.dao()
    /**
     * Kotlin's Mutex is not reentrant, so code already holding the lock must call
     * initializeLocked, never initialize.
     */
    private val ingestMutex = Mutex()
    private var initialized = false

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

    override val ownerFullName: Flow<String> = recognitionPreferences.ownerFullName

    override val recognitionMode: Flow<RecognitionMode> = recognitionPreferences.mode

    override val recognitionReviewCount: Flow<Int> =
        dao.observeOpenRecognitionReviews().map { reviews -> reviews.size }

    /**
     * Any change to transactions, banks, categories or rules re-runs the whole projection. combine
     * emits nothing until each of the four sources has emitted once.
     */
    override val transactions: Flow<List<TrackedTransaction>> = combine(
        dao.observeTransactions(),
        dao.observeBankProfiles(),
        dao.observeCategories(),
        dao.observeRules(),
    ) { transactions, banks, categories, rules ->
        TransactionProjector.project(
            transactions = transactions.map(TransactionEntity::toDomain),
            banks = banks.map(BankProfileEntity::toDomain).associateBy { it.id },
            categories = categories.map(CategoryEntity::toDomain).associateBy { it.id },
            rules = rules.map(ClassificationRuleEntity::toDomain).associateBy { it.id },
        )
    }.flowOn(Dispatchers.Default)

    override val rawEvents: Flow<List<RawEvent>> = dao.observeRawEvents().map { rows ->
        rows.map(RawEventEntity::toDomain)
    }

    override val pipelineEvents: Flow<List<PipelineEvent>> = dao.observePipelineEvents().map { rows ->
        rows.map(PipelineEventEntity::toDomain)
    }

    /**
     * The timestamp is read once, when the repository is built, so this query keeps using that
     * moment rather than the time of each emission.
     */
    override val activeDiagnosticSession: Flow<DiagnosticSession?> =
        dao.observeActiveSession(System.currentTimeMillis()).map { it?.toDomain() }

    override suspend fun initialize() = ingestMutex.withLock {
        initializeLocked()
    }

    override suspend fun addManualTransaction(input: ManualTransactionInput): Long {
        ingestMutex.withLock {
            // Calling initialize() here instead would suspend forever waiting on the lock this
            // coroutine already holds.
            initializeLocked()
            // The category lookup, the transaction insert and the classification insert commit
            // together. A failed lookup leaves no row behind.
            return database.withTransaction {
                // A null categoryId leaves the entry unclassified. An id with no matching row
                // throws IllegalArgumentException.
                val category = input.categoryId?.let { categoryId ->
                    requireNotNull(dao.category(categoryId)) { "Manual category does not exist" }.toDomain()
                }
                // Each random UUID makes the manual entry's keys unique, so no two manual entries
                // share a dedupe, pairing or fingerprint key. The fingerprint comes out as
                // "manual:manual:<uuid>".
                val sourceKey = "manual:${UUID.randomUUID()}"
                val transaction = TrackedTransaction(
                    direction = input.direction,
                    currencyCode = input.currencyCode,
                    amountMinor = input.amountMinor,
                    dedupeKey = "manual:${UUID.randomUUID()}",
                    transferPairingKey = "manual-transfer:${UUID.randomUUID()}",
                    fingerprint = "manual:$sourceKey",
                    occurredAtEpochMillis = input.occurredAtEpochMillis,
                    recordedAtEpochMillis = input.occurredAtEpochMillis,
                    merchant = input.merchant.ifBlank { category?.name ?: "Ручной расход" },
                    description = input.description,
                    note = input.note,
                    confidence = ParseConfidence.Certain,
                    evidences = emptyList(),
                )
                // The new row id becomes the classification's sourceTransactionId and the method's
                // return value.
                val id = dao.insertTransaction(transaction.toEntity())
                if (category != null) {
                    dao.insertClassification(
                        TransactionClassificationEntity(
                            sourceTransactionId = id,
                            categoryId = category.id,
                            ruleId = null,
                            assignedBy = ClassificationAssignedBy.Manual,
                            assignedAtEpochMillis = input.occurredAtEpochMillis,
                        ),
                    )
                }
                id
            }
        }
    }

}
