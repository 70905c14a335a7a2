/*
 * Exercises RoomTransactionRepository on the application's own database. Each test feeds it events
 * through ingest, manual entries or edits. It then reads the results back from the repository's
 * flows and, where the flows don't show them, straight from the DAO. The push and sms helpers
 * build events with full notification or SMS snapshots from one bank package and one sender, so
 * payload storage, bank binding and merging can be checked. Times are offsets from one now per
 * test instance, and the database is closed after each test.
 */
package ru.galvidex.app.data

import androidx.room.withTransaction
import androidx.test.core.app.ApplicationProvider
import com.galvidex.recognition.integration.RecognitionMode
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.capture.BankCatalog
import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.diagnostics.DiagnosticRecorder
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BindingOrigin
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.ManualTransactionInput
import ru.galvidex.app.domain.NotificationSnapshot
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.ProblemReason
import ru.galvidex.app.domain.SimilarityPreview
import ru.galvidex.app.domain.SmsSnapshot
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.engine.DefaultCategories
import ru.galvidex.app.parser.defaultParserRegistry
import ru.galvidex.app.recognition.RecognitionFeaturePreferences

/**
 * The repository's jobs on the app's own Room database (GalviDexDatabase.create) and repository,
 * both as GalviDexApplication builds them.
 */
@RunWith(RobolectricTestRunner::class)
class RoomTransactionRepositoryTest {
    private val app: GalviDexApplication = ApplicationProvider.getApplicationContext()
    private val repository = app.repository
    private val dao = app.database.dao()
    /**
     * Taken once when the test instance is created; event times are written as now minus an
     * offset, so their order is fixed.
     */
    private val now = System.currentTimeMillis()

    @After fun closeDatabase() = app.database.close()

    /**
     * initialize runs twice on the application's repository and once more on a new repository over
     * the same database. A single HISTORY_REPROCESSED event therefore shows the upgrade ran once
     * across all three calls.
     */
    @Test fun initializeSeedsBanksAndCategoriesAndUpgradesHistoryOnce() = runBlocking {
        repository.initialize()
        repository.initialize()
        // After a restart the stored history version skips the upgrade.
        RoomTransactionRepository(
            database = app.database,
            parserRegistry = defaultParserRegistry(),
            bankRegistry = BankRegistry(BankCatalog(app)),
            recognitionPreferences = RecognitionFeaturePreferences(app),
        ).initialize()

        assertTrue(repository.bankProfiles.first().map { it.id }.containsAll(listOf("tbank", "sber", "vtb", "alfa")))
        assertTrue(repository.categories.first().map { it.id }.containsAll(DefaultCategories.values.map { it.id }))
        assertEquals(23, dao.historyUpgradeState()?.versionCode)
        assertEquals(1, repository.pipelineEvents.first().count { it.stage == PipelineStage.HISTORY_REPROCESSED })
    }

    @Test fun bankPushIsStoredOnceWithItsPayloadAndShownAsTransaction() = runBlocking {
        // The identical push is ingested twice with the same time, and only one raw event and one
        // transaction remain.
        repeat(2) { push(PURCHASE, now - 60_000) }

        val raw = repository.rawEvents.first().single()
        assertEquals(EventSource.PUSH, raw.source)
        assertEquals(PURCHASE, raw.body)
        // The payload's channel id is the "channel" value given in the push helper's snapshot.
        assertEquals("channel", dao.notificationPayloads(listOf(raw.id)).single().channelId)
        val stored = transactions().single()
        assertEquals("tbank", stored.bankProfile.id)
        assertEquals(125_000L, stored.amountMinor)
        assertEquals(TransactionType.EXPENSE, stored.type)
        assertEquals(listOf(raw.id), stored.rawSources.map { it.id })
        // The identified package is bound to its bank for later events.
        assertEquals(BindingOrigin.CATALOG, dao.bankBinding(BankSourceType.PACKAGE, "ru.tinkoff.mobile")?.origin)
    }

    @Test fun bankSmsIsStoredWithItsPayloadAndShownAsTransaction() = runBlocking {
        sms("Tinkoff", PURCHASE, now - 60_000)

        val raw = repository.rawEvents.first().single()
        assertEquals(EventSource.SMS, raw.source)
        // The SMS snapshot holds a single part, so the stored payload counts one.
        assertEquals(1, dao.smsPayloads(listOf(raw.id)).single().partCount)
        val stored = transactions().single()
        assertEquals("tbank", stored.bankProfile.id)
        assertEquals(125_000L, stored.amountMinor)
    }

