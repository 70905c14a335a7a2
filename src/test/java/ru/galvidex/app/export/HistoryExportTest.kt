/*
 * Drives the history export screen under Robolectric. The setup stores three manual expenses
 * through the repository, registers the FileProvider, resets the view-model factory and opens
 * MainActivity. One test saves all history as CSV into a document the user picks: it feeds the
 * picker result back and captures the bytes the app writes through the content resolver. The other
 * filters the dashboard to one category, exports the current period as a ZIP and opens the file
 * behind the shared uri. Both use Compose waitUntil to wait for the activity the app starts.
 */
package ru.galvidex.app.export

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate
import java.util.zip.ZipInputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.MainActivity
import ru.galvidex.app.domain.ManualTransactionInput
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.ui.OnboardingPreferences

/**
 * History export from the EXPORT screen of MainActivity, over transactions the app's repository
 * stored: two this month (groceries, cafe) and one two months ago.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryExportTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<GalviDexApplication>()
    private lateinit var activity: MainActivity

    @Before fun start() {
        // Two rows share today's date and one is two months back, so a current-period export sees
        // only the first two.
        val today = LocalDate.now()
        runBlocking {
            app.repository.addManualTransaction(ManualTransactionInput("tbank", 125_000, TransactionType.EXPENSE, "groceries", today))
            app.repository.addManualTransaction(ManualTransactionInput("tbank", 45_000, TransactionType.EXPENSE, "cafe", today))
            app.repository.addManualTransaction(ManualTransactionInput("sber", 99_900, TransactionType.EXPENSE, "groceries", today.minusMonths(2)))
            // Adding runs to completion inside runBlocking, so the check confirms all three rows
            // are stored before the UI starts.
            check(app.repository.transactions.first().size == 3)
        }
        // The manifest's FileProvider, as the app's process start creates it; attaching it also
        // drops the paths FileProvider keeps statically from an earlier test's data directory.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = "${app.packageName}.fileprovider"; grantUriPermissions = true })
        // The default factory that builds HistoryExportViewModel keeps the first Application it
        // got in a static field; each Robolectric test has a new one, with its own cache and data.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        OnboardingPreferences(app).complete()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test fun allHistoryCsvIsSavedToThePickedDocument() {
        compose.onNodeWithTag("nav_export").performClick()
        compose.onNodeWithText("СОХРАНИТЬ В ВЫБРАННУЮ ПАПКУ").performScrollTo().performClick()

        var picker: ShadowActivity.IntentForResult? = null
        // Polls for up to 10 s until the app has started an activity for a result, keeping the
        // request it made.
        compose.waitUntil(10_000) { picker = shadowOf(activity).nextStartedActivityForResult; picker != null }
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker!!.intent.action)
        assertEquals("text/csv", picker.intent.type)
        // The suggested file name ends in .csv.
        assertTrue(picker.intent.getStringExtra(Intent.EXTRA_TITLE)!!.endsWith(".csv"))

        // Any content uri does here: the shadow resolver only needs one to attach a stream to.
        val document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AKepout.csv")
        val bytes = ByteArrayOutputStream()
        // Bytes the app writes to this uri land in the in-memory buffer.
        shadowOf(app.contentResolver).registerOutputStream(document, bytes)
        // Returns RESULT_OK with the document uri as data, the way a picker answers.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(document))
        // The save completes after the result is delivered, so the test waits for the success text
        // before reading the buffer.
        waitFor("Файл сохранён в выбранном месте.")

        // The file starts with a UTF-8 byte order mark and uses CRLF line ends. The mark is
        // stripped and empty pieces are dropped, leaving the header and then one line per row.
        val rows = bytes.toString(Charsets.UTF_8.name()).removePrefix("\uFEFF").split("\r\n").filter { it.isNotEmpty() }
        assertTrue(rows[0].startsWith("\"ID\";\"Дата\";\"Банк\""))
        // Columns 2, 4 and 8 hold bank, amount and category. Amounts are rubles with a comma, so
        // 125 000 kopecks gives 1250,00, and the two-month-old row is part of the full history.
        assertEquals(
            setOf("Т-Банк 1250,00 Продукты", "Т-Банк 450,00 Кафе и рестораны", "СберБанк 999,00 Продукты"),
            rows.drop(1).map { row -> row.split(";").map { it.trim('"') }.let { "${it[2]} ${it[4]} ${it[8]}" } }.toSet(),
        )
    }

    @Test fun periodZipOfTheDashboardFilterIsSharedThroughTheChooser() {
        // Tapping the groceries slice filters the dashboard to that category, and the period
        // export below takes that filter.
        compose.onNodeWithTag("home_screen").performScrollToNode(hasTestTag("slice_groceries"))
        compose.onNodeWithTag("slice_groceries").performClick()
        compose.onNodeWithTag("nav_export").performClick()
        // Chooses ZIP format, then the scope of the current period and categories, then preparing
        // the file for sharing.
        compose.onNodeWithText("ZIP").performScrollTo().performClick()
        compose.onNodeWithText("Текущий период и категории").performScrollTo().performClick()
        compose.onNodeWithText("ПОДГОТОВИТЬ ЧЕРЕЗ ПРИЛОЖЕНИЕ…").performScrollTo().performClick()

        var chooser: Intent? = null
        compose.waitUntil(10_000) { chooser = shadowOf(activity).nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/zip", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!

        assertEquals("${app.packageName}.fileprovider", uri.authority)
        // The uri's last path segment names the file under the cache history-exports directory.
        val entries = ZipInputStream(File(app.cacheDir, "history-exports/" + uri.lastPathSegment).inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().toString(Charsets.UTF_8) }
        }
        assertEquals(setOf("transactions.csv", "transactions.json", "categories.json", "rules.json", "banks.json", "README.txt"), entries.keys)
        val transactions = JSONObject(entries.getValue("transactions.json")).getJSONArray("transactions")
        // One row remains: the cafe row fails the category filter and the two-month-old groceries
        // row fails the period.
        assertEquals(1, transactions.length())
        assertEquals(125_000L, transactions.getJSONObject(0).getLong("amount_minor"))
        assertEquals("groceries", transactions.getJSONObject(0).getString("category_id"))
        // Two non-empty lines: the header plus the one remaining row.
        assertEquals(2, entries.getValue("transactions.csv").split("\r\n").count { it.isNotEmpty() })
    }

    /**
     * Waits up to 10 s until any node shows the given text.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }
}
