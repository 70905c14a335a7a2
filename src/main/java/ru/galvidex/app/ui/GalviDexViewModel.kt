/*
 * Builds the dashboard's UI state and carries out the user's actions for it. It merges the
 * repository's and capture preferences' flows with its own selection flows into one DashboardState
 * StateFlow. Its selection flows are the period, the anchor date, the category filter, pairing,
 * the pending bulk apply and the message. Because those flows are in the combined list, each
 * setter below re-emits the state without extra wiring. Actions write through the repository in
 * viewModelScope and report the outcome by setting message. Diagnostic exports hand their file URI
 * out through a separate SharedFlow. The companion holds the pure period-range and daily-spending
 * helpers.
 */
package ru.galvidex.app.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.galvidex.recognition.integration.RecognitionMode
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn
import ru.galvidex.app.capture.CapturePreferences
import ru.galvidex.app.capture.InstalledAppCatalog
import ru.galvidex.app.data.TransactionRepository
import ru.galvidex.app.diagnostics.DiagnosticExporter
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.DashboardPeriod
import ru.galvidex.app.domain.DiagnosticExportMode
import ru.galvidex.app.domain.DiagnosticExportRequest
import ru.galvidex.app.domain.DiagnosticExportScope
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ManualTransactionInput
import ru.galvidex.app.domain.MonitoredApp
import ru.galvidex.app.domain.ProblemReason
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.domain.expenseContributionMinor

/**
 * Combines raw observations from local storage and produces UI state.
 */