    @Test fun pushAndSmsOfOneOperationGiveOneTransactionInEveryEngine() = runBlocking {
        // The push and the SMS carry the same text 5 s apart, and the default engine merges them
        // into one transaction with both events as raw sources.
        push(PURCHASE, now - 60_000)
        sms("Tinkoff", PURCHASE, now - 55_000)
        assertEquals(2, transactions().single().rawSources.size)

        // The v3 path merges through the deduplication engine.
        repository.setRecognitionMode(RecognitionMode.V3_ONLY)
        push(TAXI, now - 30_000)
        sms("Tinkoff", TAXI, now - 25_000)
        // "450,00" gives 45 000 minor units, which picks out the taxi transaction; two
        // transactions in all means each pair became one.
        val taxi = transactions().single { it.amountMinor == 45_000L }
        assertEquals("V3", taxi.recognitionEngine)
        assertEquals(2, taxi.rawSources.size)
        assertEquals(2, transactions().size)
    }

    @Test fun nonFinancialPushOfUnknownAppIsNotCaptured() = runBlocking {
        // An unknown package with text that has no amount leaves neither a raw event nor a
        // transaction.
        repository.ingest(ExtractedRawEvent(EventSource.PUSH, "com.example.notes", "Заметки", "Встреча в 15:00", now))
        assertTrue(repository.rawEvents.first().isEmpty())
        assertTrue(transactions().isEmpty())
    }

    @Test fun editWithRememberSimilarCreatesRuleThatHistoryTakes() = runBlocking {
        // The two purchases differ only in amount and lie two hours apart, so a rule made from the
        // older one can match the newer one.
        push(PURCHASE, now - 3 * HOUR)
        push(PURCHASE.replace("1 250,00", "300,00"), now - HOUR)
        val (older, newer) = transactions().sortedBy { it.occurredAt }

        // rememberSimilar asks for a rule. The returned preview counts one similar transaction,
        // the same one that applyRuleToHistory then changes.
        val preview = repository.editTransaction(TransactionEdit(older.id, older.merchant, older.type, "cafe", rememberSimilar = true))

        val rule = repository.classificationRules.first().single()
        assertEquals(SimilarityPreview(rule.id, 1), preview)
        assertEquals("cafe", rule.categoryId)
        assertTrue(transaction(older.id).manualOverride)
        assertEquals(CorrectionReason.WRONG_CATEGORY, repository.correctionExamples.first().single().reason)
        assertEquals(1, repository.applyRuleToHistory(rule.id))
        assertEquals("cafe", transaction(newer.id).category?.id)
    }

    @Test fun setTypeChangesTypeAndDirectionWithoutRule() = runBlocking {
        push(PURCHASE, now - 60_000)
        val id = transactions().single().id

        // Switching to INCOME flips the direction to IN and clears the category, and changing the
        // type creates no rule.
        repository.setType(id, TransactionType.INCOME)

        val changed = transaction(id)
        assertEquals(TransactionType.INCOME, changed.type)
        assertEquals(Direction.IN, changed.direction)
        assertNull(changed.category)
        assertTrue(repository.classificationRules.first().isEmpty())
    }

    @Test fun categoriesAreAddedRenamedAndDeleted() = runBlocking {
        repository.initialize()
        // A blank name is refused with null; colours are passed as ARGB values such as 0xFF112233.
        assertNull(repository.addCategory("  ", 0xFF000000))
        val id = repository.addCategory(" Питомцы ", 0xFF112233)!!
        repository.renameCategory(id, "Кот")
        // The default "groceries" category keeps its name "Продукты" after this call, as the check
        // below shows.
        repository.renameCategory("groceries", "Еда")
        val spent = repository.addManualTransaction(ManualTransactionInput("tbank", 10_000, TransactionType.EXPENSE, id, LocalDate.now()))
        assertEquals("Кот", transaction(spent).category?.name)
        assertEquals("Продукты", repository.categories.first().single { it.id == "groceries" }.name)

        // Deleting the custom category moves its transaction to "uncategorized", while deleting
        // "groceries" leaves it in the list.
        repository.deleteCategory(id)
        repository.deleteCategory("groceries")

        assertEquals("uncategorized", transaction(spent).category?.id)
        assertEquals(listOf("groceries"), repository.categories.first().map { it.id }.filter { it == id || it == "groceries" })
    }

