/*
 * Drives the diagnostic export end to end under Robolectric. The setup feeds two bank pushes
 * through the notification listener service, waits until the repository holds both as
 * transactions, registers the FileProvider and opens MainActivity. Each test then clicks through
 * the Compose UI to start an export, and sharedZip follows the chooser intent to the ZIP written
 * under the app cache. The Export wrapper reads entries from that ZIP. With it the tests check
 * which files exist, how text is redacted and what the quality report counts, and for the full
 * export that the replay harness reads the ZIP back.
 */
package ru.galvidex.app.diagnostics

import android.app.Notification
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.galvidex.recognition.replay.EndToEndReplayHarness
import com.galvidex.recognition.replay.ReplaySourcePolicy
import java.io.File
import java.math.BigDecimal
import java.util.zip.ZipFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.MainActivity
import ru.galvidex.app.capture.BankNotificationListenerService
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.ui.ApplySnapshotWrites
import ru.galvidex.app.ui.OnboardingPreferences

/**
 * Diagnostic export from the screens of MainActivity, over two T-Bank pushes the app captured:
 * one a minute ago and one ten days ago.
 */
@RunWith(RobolectricTestRunner::class)
class DiagnosticExportTest {
    @get:Rule val compose = createEmptyComposeRule()

    @get:Rule val applyWrites = ApplySnapshotWrites()

    /**
     * The Robolectric application object; the tests read and edit its repository directly, outside
     * the UI.
     */
    private val app = ApplicationProvider.getApplicationContext<GalviDexApplication>()
    /**
     * Body of the newer push. The full-export test looks for it verbatim, and its amount 1 250,00
     * becomes 125_000 minor units, the value the setup uses to pick the purchase.
     */
    private val recent = "Покупка 1 250,00 ₽, ВКУСВИЛЛ. Карта *1234. Доступно 10 000 ₽"
    private lateinit var activity: MainActivity
    private lateinit var purchase: TrackedTransaction

