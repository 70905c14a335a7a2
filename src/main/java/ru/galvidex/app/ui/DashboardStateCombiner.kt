/*
 * Turns one snapshot of the dashboard's combined inputs into a DashboardState and emits it. The
 * input array is positional: each index is cast to a fixed type, so the order of the flows feeding
 * it must match these indices. The selected period becomes an epoch-millisecond window in the
 * system zone. Totals, RUB category breakdowns, the filtered list and recognition quality come
 * only from transactions inside that window, while today and yesterday spending use all
 * transactions. Monitored apps get their bank profile resolved through package bindings before
 * being handed on.
 */
package ru.galvidex.app.ui

import com.galvidex.recognition.integration.RecognitionMode
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.FlowCollector
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankSourceBinding
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.CategoryBreakdown
import ru.galvidex.app.domain.ClassificationRule
import ru.galvidex.app.domain.CorrectionExample
import ru.galvidex.app.domain.DashboardPeriod
import ru.galvidex.app.domain.DiagnosticSession
import ru.galvidex.app.domain.ExpenseCategory
import ru.galvidex.app.domain.FingerprintStat
import ru.galvidex.app.domain.MonitoredApp
import ru.galvidex.app.domain.PipelineEvent
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.calculatePeriodTotals
import ru.galvidex.app.domain.expenseContributionMinor
import ru.galvidex.app.engine.RecognitionQuality

