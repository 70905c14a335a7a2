/*
 * Holds one immutable snapshot of the dashboard screen: money totals in minor units, the
 * transaction, category, rule and bank lists, the selected period and date range, diagnostic and
 * monitoring data, and recognition settings. Every field has a default, so a bare instance is an
 * empty dashboard covering the first of the current month through today, and the one derived value
 * is computed from the stored totals on each read.
 */
package ru.galvidex.app.ui

import com.galvidex.recognition.integration.RecognitionMode
import java.time.LocalDate
import ru.galvidex.app.domain.BankProfile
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
import ru.galvidex.app.engine.RecognitionQuality

/**
 * Being a data class, updates are made with copy(), which keeps every field not named; equality
 * compares all constructor fields, so any changed value makes a new, unequal state.
 */
data class DashboardState(
    val spentMinor: Long = 0,
    val incomeMinor: Long = 0,
    val todaySpentMinor: Long = 0,
    val yesterdaySpentMinor: Long = 0,
    val transactions: List<TrackedTransaction> = emptyList(),
    val categoryBreakdown: List<CategoryBreakdown> = emptyList(),
    val categories: List<ExpenseCategory> = emptyList(),
    val rules: List<ClassificationRule> = emptyList(),
    val fingerprintStats: List<FingerprintStat> = emptyList(),
    val correctionExamples: List<CorrectionExample> = emptyList(),
    val bankProfiles: List<BankProfile> = emptyList(),
    val selectedPeriod: DashboardPeriod = DashboardPeriod.MONTH,
    val anchorDate: LocalDate = LocalDate.now(),
    val rangeStart: LocalDate = LocalDate.now().withDayOfMonth(1),
    val rangeEndInclusive: LocalDate = LocalDate.now(),
    val selectedCategoryIds: Set<String>? = null,
    val isCurrentMonth: Boolean = true,
    val pendingBulkApply: PendingBulkApply? = null,
    val rawEvents: List<RawEvent> = emptyList(),
    val pairingFromId: Long? = null,
    val message: String? = null,
    val pipelineEvents: List<PipelineEvent> = emptyList(),
    val diagnosticSession: DiagnosticSession? = null,
    val installedApps: List<MonitoredApp> = emptyList(),
    val selectedPackages: Set<String> = emptySet(),
    val allowlistConfigured: Boolean = false,
    val monitoringHeartbeat: Long = 0,
    val recognitionMode: RecognitionMode = RecognitionMode.V4_PRIMARY_WITH_SAFE_V3_FALLBACK,
    val recognitionReviewCount: Int = 0,
    val ownerFullName: String = "",
    val quality: RecognitionQuality = RecognitionQuality.measure(emptyList(), emptyList()),
) {
    // Recomputed on every read, never stored; it goes negative when income exceeds spending, e.g.
    // spent 10000 and income 25000 give -15000.
    val netSpentMinor: Long get() = spentMinor - incomeMinor
}