    @Before fun start() {
        // The pushes are one minute and ten days (10 × 86 400 000 ms) before now, so every export
        // below sees only the newer one.
        val now = System.currentTimeMillis()
        post(recent, now - 60_000)
        post("Покупка 300,00 ₽, ПЯТЁРОЧКА. Карта *1234. Доступно 8 750 ₽", now - 10 * 86_400_000L)
        // Capture does not finish before post returns, so await polls until both rows exist;
        // single then fails unless exactly one row has the 125_000 amount.
        purchase = await { transactions().takeIf { it.size == 2 } }.single { it.amountMinor == 125_000L }
        // The manifest's FileProvider, as the app's process start creates it; attaching it also
        // drops the paths FileProvider keeps statically from an earlier test's data directory.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = "${app.packageName}.fileprovider"; grantUriPermissions = true })
        OnboardingPreferences(app).complete()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test fun safeExportOfTheLastWeekIsRedactedAndCountsCorrections() {
        // Moving the purchase to the pets category is the edit that the report later counts as one
        // WRONG_CATEGORY correction and one failed case.
        runBlocking { app.repository.editTransaction(TransactionEdit(purchase.id, purchase.merchant, purchase.type, "pets", false)) }

        val zip = exportFromDiagnostics("export_safe")

        // Set equality: the export must hold the fourteen EXPORTED_FILES, no more and no fewer.
        assertEquals(EXPORTED_FILES, zip.names())
        // single also asserts that the ten-day-old push is left out of the safe export.
        val push = zip.lines("notification-events.jsonl").single()
        assertTrue(push.getString("canonicalText").contains("Карта {CARD}"))
        // Checked on the whole file, so the card tail may appear in no field, not only in
        // canonicalText.
        assertFalse(zip.text("notification-events.jsonl").contains("*1234"))
        // A full card number in its usual groups of four is masked whole, and the amount after it stays.
        assertEquals("Карта {CARD} 500 ₽", SafeRedactor.redact("Карта 2200 1234 5678 9012 500 ₽"))
        val report = JSONObject(zip.text("quality-report.json"))
        assertEquals(1, report.getInt("cases"))
        // toString compares the whole JSON object, so any extra result key fails the test.
        assertEquals("{\"failed\":1}", report.getJSONObject("results").toString())
        assertEquals("{\"WRONG_CATEGORY\":1}", report.getJSONObject("correctionCounts").toString())
    }

    @Test fun fullRawExportIsReplayedByTheV4Harness() {
        val zip = exportFromDiagnostics("export_full")

        // The full mode keeps the notification text unredacted, card tail included.
        assertTrue(zip.lines("notification-events.jsonl").single().getString("canonicalText").contains(recent))
        // The harness gets the exported ZIP as is; the policy ties the posting package to a
        // provider id and marks that provider as owned.
        val replay = EndToEndReplayHarness.replay(
            zip.file,
            ReplaySourcePolicy(providerByDedicatedPackage = mapOf(BANK_PACKAGE to "TBANK"), ownedProviderIds = setOf("TBANK")),
        )
        assertEquals(1, replay.bundle.inputNotificationCount)
        // compareTo ignores scale, so 1250.00 and 1250 compare equal where equals would not.
        assertEquals(0, replay.transactions.single().amount.compareTo(BigDecimal("1250")))
    }

    @Test fun reportedProblemExportsTheTransactionWindow() {
        // Scrolling the home list to the row first puts its action node on screen before it is
        // tapped.
        compose.onNodeWithTag("home_screen").performScrollToNode(hasTestTag("transaction_actions_${purchase.id}"))
        // Through its click action: the add button may cover the row's end.
        compose.onNodeWithTag("transaction_actions_${purchase.id}").performSemanticsAction(SemanticsActions.OnClick)
        // Picking a problem reason starts the export by itself; no diagnostics-screen button is
        // pressed before sharedZip.
        compose.onNodeWithTag("problem_WRONG_AMOUNT").performScrollTo().performClick()

        val zip = sharedZip()

        val device = JSONObject(zip.text("device.json"))
        // A reported problem exports in SAFE mode, which is why the card shows as {CARD} below.
        assertEquals("SAFE", device.getString("exportMode"))
        assertEquals("WRONG_AMOUNT", device.getString("problemReason"))
        // The window ends five minutes (300 000 ms) after the purchase time, far short of the
        // ten-day-old push.
        assertEquals(purchase.occurredAt + 300_000, device.getLong("to"))
        assertTrue(zip.lines("notification-events.jsonl").single().getString("canonicalText").contains("ВКУСВИЛЛ. Карта {CARD}"))
        val report = JSONObject(zip.text("quality-report.json"))
        // A WRONG_AMOUNT report yields needs_label rather than failed, unlike the category edit in
        // the first test.
        assertEquals("{\"needs_label\":1}", report.getJSONObject("results").toString())
        assertEquals("{\"WRONG_AMOUNT\":1}", report.getJSONObject("correctionCounts").toString())
    }

    /**
     * Each call opens the ZIP anew and closes it with use, so an Export holds no open handle
     * between assertions.
     */
    private class Export(val file: File) {
        fun names(): Set<String> = ZipFile(file).use { zip -> zip.entries().toList().map { it.name }.toSet() }
        /**
         * getEntry gives null for an absent name, and the read then throws, so asking for a
         * missing entry fails the test.
         */
        fun text(name: String): String = ZipFile(file).use { zip -> zip.getInputStream(zip.getEntry(name)).readBytes().toString(Charsets.UTF_8) }
        /**
         * JSON Lines: blank lines, such as a trailing one, are dropped and each remaining line is
         * parsed as its own object.
         */
        fun lines(name: String): List<JSONObject> = text(name).lines().filter { it.isNotBlank() }.map(::JSONObject)
    }

    private fun exportFromDiagnostics(button: String): Export {
        // Switches to the diagnostics tab and scrolls its list to the requested export button
        // before clicking it.
        compose.onNodeWithTag("nav_diagnostics").performClick()
        compose.onNodeWithTag("diagnostics_screen").performScrollToNode(hasTestTag(button))
        compose.onNodeWithTag(button).performClick()
        return sharedZip()
    }

    /** The ZIP the chooser hands on: the cache file behind the FileProvider uri. */
    private fun sharedZip(): Export {
        // waitForIdle runs the main looper, where the export resumes after each database read.
        val chooser = await { compose.waitForIdle(); shadowOf(activity).nextStartedActivity }
        // The app shares through a chooser that wraps the actual send intent as EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/zip", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        // Maps the content uri back to a file: the last path segment is taken as the file name
        // inside the cache diagnostics directory.
        return Export(File(app.cacheDir, "diagnostics/" + uri.lastPathSegment))
    }

    private fun post(text: String, postedAt: Long) {
        // The title carries the bank name and the content text carries the message body.
        val notification = Notification.Builder(app, "bank").setContentTitle("Т-Банк").setContentText(text).build()
        @Suppress("DEPRECATION")
        val sbn = StatusBarNotification(BANK_PACKAGE, BANK_PACKAGE, 7, null, Process.myUid(), 0, 0, notification, Process.myUserHandle(), postedAt)
        // A fresh service instance is created and onNotificationPosted is called on it directly,
        // with no system notification manager in between.
        Robolectric.buildService(BankNotificationListenerService::class.java).create().get().onNotificationPosted(sbn)
    }

    private fun transactions(): List<TrackedTransaction> = runBlocking { app.repository.transactions.first() }

    /**
     * Calls read every 50 ms and returns its first non-null result; after 20 s check throws
     * IllegalStateException with the message timed out.
     */
    private fun <T : Any> await(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            read()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(50)
        }
    }

    private companion object {
        /**
         * The package the pushes are posted from, and the key the replay policy maps to its
         * provider id.
         */
        const val BANK_PACKAGE = "ru.tinkoff.mobile"
        val EXPORTED_FILES = setOf(
            "regression-cases.jsonl", "quality-report.json", "device.json", "permissions.json",
            "notification-events.jsonl", "sms-events.jsonl", "parser-results.jsonl", "fusion-events.jsonl",
            "recognition-stats.jsonl", "corrections.jsonl", "recognition-v4-observations.jsonl",
            "recognition-v4-projections.jsonl", "recognition-v4-reviews.jsonl", "errors.log",
        )
    }
}
