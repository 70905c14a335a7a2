package ru.galvidex.app.data

import androidx.room.withTransaction
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.diagnostics.DiagnosticRecorder
import ru.galvidex.app.diagnostics.JsonSupport
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BuiltInBanks
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.engine.DefaultCategories

/**
 * Covers one-time initialisation of the stored banks, categories and history,
 * and the ingestion of a raw event under a mutex with diagnostics on failure.
 */
class RoomTransactionRepository(
    private val database: GalviDexDatabase,
    private val dao: GalviDexDao,
    private val diagnosticRecorder: DiagnosticRecorder,
    private val bankRegistry: BankRegistry,
) : TransactionRepository {
    /**
     * Serialises ingest calls, and with them the unsynchronised initialized flag that
     * initializeLocked expects to read and write only under this lock.
     */
    private val ingestMutex = Mutex()
    private var initialized = false

    private suspend fun initializeLocked() {
        if (initialized) return
        database.withTransaction {
            val currentHistoryVersion = dao.historyUpgradeState()?.versionCode ?: 0
            // A stored history version of 23 or more skips all seeding. A missing state row counts
            // as 0, so it seeds.
            if (currentHistoryVersion >= 23) return@withTransaction
            (BuiltInBanks.all + bankRegistry.catalogProfiles()).distinctBy(BankProfile::id).forEach { profile ->
                val previous = dao.bankProfile(profile.id)
                val entity = profile.toEntity()
                // A user-set display name and the original createdAt survive reseeding. Only new
                // profiles get the current time.
                dao.upsertBankProfile(
                    entity.copy(
                        displayName = if (previous?.isCustomName == true) previous.displayName ?: profile.displayName else profile.displayName,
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
        // Reached only if the transaction did not throw, so a failed initialisation is retried on
        // the next ingest.
        initialized = true
    }

    override suspend fun ingest(event: ExtractedRawEvent) {
        ingestMutex.withLock {
            // Initialisation failures are caught here too and recorded as INGEST_FAILED.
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
                    sanitizedDetailsJson = JsonSupport.obj(mapOf("message" to (error.message ?: "unknown"))),
                )
            }
            // Runs after every ingest, whether it succeeded or failed, while still holding the
            // lock.
            pruneDiagnostics()
        }
    }
}
