package ru.galvidex.app.data

import android.content.Context
import com.galvidex.recognition.integration.RecognitionMode
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.galvidex.app.domain.DiagnosticSession
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.recognition.RecognitionFeaturePreferences

class RoomTransactionRepository(
    context: Context,
    private val dao: GalviDexDao = GalviDexDatabase.getInstance(
        context
    ).dao()
) : TransactionRepository {
    private val ingestMutex = Mutex()
    private val recognitionPreferences = RecognitionFeaturePreferences(context)

    override suspend fun recordLifecycle(stage: PipelineStage, outcome: String, details: String) {
        record(null, null, stage, outcome, details = details)
        // Pruning after each lifecycle record keeps diagnostic tables bounded without a separate
        // schedule.
        pruneDiagnostics()
    }

    override suspend fun startDiagnosticSession(): DiagnosticSession {
        val now = System.currentTimeMillis()
        // Expiry is evaluated against the same timestamp the new session starts at, so this pass
        // cannot catch the session created below.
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

    override suspend fun pruneDiagnostics() {
        val now = System.currentTimeMillis()
        dao.expireDiagnosticSessions(now)
        // One cutoff is shared by every age-based delete, so all tables keep the same seven-day
        // window.
        val oldest = now - DIAGNOSTIC_RETENTION_MS
        dao.deleteOldPipelineEvents(oldest)
        // The count cap runs after the age delete, so it only trims what is still inside the
        // window.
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
        // Holding ingestMutex keeps the owner-name write from interleaving with other code that
        // holds the same lock.
        ingestMutex.withLock {
            withContext(Dispatchers.IO) {
                recognitionPreferences.setOwnerFullName(value)
            }
        }
    }

    override suspend fun setRecognitionMode(mode: RecognitionMode) {
        recognitionPreferences.setMode(mode)
    }

    companion object {
        /**
         * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
         */
        private const val DIAGNOSTIC_RETENTION_MS = 7L * 24L * 60L * 60L * 1000L
        private const val MAX_PIPELINE_EVENTS = 5_000
        private const val MAX_FINGERPRINT_STATS = 2_000
        private const val MAX_CORRECTION_EXAMPLES = 1_000
    }
}
