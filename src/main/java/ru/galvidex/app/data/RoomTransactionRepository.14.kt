package ru.galvidex.app.data

import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.diagnostics.JsonSupport
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.engine.ClassificationEngine
import ru.galvidex.app.engine.HistoryReprocessor
import ru.galvidex.app.parser.ParserRegistry
import ru.galvidex.app.recognition.RecognitionFeaturePreferences

class RoomTransactionRepository(
    private val parserRegistry: ParserRegistry,
    private val bankRegistry: BankRegistry,
    private val classificationEngine: ClassificationEngine,
    private val recognitionPreferences: RecognitionFeaturePreferences,
    private val dao: GalviDexDao
) : TransactionRepository {
    private suspend fun refreshHistory() {
        // One timestamp serves as both the plan's refresh time and the saved upgrade state's time,
        // so the two always match.
        val now = System.currentTimeMillis()
        // The full Long range loads every stored transaction, whatever its time.
        val records = dao.transactionsBetween(Long.MIN_VALUE, Long.MAX_VALUE)
        // Payloads of the source events are loaded in batches of 500 ids.
        val rawEventsById = records.flatMap { it.sources }.map { it.id }.distinct().chunked(500)
            .flatMap { ids -> dao.notificationPayloads(ids) }.associateBy { it.rawEventId }
        val planned = HistoryReprocessor(
            bankRegistry = bankRegistry,
            parserRegistry = parserRegistry,
            classificationEngine = classificationEngine,
            ownerFullName = recognitionPreferences.ownerFullName.value
        ).plan(
            records = records,
            profiles = dao.observeBankProfilesSnapshot().map { it.toDomain() },
            bindings = dao.bankBindingsSnapshot(),
            rules = dao.enabledRulesSnapshot(),
            refreshedAt = now,
            rawEventsById = rawEventsById
        )
        val originals = records.associate { it.transaction.id to it.transaction }
        // A planned transaction whose id has no stored row compares unequal to null, so it is
        // written too.
        planned.transactions.forEach { transaction ->
            // Only rows that differ from the stored ones are written back.
            if (transaction != originals[transaction.id]) {
                dao.updateTransaction(transaction)
            }
        }
        // Every planned binding is written, whether or not it changed.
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
        // The same report JSON is both the pipeline summary and the stored upgrade state; the
        // summary is recorded before that state is saved.
        record(null, null, PipelineStage.HISTORY_REPROCESSED, "COMPLETED", summary = report)
        dao.saveHistoryUpgradeState(HistoryUpgradeStateEntity(version = 23, updatedAt = now, report = report))
    }

    private suspend fun ensureProfile(profile: BankProfile) {
        dao.insertBankProfile(profile.toEntity())
    }


}
