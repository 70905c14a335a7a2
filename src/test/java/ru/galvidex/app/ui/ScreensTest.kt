/*
 * Seeds data through app.repository (manual transactions, ingested pushes, direct edits) and
 * drives the screens by test tag, or drives the screens and polls the repository until the
 * expected rows appear. start marks onboarding complete and initializes the repository before
 * building MainActivity, and stop tears that activity down after each test. Screens are lazy lists
 * and updates arrive asynchronously. Lookups therefore go through helpers that scroll a list until
 * it holds the item or wait on a tag, and await re-reads repository flows until a condition holds,
 * all within TIMEOUT.
 */
package ru.galvidex.app.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.galvidex.recognition.integration.RecognitionMode
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.MainActivity
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.ManualTransactionInput
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType

/**
 * The HOME, APPS, MANAGE and DIAGNOSTICS jobs, each run from MainActivity over data the
 * repository stored. The diagnostic ZIP and "report a problem" are run from these screens by
 * diagnostics/DiagnosticExportTest.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app: GalviDexApplication = ApplicationProvider.getApplicationContext()

    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Registers the write observer before each test and disposes it after, so observers do not
     * pile up across tests.
     */
    @get:Rule val applyWrites = ApplySnapshotWrites()

    // The app opens on HOME.
    private lateinit var activity: ActivityController<MainActivity>

    /**
     * Completing onboarding first makes MainActivity open on HOME instead of the onboarding flow.
     */
    @Before fun start() {
        OnboardingPreferences(app).complete()
        // Banks and categories are seeded before the screens start observing them.
        runBlocking { app.repository.initialize() }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After fun stop() {
        // Each test builds its own activity in start, so the previous one is destroyed here.
        activity.pause().stop().destroy()
    }

    /**
     * Manual transaction dates and the expected period texts both derive from this value.
     */
    private val today = LocalDate.now()

    @Test fun totalsAndListFollowThePeriod() {
        // The first day of the previous month lies outside the period shown by default, so only
        // the current row counts.
        val lastMonth = today.minusMonths(1).withDayOfMonth(1)
        val now = manual(150_000, today)
        val earlier = manual(40_000, lastMonth)
        home("transaction_$now")
        // 150_000 minor units are shown as 1500,00, with a comma decimal and no thousands
        // separator.
        home("total_spent").assertTextEquals("Потрачено: 1500,00 ₽")
        home("total_days").assertTextContains("Сегодня: 1500,00 ₽", substring = true)
        absent("transaction_$earlier")

        home("period_previous").performClick()
        home("transaction_$earlier")
        // The range runs from the first day of the previous month to the first day of the next
        // month minus one day, i.e. that month's last day.
        home("period_range").assertTextEquals("$lastMonth — ${lastMonth.plusMonths(1).minusDays(1)}")
        home("total_spent").assertTextEquals("Потрачено: 400,00 ₽")

        // Returns to the current period; the day period then shows a range that starts and ends
        // today.
        home("period_next").performClick()
        home("period_DAY").performClick()
        home("period_range").assertTextEquals("$today — $today")
        home("transaction_$now")
    }

    @Test fun categorySliceFiltersTheList() {
        // Two categories on the same day give one slice each, tagged by category id.
        val cafe = manual(150_000, today, "cafe")
        val pets = manual(20_000, today, "pets")
        home("transaction_$cafe")
        // Tapping a slice limits the list to that category's rows.
        tap("slice_pets")
        absent("transaction_$cafe")
        home("transaction_$pets")
        // The same slice again clears the filter.
        tap("slice_pets")
        home("transaction_$cafe")
    }

    @Test fun rememberedCategoryIsAppliedToEarlierOperations() {
        // Both pushes name the same merchant, so remembering a category on the newer one leaves
        // exactly one earlier operation to apply it to.
        val (older, newer) = twoPurchases()
        tap("transaction_${newer.id}")
        tag("edit_category_pets").performScrollTo().performClick()
        compose.onNodeWithTag("edit_remember").performScrollTo().performClick()
        compose.onNodeWithTag("edit_save").performClick()
        // The confirmation shows how many other operations the choice would change: 1, the older
        // purchase.
        tag("bulk_apply_confirm").assertTextEquals("Применить к 1").performClick()
        // The bulk change is written asynchronously, so the test polls until the older row reports
        // pets.
        await { transactions().single { it.id == older.id }.takeIf { it.category?.id == "pets" } }
    }

    @Test fun twoOperationsArePairedAndUnlinked() {
        // The two sides share amount and day but differ in type and bank.
        val out = manual(100_000, today, "cafe")
        val incoming = manual(100_000, today, bank = "sber", type = TransactionType.INCOME)
        tap("transaction_actions_$out")
        // Pairing starts from the outgoing row's actions and shows a cancel control while waiting;
        // tapping the incoming row completes the pair.
        compose.onNodeWithTag("begin_pairing").performScrollTo().performClick()
        tag("pairing_cancel")
        tap("transaction_$incoming")
        // Once paired, both rows carry a transferGroupId.
        await { transactions().filter { it.transferGroupId != null }.takeIf { it.size == 2 } }
        // The list shows the transfer once, by its outgoing side.
        absent("transaction_$incoming")

        tap("transaction_actions_$out")
        compose.onNodeWithTag("unlink").performScrollTo().performClick()
        // Unlinking keeps both rows and clears the group id on each.
        await { transactions().takeIf { rows -> rows.size == 2 && rows.all { it.transferGroupId == null } } }
        home("transaction_$incoming")
    }

    @Test fun manualExpenseWithNewCategoryAndIncome() {
        addOperation()
        tag("entry_amount").performTextInput("250")
        // With no bank chosen the sheet asks for one and does not save.
        compose.onNodeWithTag("entry_bank").assert(hasText("Выберите банк", substring = true))
        compose.onNodeWithTag("entry_save").assertIsNotEnabled()
        chooseBank()
        compose.onNodeWithTag("entry_category").performClick()
        compose.onNodeWithTag("add_category").performClick()
        compose.onNodeWithTag("new_category_name").performTextInput("Кофейни")
        compose.onNodeWithTag("new_category_save").performClick()
        // The new category must appear among the entry options before it can be chosen.
        option("Кофейни").performClick()
        compose.onNodeWithTag("entry_save").performClick()
        // 250 typed in the sheet is stored as 25_000 minor units.
        await { transactions().singleOrNull { it.category?.name == "Кофейни" && it.amountMinor == 25_000L } }

        addOperation()
        tag("entry_amount").performTextInput("1000")
        compose.onNodeWithTag("entry_INCOME").performClick()
        chooseBank()
        compose.onNodeWithTag("entry_save").performClick()
        // 1000 typed with the INCOME toggle is stored as an income of 100_000.
        await { transactions().singleOrNull { it.type == TransactionType.INCOME && it.amountMinor == 100_000L } }
    }

    @Test fun appIsSelectedAndItsBankRenamed() {
        // A launcher activity registered with Robolectric's package manager makes BANK_PACKAGE
        // appear in the APPS list once the list is refreshed.
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = BANK_PACKAGE; name = "$BANK_PACKAGE.Main" }
            nonLocalizedLabel = "Т-Банк"
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
        compose.onNodeWithTag("nav_apps").performClick()
        compose.onNode(hasText("Обновить список")).performClick()
        tag("app_switch_$BANK_PACKAGE").performClick()
        // The switch updates the selected packages asynchronously, so the set is polled.
        await { app.capturePreferences.selectedPackages.value.takeIf { BANK_PACKAGE in it } }

        compose.onNodeWithTag("app_rename_$BANK_PACKAGE").performClick()
        tag("app_bank_name").performTextReplacement("Мой Т-Банк")
        compose.onNodeWithTag("app_bank_save").performClick()
        // The new label may appear only after recomposition, so the assertion is retried until it
        // passes or TIMEOUT ends.
        compose.waitUntil(TIMEOUT) { runCatching { compose.onNodeWithTag("app_bank_$BANK_PACKAGE").assertTextEquals("Мой Т-Банк") }.isSuccess }
    }

    @Test fun categoryIsAddedRenamedAndDeleted() {
        compose.onNodeWithTag("nav_manage").performClick()
        compose.onNodeWithTag("manage_new_category").performTextInput("Кофейни")
        compose.onNodeWithTag("manage_add_category").performClick()
        // The repository generates the id, so it is looked up by name for the tags that follow.
        val id = await { categories().firstOrNull { it.name == "Кофейни" }?.id }
        manage("category_edit_$id").performClick()
        tag("manage_category_name").performTextReplacement("Кафе у дома")
        compose.onNodeWithTag("manage_category_save").performClick()
        await { categories().firstOrNull { it.id == id && it.name == "Кафе у дома" } }
        manage("category_delete_$id").performClick()
        await { categories().takeIf { rows -> rows.none { it.id == id } } }
        // System categories offer neither action.
        manage("category_groceries")
        compose.onNodeWithTag("category_edit_groceries").assertDoesNotExist()
    }

    @Test fun ruleIsDisabledAndDeleted() {
        val (_, newer) = twoPurchases()
        // An edit with the last flag set creates a classification rule directly through the
        // repository, without the edit sheet.
        runBlocking { app.repository.editTransaction(TransactionEdit(newer.id, newer.merchant, newer.type, "pets", true)) }
        // The single rule's id gives the switch and delete tags.
        val rule = await { runBlocking { app.repository.classificationRules.first() }.singleOrNull() }
        compose.onNodeWithTag("nav_manage").performClick()
        manage("rule_switch_${rule.id}").performClick()
        await { runBlocking { app.repository.classificationRules.first() }.singleOrNull()?.takeIf { !it.enabled } }
        manage("rule_delete_${rule.id}").performClick()
        await { runBlocking { app.repository.classificationRules.first() }.takeIf { it.isEmpty() } }
    }

    @Test fun recognitionModeIsSwitched() {
        compose.onNodeWithTag("nav_diagnostics").performClick()
        // Mode buttons are tagged with the RecognitionMode enum name.
        diagnostics("mode_V3_ONLY").performClick()
        await { runBlocking { app.repository.recognitionMode.first() }.takeIf { it == RecognitionMode.V3_ONLY } }
    }

    @Test fun diagnosticSessionIsStartedAndStopped() {
        compose.onNodeWithTag("nav_diagnostics").performClick()
        diagnostics("diagnostics_start").performClick()
        // Waiting for stop and then for start again shows the session began and ended before the
        // repository is checked.
        tag("diagnostics_stop").performClick()
        tag("diagnostics_start")
        assertEquals(null, runBlocking { app.repository.activeDiagnosticSession.first() })
    }

    private fun twoPurchases(): Pair<TrackedTransaction, TrackedTransaction> {
        // Timestamps two minutes and one minute in the past give the pushes a fixed order by
        // occurredAt.
        val now = System.currentTimeMillis()
        push("Покупка 1 250,00 ₽, ВКУСВИЛЛ. Карта *1234. Доступно 10 000 ₽", now - 120_000)
        push("Покупка 300,00 ₽, ВКУСВИЛЛ. Карта *1234. Доступно 9 700 ₽", now - 60_000)
        // Sorting by occurredAt puts the older purchase first, whatever order the repository
        // returns.
        val rows = await { transactions().takeIf { it.size == 2 } }.sortedBy { it.occurredAt }
        return rows[0] to rows[1]
    }

    private fun push(text: String, at: Long) = runBlocking {
        app.repository.ingest(ExtractedRawEvent(EventSource.PUSH, BANK_PACKAGE, "Т-Банк", text, at))
    }

    /**
     * Returns the new transaction's id, which the list uses in its transaction_<id> tags.
     */
    private fun manual(
        amountMinor: Long,
        date: LocalDate,
        category: String? = "cafe",
        bank: String = "tbank",
        type: TransactionType = TransactionType.EXPENSE,
    ): Long = runBlocking { app.repository.addManualTransaction(ManualTransactionInput(bank, amountMinor, type, category, date)) }

    // A snackbar may cover the add button.
    private fun addOperation() {
        compose.onNodeWithTag("add_operation").performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun chooseBank() {
        compose.onNodeWithTag("entry_bank").performClick()
        option("Т-Банк").performClick()
    }

    /**
     * The text must sit inside entry_options, so matching text elsewhere on screen is not picked.
     */
    private fun option(title: String) = scrolledTo("entry_options", hasText(title) and hasAnyAncestor(hasTestTag("entry_options")))

    /**
     * Takes the flow's first emission, the current rows, blocking the test thread.
     */
    private fun transactions() = runBlocking { app.repository.transactions.first() }

    private fun categories() = runBlocking { app.repository.categories.first() }

    /** Waits until the node exists, then returns it. */
    private fun tag(tag: String): SemanticsNodeInteraction {
        compose.waitUntil(TIMEOUT) { compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
        return compose.onNodeWithTag(tag)
    }

    private fun home(tag: String) = scrolledTo("home_screen", tag)

    // The floating add button may cover a row scrolled to the bottom edge, so rows are tapped
    // through their click action.
    private fun tap(tag: String) {
        home(tag).performSemanticsAction(SemanticsActions.OnClick)
    }

    // A lazy list holds a row only if scrolling can reach it.
    private fun absent(tag: String) = compose.waitUntil(TIMEOUT) {
        // Absence is accepted only once scrolling to the tag fails. Waiting gives a pending filter
        // or recomposition time to drop the row.
        runCatching { compose.onNodeWithTag("home_screen").performScrollToNode(hasTestTag(tag)) }.isFailure
    }

    private fun manage(tag: String) = scrolledTo("manage_screen", tag)

    private fun diagnostics(tag: String) = scrolledTo("diagnostics_screen", tag)

    // Items of a lazy list exist only once scrolled into view; waits for the list to hold the item.
    private fun scrolledTo(list: String, tag: String) = scrolledTo(list, hasTestTag(tag))

    private fun scrolledTo(list: String, item: SemanticsMatcher): SemanticsNodeInteraction {
        // performScrollToNode throws while the list holds no matching item, so it is retried until
        // TIMEOUT.
        compose.waitUntil(TIMEOUT) { runCatching { compose.onNodeWithTag(list).performScrollToNode(item) }.isSuccess }
        return compose.onNode(item)
    }

    private fun <T : Any> await(read: () -> T?): T {
        var value: T? = null
        // waitForIdle lets the main looper run the view model's coroutines between reads.
        compose.waitUntil(TIMEOUT) { compose.waitForIdle(); value = read(); value != null }
        // Safe to unwrap because waitUntil throws on timeout before this line is reached.
        return value!!
    }

    private companion object {
        /**
         * Used both as the sender of ingested pushes and as the package of the launcher entry.
         */
        const val BANK_PACKAGE = "ru.tinkoff.mobile"
        /**
         * In milliseconds; shared by every wait in this class.
         */
        const val TIMEOUT = 20_000L
    }
}