internal class DashboardStateCombiner(
    private val viewModel: GalviDexViewModel,
) {
    /**
     * Runs once per combined emission and suspends in emit until the collector accepts the state.
     */
    suspend operator fun invoke(
        collector: FlowCollector<DashboardState>,
        values: Array<Any?>,
    ) {
        // Generic list casts do not check element types, so a wrong flow order would only fail
        // later, when elements are read.
        @Suppress("UNCHECKED_CAST")
        val transactions = values[0] as List<TrackedTransaction>

        @Suppress("UNCHECKED_CAST")
        val rawEvents = values[1] as List<RawEvent>

        @Suppress("UNCHECKED_CAST")
        val pipelineEvents = values[2] as List<PipelineEvent>
        val latestDiagnosticSession = values[3] as DiagnosticSession?

        @Suppress("UNCHECKED_CAST")
        val categories = values[4] as List<ExpenseCategory>

        @Suppress("UNCHECKED_CAST")
        val rules = values[5] as List<ClassificationRule>

        @Suppress("UNCHECKED_CAST")
        val fingerprints = values[6] as List<FingerprintStat>

        @Suppress("UNCHECKED_CAST")
        val corrections = values[7] as List<CorrectionExample>

        @Suppress("UNCHECKED_CAST")
        val profiles = values[8] as List<BankProfile>

        @Suppress("UNCHECKED_CAST")
        val bindings = values[9] as List<BankSourceBinding>

        @Suppress("UNCHECKED_CAST")
        val monitoredApps = values[10] as List<MonitoredApp>

        @Suppress("UNCHECKED_CAST")
        val enabledPackages = values[11] as Set<String>
        // These non-null casts throw if the flow at that index ever emits null.
        val notifications = values[12] as Boolean
        val lastEventAt = values[13] as Long
        val accessibilityEnabledAt = values[14] as Long?
        val notificationAccessEnabledAt = values[15] as String?
        val period = values[16] as DashboardPeriod
        val anchorDate = values[17] as LocalDate
        @Suppress("UNCHECKED_CAST")
        val filterCategoryIds = values[18] as Set<String>?
        val pendingBulkApply = values[19] as PendingBulkApply?
        val configuredRecognitionMode = values[20] as RecognitionMode
        val recognitionSchemaVersion = values[21] as Int
        val runtimeStatuses = values[22] as String

        // The same zone is used for the period bounds and for today, so both agree on where a day
        // starts.
        val zone = ZoneId.systemDefault()
        val range = GalviDexViewModel.periodRange(period, anchorDate)
        val periodStartMs = range.first.atStartOfDay(zone).toInstant().toEpochMilli()
        // The end date is exclusive. For a range of the 1st to the 8th, transactions up to the
        // last millisecond of the 7th are kept, and the state later shows range.second minus one
        // day as the last day.
        val periodEndMs = range.second.atStartOfDay(zone).toInstant().toEpochMilli()
        // until builds a half-open range, so a transaction exactly at periodEndMs falls into the
        // next period.
        val periodTransactions = transactions
            .filter { it.occurredAt in periodStartMs until periodEndMs }
        val totals = calculatePeriodTotals(periodTransactions, periodStartMs, periodEndMs)
        // Only RUB transactions with a non-zero expense contribution feed the breakdown. Totals
        // are computed separately from every period transaction.
        val expenseTransactions = periodTransactions
            .filter { item ->
                item.currency == "RUB" &&
                    item.expenseContributionMinor() != 0L
            }
        // Transactions without a category group under the key "uncategorized". If no category
        // matches a key, the fixed fallback name and grey color are used.
        val categoryBreakdowns = expenseTransactions
            .groupBy { it.category?.id ?: "uncategorized" }
            .map { (id, items) ->
                val category = categories.firstOrNull { it.id == id }
                CategoryBreakdown(
                    id,
                    category?.name ?: "Без категории",
                    category?.colorArgb ?: 0xFFBDBDBD,
                    items.sumOf(TrackedTransaction::expenseContributionMinor),
                )
            }
            .filter { it.amountMinor > 0 }
            .sortedWith(CategoryAmountDescending())
        // A null filter shows everything. A transaction without a category has a null id, which
        // the filter set does not contain, so it is hidden whenever a filter is active.
        val displayedTransactions = periodTransactions
            .filter { item ->
                filterCategoryIds == null || item.category?.id in filterCategoryIds
            }
        val profilesById = profiles.associateBy { it.id }
        // associateBy keeps the last binding when two share a sourceKey.
        val sourceBindings = bindings
            .filter { it.sourceType == BankSourceType.PACKAGE }
            .associateBy { it.sourceKey }
        // Profile order: the binding for the lowercased package name, then the listed profile with
        // the app's own profile id, then the app's stored profile. A binding that points to an
        // unknown profile id falls through to the next step.
        val displayedMonitoredApps = monitoredApps.map { app ->
            app.copy(
                bankProfile = sourceBindings[app.packageName.lowercase()]
                    ?.bankProfileId
                    ?.let(profilesById::get)
                    ?: profilesById[app.bankProfile.id]
                    ?: app.bankProfile,
            )
        }
        val today = LocalDate.now(zone)
        // Transfer pairs are collapsed after the category filter, so only pairs that survive
        // filtering are merged.
        val displayedTransactionsWithTransfers =
            viewModel.collapseTransferPairs(displayedTransactions)
        // Only corrections tied to a transaction inside the period count toward quality.
        val qualityExamples = corrections
            .filter { example ->
                periodTransactions.any { it.id == example.transactionId }
            }
        // Arguments are positional. The current-month flag is true only for a MONTH period whose
        // anchor shares today's year and month. The displayed last day is one day before the
        // exclusive end.
        DashboardState(
            totals.spentMinor,
            totals.incomeMinor,
            GalviDexViewModel.spentOn(transactions, zone, today),
            GalviDexViewModel.spentOn(
                transactions,
                zone,
                today.minusDays(1),
            ),
            displayedTransactionsWithTransfers,
            categoryBreakdowns,
            categories,
            rules,
            fingerprints,
            corrections,
            profiles,
            period,
            anchorDate,
            range.first,
            range.second.minusDays(1),
            filterCategoryIds,
            period == DashboardPeriod.MONTH &&
                anchorDate.year == today.year &&
                anchorDate.month == today.month,
            pendingBulkApply,
            rawEvents,
            accessibilityEnabledAt,
            notificationAccessEnabledAt,
            pipelineEvents,
            latestDiagnosticSession,
            displayedMonitoredApps,
            enabledPackages,
            notifications,
            lastEventAt,
            configuredRecognitionMode,
            recognitionSchemaVersion,
            runtimeStatuses,
            RecognitionQuality.measure(periodTransactions, qualityExamples),
        ).also { collector.emit(it) }
    }
}