    @Test fun rulesAreDisabledAndDeleted() = runBlocking {
        push(PURCHASE, now - 3 * HOUR)
        push(PURCHASE.replace("1 250,00", "300,00"), now - HOUR)
        val first = transactions().minBy { it.occurredAt }
        // The positional true is rememberSimilar, and that is what makes the edit return a ruleId.
        val ruleId = repository.editTransaction(TransactionEdit(first.id, first.merchant, first.type, "cafe", true)).ruleId!!

        repository.setRuleEnabled(ruleId, false)
        assertFalse(repository.classificationRules.first().single().enabled)
        // A disabled rule changes no history, so 0 comes back.
        assertEquals(0, repository.applyRuleToHistory(ruleId))
        repository.deleteRule(ruleId)
        assertTrue(repository.classificationRules.first().isEmpty())
    }

    @Test fun internalTransferIsPairedAndUnlinked() = runBlocking {
        val out = manual("tbank", TransactionType.EXPENSE)
        val into = manual("vtb", TransactionType.INCOME)
        // sameBank uses the same bank as out and shows that a pair within one bank is refused.
        val sameBank = manual("tbank", TransactionType.INCOME)

        assertFalse(repository.pairAsInternalTransfer(out, sameBank))
        // Pairing marks the outgoing side INTERNAL_TRANSFER, records the other side's bank as its
        // counterparty and gives both sides one transferGroupId.
        assertTrue(repository.pairAsInternalTransfer(out, into))
        val paired = transaction(out)
        assertEquals(TransactionType.INTERNAL_TRANSFER, paired.type)
        assertEquals("vtb", paired.counterpartyBankProfile?.id)
        assertEquals(paired.transferGroupId, transaction(into).transferGroupId)

        // Unlinking from the incoming side restores both types and also clears the group on the
        // outgoing side.
        repository.unlinkInternalTransfer(into)
        assertEquals(TransactionType.EXPENSE, transaction(out).type)
        assertEquals(TransactionType.INCOME, transaction(into).type)
        assertNull(transaction(out).transferGroupId)
    }

    @Test fun bankSourceIsRenamedResetAndBound() = runBlocking {
        push(PURCHASE, now - 60_000)
        val tbank = transactions().single().bankProfile

        // The source key has a leading space and upper-case letters, yet the binding is then found
        // under the trimmed lower-case key with USER origin.
        repository.renameBankSource(BankSourceType.PACKAGE, " RU.tinkoff.mobile", tbank, "Мой Т-Банк")
        assertEquals("Мой Т-Банк", repository.bankProfiles.first().single { it.id == "tbank" }.displayName)
        assertEquals(BindingOrigin.USER, dao.bankBinding(BankSourceType.PACKAGE, "ru.tinkoff.mobile")?.origin)
        // Resetting restores the catalog name and clears isCustomName.
        repository.resetBankProfileName("tbank")
        val reset = repository.bankProfiles.first().single { it.id == "tbank" }
        assertEquals("Т-Банк" to false, reset.displayName to reset.isCustomName)

        // A user binding moves the source's history and decides the bank of later events.
        repository.bindBankSource(BankSourceType.PACKAGE, "ru.tinkoff.mobile", "vtb")
        assertEquals("vtb", transactions().single().bankProfile.id)
        push(TAXI, now - 30_000)
        assertEquals(listOf("vtb", "vtb"), transactions().map { it.bankProfile.id })
    }

    @Test fun manualTransactionIsAddedOrRefused() = runBlocking {
        val id = manual("tbank", TransactionType.EXPENSE)
        val added = transaction(id)
        // The manual helper records 100 000 minor units and "groceries" for an expense; an income
        // gets no category.
        assertEquals(100_000L to "groceries", added.amountMinor to added.category?.id)
        assertTrue(repository.pipelineEvents.first().any { it.transactionId == id && it.outcome == "MANUAL_CREATED" })

        // assertThrows takes a plain lambda, so each suspend call is wrapped in runBlocking. Both
        // an unknown bank id and an unknown category id are refused, and the count below shows
        // neither was stored.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { manual("no-such-bank", TransactionType.EXPENSE) } }
        assertThrows(IllegalArgumentException::class.java) {
            runBlocking { repository.addManualTransaction(ManualTransactionInput("tbank", 1_000, TransactionType.EXPENSE, "gone", LocalDate.now())) }
        }
        assertEquals(1, transactions().size)
    }