class GalviDexViewModel(
    private val repository: TransactionRepository,
    private val exporter: DiagnosticExporter,
    private val capturePreferences: CapturePreferences,
    private val installedAppCatalog: InstalledAppCatalog,
) : ViewModel() {
    /**
     * Exposed directly from the preferences rather than through the combined state, so the UI
     * collects it on its own.
     */
    val selectedBankProfileIds = capturePreferences.selectedBankProfileIds

    /**
     * Id of the first operation picked for pairing as an internal transfer; null means no pairing
     * is in progress.
     */
    private val pairingFromId = MutableStateFlow<Long?>(null)
    /**
     * Text for the UI to show; null means none, and the UI clears it through consumeMessage after
     * showing it.
     */
    private val message = MutableStateFlow<String?>(null)
    /**
     * Created with no replay or buffer, so an emit while nobody collects shareUris is not kept for
     * a later subscriber.
     */
    private val mutableShareUris = MutableSharedFlow<Uri>()
    /**
     * Stays empty until the first installedAppCatalog.load started from init finishes.
     */
    private val installedApps = MutableStateFlow<List<MonitoredApp>>(emptyList())
    private val selectedPeriod = MutableStateFlow(DashboardPeriod.MONTH)
    // The date anchors the displayed day/week/month.
    private val anchorDate = MutableStateFlow(LocalDate.now())
    /**
     * Null means no category filter is applied.
     */
    private val selectedCategoryIds = MutableStateFlow<Set<String>?>(null)
    /**
     * Holds the offer to apply a new rule to past operations until confirmBulkApply or
     * dismissBulkApply clears it.
     */
    private val pendingBulkApply = MutableStateFlow<PendingBulkApply?>(null)
    /**
     * Read-only view for the UI to receive export URIs and open a share flow.
     */
    val shareUris: SharedFlow<Uri> = mutableShareUris.asSharedFlow()

    /**
     * DashboardStateCombiner reads these flows' latest values as one array in this order, so every
     * values[index] there depends on it; a shifted index fails with ClassCastException at the first
     * cast that does not fit. Adding, removing or moving a flow means renumbering those indexes.
     */
    val state: StateFlow<DashboardState> = DashboardFlow(
        listOf(
            repository.transactions,
            repository.rawEvents,
            repository.pipelineEvents,
            repository.activeDiagnosticSession,
            repository.categories,
            repository.classificationRules,
            repository.fingerprintStats,
            repository.correctionExamples,
            repository.bankProfiles,
            repository.bankBindings,
            installedApps,
            capturePreferences.selectedPackages,
            capturePreferences.isConfigured,
            capturePreferences.monitoringHeartbeat,
            pairingFromId,
            message,
            selectedPeriod,
            anchorDate,
            selectedCategoryIds,
            pendingBulkApply,
            repository.recognitionMode,
            repository.recognitionReviewCount,
            repository.ownerFullName,
        ),
        this,
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = DashboardState(),
    )

    init {
        // Starts the app list load at construction, so the state has apps without the UI asking.
        refreshInstalledApps()
    }

    fun setOwnerFullName(value: String) = viewModelScope.launch {
        try {
            // A blank value is reported as a removal rather than a save.
            repository.setOwnerFullName(value)
            message.value = if (value.isBlank()) "ФИО удалено" else "ФИО сохранено"
        } catch (error: Exception) {
            // Cancellation is rethrown so that clearing the ViewModel still stops this coroutine
            // instead of showing an error message.
            if (error is CancellationException) throw error
            message.value = "Не удалось сохранить ФИО. Попробуйте ещё раз"
        }
    }

    fun setPeriod(period: DashboardPeriod) {
        // Changing the period always jumps back to the one containing today and drops any category
        // filter.
        selectedPeriod.value = period
        anchorDate.value = LocalDate.now()
        selectedCategoryIds.value = null
    }

    fun movePeriod(delta: Long) {
        // The step follows the current period, so delta -1 means one day, one week or one month
        // back.
        val possible = when (selectedPeriod.value) {
            DashboardPeriod.DAY -> anchorDate.value.plusDays(delta)
            DashboardPeriod.WEEK -> anchorDate.value.plusWeeks(delta)
            DashboardPeriod.MONTH -> anchorDate.value.plusMonths(delta)
        }
        // A period that starts in the future is rejected.
        if (periodRange(selectedPeriod.value, possible).first <= LocalDate.now()) anchorDate.value = possible
        // The filter is cleared even when the move was rejected.
        selectedCategoryIds.value = null
    }

    fun setCategoryFilter(ids: Set<String>?) {
        // Works as a toggle: passing the set already selected clears the filter. For example {a}
        // then {a} gives null, while {a} then {b} gives {b}.
        selectedCategoryIds.value = if (selectedCategoryIds.value == ids) null else ids
    }

    /**
     * Each call launches a new load on the IO dispatcher without cancelling an earlier one.
     */
    fun refreshInstalledApps() = viewModelScope.launch(Dispatchers.IO) { installedApps.value = installedAppCatalog.load() }
    fun setAppSelected(packageName: String, selected: Boolean) { capturePreferences.setSelected(packageName, selected) }
    fun setBankSelected(bankProfileId: String, selected: Boolean) { capturePreferences.setBankSelected(bankProfileId, selected) }
    fun resetAppSelection() {
        // Selection goes back to the automatic choice of known banks.
        capturePreferences.resetToAutomatic()
        message.value = "Включён автоматический выбор известных банков"
    }

    fun renameAppBank(app: MonitoredApp, name: String) = viewModelScope.launch {
        repository.renameBankSource(BankSourceType.PACKAGE, app.packageName, app.bankProfile, name)
        message.value = "Название банка сохранено"
    }

    fun renameTransactionBank(transaction: TrackedTransaction, name: String) = viewModelScope.launch {
        // Only the first raw source names the bank; an operation with no sources is skipped
        // silently, with no message.
        val source = transaction.rawSources.firstOrNull() ?: return@launch
        // PUSH sources are keyed by package; every other source kind is treated as an SMS sender.
        val type = if (source.source == EventSource.PUSH) BankSourceType.PACKAGE else BankSourceType.SMS_SENDER
        repository.renameBankSource(type, source.sourceIdentifier, transaction.bankProfile, name)
        message.value = "Название банка обновлено для этого источника"
    }

    fun resetBankName(profileId: String) = viewModelScope.launch { repository.resetBankProfileName(profileId) }

    fun bindAppBank(app: MonitoredApp, profileId: String) = viewModelScope.launch {
        repository.bindBankSource(BankSourceType.PACKAGE, app.packageName, profileId)
        message.value = "Источник привязан к выбранному банку"
    }

    fun saveTransaction(edit: TransactionEdit) = viewModelScope.launch {
        // The returned preview says whether a rule was created and how many past operations it
        // would match.
        val preview = repository.editTransaction(edit)
        val ruleId = preview.ruleId
        // The bulk prompt appears only for a new rule that matches at least one past operation;
        // otherwise any earlier prompt is replaced with null.
        pendingBulkApply.value = if (ruleId != null && preview.matchingHistoryCount > 0) {
            PendingBulkApply(ruleId, preview.matchingHistoryCount)
        } else {
            null
        }
        message.value = when {
            ruleId != null -> "Исправление сохранено и будет применяться дальше"
            // rememberSimilar without a rule id means the rule was refused, and the message
            // explains why.
            edit.rememberSimilar -> "Операция обновлена. Для общего продавца без назначения правило не создано"
            else -> "Операция обновлена"
        }
    }

    /**
     * A suspend function, so the caller's scope owns it and repository failures propagate to the
     * caller before any state changes.
     */
    suspend fun addManualTransaction(input: ManualTransactionInput) {
        // The repository write runs off the main dispatcher.
        withContext(Dispatchers.IO) { repository.addManualTransaction(input) }
        // The anchor moves to the operation's date so the period shown contains the new entry.
        anchorDate.value = input.date
        selectedCategoryIds.value = null
        message.value = if (input.type == TransactionType.EXPENSE) "Расход добавлен" else "Доход добавлен"
    }

    suspend fun addManualCategory(name: String): String = withContext(Dispatchers.IO) {
        // Names are trimmed, and a blank name fails require with the message shown to the user.
        val clean = name.trim()
        require(clean.isNotEmpty()) { "Введите название категории" }
        // Matching is case-insensitive against the current state snapshot, so "Food" returns the
        // id of an existing "food" instead of adding a duplicate.
        val existing = state.value.categories.firstOrNull { it.name.equals(clean, ignoreCase = true) }
        if (existing != null) {
            existing.id
        } else {
            repository.addCategory(
                clean,
                // Colours cycle through the palette by the current number of categories.
                categoryPalette[state.value.categories.size % categoryPalette.size],
            ) ?: throw IllegalArgumentException("Не удалось добавить категорию")
        }
    }

    /**
     * Does nothing when no prompt is pending; the prompt is cleared only after the repository
     * reports how many operations changed.
     */
    fun confirmBulkApply() = viewModelScope.launch {
        val pending = pendingBulkApply.value ?: return@launch
        val changed = repository.applyRuleToHistory(pending.ruleId)
        pendingBulkApply.value = null
        message.value = "Обновлено операций: $changed"
    }

    fun dismissBulkApply() { pendingBulkApply.value = null }
    /**
     * Unlike addManualCategory, this path neither trims the name nor checks for duplicates.
     */
    fun addCategory(name: String) = viewModelScope.launch {
        // New categories cycle through the palette.
        repository.addCategory(name, categoryPalette[state.value.categories.size % categoryPalette.size])
    }
    fun renameCategory(id: String, name: String) = viewModelScope.launch { repository.renameCategory(id, name) }
    fun deleteCategory(id: String) = viewModelScope.launch { repository.deleteCategory(id) }
    fun setRuleEnabled(id: Long, enabled: Boolean) = viewModelScope.launch { repository.setRuleEnabled(id, enabled) }
    fun deleteRule(id: Long) = viewModelScope.launch { repository.deleteRule(id) }
    fun setType(id: Long, type: TransactionType) = viewModelScope.launch { repository.setType(id, type) }

    /**
     * The message tells the user to pick the matching operation, which choosePairTarget then
     * receives.
     */
    fun beginPairing(id: Long) {
        pairingFromId.value = id
        message.value = "Выберите встречную операцию с такой же суммой"
    }

    fun cancelPairing() {
        pairingFromId.value = null
        message.value = null
    }

    /**
     * Ignored unless beginPairing ran first; the pairing is cleared whether or not the repository
     * accepted the pair.
     */
    fun choosePairTarget(id: Long) = viewModelScope.launch {
        val first = pairingFromId.value ?: return@launch
        val paired = repository.pairAsInternalTransfer(first, id)
        pairingFromId.value = null
        message.value = if (paired) "Операции объединены" else "Операции не подходят для объединения"
    }

    fun unlink(id: Long) = viewModelScope.launch {
        repository.unlinkInternalTransfer(id)
        message.value = "Перевод разъединён"
    }

    fun clearRawEvents() = viewModelScope.launch {
        repository.clearRawEvents()
        message.value = "Исходные события удалены"
    }

    fun startDiagnostics() = viewModelScope.launch {
        repository.startDiagnosticSession()
        message.value = "Расширенная диагностика включена на 30 минут"
    }

    fun stopDiagnostics() = viewModelScope.launch {
        // The session id comes from the current state; with no active session only the message is
        // set.
        state.value.diagnosticSession?.let { repository.stopDiagnosticSession(it.id) }
        message.value = "Расширенная диагностика остановлена"
    }

    fun setRecognitionMode(mode: RecognitionMode) = viewModelScope.launch {
        repository.setRecognitionMode(mode)
        // The when covers every RecognitionMode, so a new mode will not compile until it gets a
        // message here.
        message.value = when (mode) {
            RecognitionMode.V3_ONLY -> "Включён аварийный режим v3"
            RecognitionMode.V4_SHADOW -> "v4 анализирует события в фоне; операции создаёт v3"
            RecognitionMode.V4_PRIMARY -> "v4 стал основным движком"
            RecognitionMode.V4_PRIMARY_WITH_SAFE_V3_FALLBACK -> "Авто: v4 и v3 сверяют операции, категории и бренды определяются общим словарём"
        }
    }

    fun export(mode: DiagnosticExportMode) = viewModelScope.launch {
        val now = System.currentTimeMillis()
        // The window is the last seven days: 7L × 24 × 60 × 60 × 1000 = 604,800,000 ms, computed
        // in Long. Failures become a message instead of a crash.
        runCatching { exporter.exportToCache(DiagnosticExportRequest(mode, DiagnosticExportScope.Period(now - 7L * 24 * 60 * 60 * 1_000, now))) }
            .onSuccess { mutableShareUris.emit(it) }
            .onFailure { message.value = "Не удалось создать ZIP: ${it.message ?: "ошибка"}" }
    }

    fun reportProblem(transactionId: Long, reason: ProblemReason) = viewModelScope.launch {
        // The problem is recorded before the export runs and outside runCatching, so a failed
        // record stops the report and is not turned into a message.
        repository.recordProblem(transactionId, reason)
        runCatching {
            // The report uses the SAFE mode and is limited to the reported operation's window,
            // with the reason attached.
            exporter.exportToCache(
                DiagnosticExportRequest(
                    mode = DiagnosticExportMode.SAFE,
                    scope = DiagnosticExportScope.TransactionWindow(transactionId),
                    problemReason = reason,
                ),
            )
        }.onSuccess { mutableShareUris.emit(it) }
            .onFailure { message.value = "Не удалось создать отчёт: ${it.message ?: "ошибка"}" }
    }

    /**
     * Clearing the message re-emits the state without the text.
     */
    fun consumeMessage() { message.value = null }

    /**
     * Operations with no transfer group pass through unchanged. Only the first member met of each
     * group keeps a slot, and later members map to null. Example: group g has IN at index 0 and
     * OUT at index 3. Index 0 yields the OUT side and index 3 is dropped. The result is sorted
     * newest first by occurredAt.
     */
    internal fun collapseTransferPairs(items: List<TrackedTransaction>): List<TrackedTransaction> {
        // The dashboard shows a transfer once using its outgoing side.
        val represented = mutableSetOf<String>()
        return items.mapNotNull { item ->
            val group = item.transferGroupId ?: return@mapNotNull item
            if (!represented.add(group)) return@mapNotNull null
            // Falls back to the first seen side when the group has no outgoing one.
            items.firstOrNull { it.transferGroupId == group && it.direction == Direction.OUT } ?: item
        }.sortedByDescending { it.occurredAt }
    }

    /**
     * modelClass is not checked. This factory always builds a GalviDexViewModel.
     */
    class Factory(
        private val repository: TransactionRepository,
        private val exporter: DiagnosticExporter,
        private val capturePreferences: CapturePreferences,
        private val installedAppCatalog: InstalledAppCatalog,
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked, so a request for any other ViewModel class fails only where the
         * caller uses the result.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            GalviDexViewModel(repository, exporter, capturePreferences, installedAppCatalog) as T
    }

    /**
     * Stateless helpers shared with the UI, kept out of the instance so they can be used without a
     * ViewModel.
     */
    companion object {
        // Sum of RUB expense contributions of the operations dated on the given day.
        fun spentOn(
            all: List<TrackedTransaction>,
            zone: ZoneId,
            date: LocalDate,
        ): Long = all.asSequence()
            .filter { it.currency == "RUB" && Instant.ofEpochMilli(it.occurredAt).atZone(zone).toLocalDate() == date }
            .sumOf { it.expenseContributionMinor() }

        /**
         * Six ARGB colour values; the colour index is the category count modulo six, so seven
         * existing categories give the second colour.
         */
        private val categoryPalette = listOf(
            0xFFFF7043,
            0xFF26A69A,
            0xFF5C6BC0,
            0xFFEC407A,
            0xFF8D6E63,
            0xFF78909C,
        )

        // Weeks start on Monday.
        fun periodRange(period: DashboardPeriod, anchor: LocalDate): Pair<LocalDate, LocalDate> = when (period) {
            // Each pair runs from the period's first day to the first day of the next period.
            DashboardPeriod.DAY -> anchor to anchor.plusDays(1)
            // Example: a Wednesday anchor gives the Monday of that week and the following Monday;
            // a Monday anchor keeps itself.
            DashboardPeriod.WEEK -> anchor.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).let { it to it.plusWeeks(1) }
            // An anchor on day 17 gives day 1 of that month and day 1 of the next month.
            DashboardPeriod.MONTH -> anchor.withDayOfMonth(1).let { it to it.plusMonths(1) }
        }
    }
}