    @Test fun diagnosticSessionStartsAndStops() = runBlocking {
        val session = repository.startDiagnosticSession()
        assertEquals(session.id, repository.activeDiagnosticSession.first()?.id)
        repository.stopDiagnosticSession(session.id)
        assertNull(repository.activeDiagnosticSession.first())
        // Stopping ends the session without deleting it, and its row keeps a set endedAt.
        assertNotNull(dao.diagnosticSession(session.id)?.endedAt)
    }

    @Test fun problemReportAndLifecycleAreRecorded() = runBlocking {
        push(PURCHASE, now - 60_000)
        val id = transactions().single().id

        repository.recordProblem(id, ProblemReason.DUPLICATE)
        repository.recordLifecycle(PipelineStage.LISTENER_CONNECTED, "CONNECTED", """{"a":1}""")

        val example = repository.correctionExamples.first().single()
        // A problem report is kept as a correction example whose before value is the reason's
        // name, and lifecycle details are stored as given.
        assertEquals(CorrectionReason.DUPLICATE to "DUPLICATE", example.reason to example.beforeValue)
        val lifecycle = repository.pipelineEvents.first().single { it.stage == PipelineStage.LISTENER_CONNECTED }
        assertEquals("CONNECTED" to """{"a":1}""", lifecycle.outcome to lifecycle.details)
    }

    @Test fun clearingRawEventsKeepsTransactions() = runBlocking {
        push(PURCHASE, now - 60_000)
        repository.clearRawEvents()
        assertTrue(repository.rawEvents.first().isEmpty())
        // The transaction survives the clearing; only its list of raw sources becomes empty.
        assertTrue(transactions().single().rawSources.isEmpty())
    }

    @Test fun pruningDropsWeekOldUnusedRawEventsAndCapsPipelineEvents() = runBlocking {
        // A week-old event is dropped unless a transaction is built from it.
        push(PURCHASE, now - 8 * 24 * HOUR)
        // Both events are about eight days old, since 8 × 24 × HOUR is 691 200 000 ms, a day past
        // a week; this second text yields no transaction.
        push("Код для входа в приложение: 4821. Никому не сообщайте его", now - 8 * 24 * HOUR + 1_000)
        assertEquals(listOf(PURCHASE), repository.rawEvents.first().map { it.body })
        assertEquals(1, transactions().size)

        val recorder = DiagnosticRecorder(dao)
        // 5 010 heartbeats are recorded in one Room transaction, on top of the events that the two
        // pushes logged.
        app.database.withTransaction { repeat(5_010) { recorder.record(null, null, PipelineStage.MONITORING_HEARTBEAT, "ALIVE") } }
        repository.pruneDiagnostics()
        // pruneDiagnostics leaves exactly 5 000 pipeline events.
        assertEquals(5_000, repository.pipelineEvents.first().size)
    }

    /**
     * Every push comes from one bank package with notification id 7 and channel "channel", and the
     * snapshot's extras carry the text under "android.text".
     */
    private suspend fun push(text: String, at: Long) = repository.ingest(
        ExtractedRawEvent(
            EventSource.PUSH, "ru.tinkoff.mobile", "Т-Банк", text, at,
            notification = NotificationSnapshot(
                "ru.tinkoff.mobile", 7, null, "channel", "Т-Банк", text, null, null, null, null,
                emptyList(), emptyList(), emptyList(), null, mapOf("android.text" to listOf(text)), null, false, at,
            ),
        ),
    )

    private suspend fun sms(sender: String, text: String, at: Long) =
        repository.ingest(ExtractedRawEvent(EventSource.SMS, sender, null, text, at, sms = SmsSnapshot(sender, listOf(text), at)))

    /**
     * Every manual entry is 100 000 minor units dated today, and only expenses get a category.
     */
    private suspend fun manual(bank: String, type: TransactionType): Long = repository.addManualTransaction(
        ManualTransactionInput(bank, 100_000, type, "groceries".takeIf { type == TransactionType.EXPENSE }, LocalDate.now()),
    )

    private suspend fun transactions(): List<TrackedTransaction> = repository.transactions.first()

    private suspend fun transaction(id: Long): TrackedTransaction = transactions().single { it.id == id }

    private companion object {
        const val HOUR = 3_600_000L
        /**
         * The balance in TAXI is the balance in PURCHASE less 450, matching a later purchase on
         * the same card.
         */
        const val PURCHASE = "Покупка 1 250,00 ₽, ВКУСВИЛЛ. Карта *1234. Доступно 10 000 ₽"
        const val TAXI = "Покупка 450,00 ₽, ЯНДЕКС ТАКСИ. Карта *1234. Доступно 9 550 ₽"
    }
}
