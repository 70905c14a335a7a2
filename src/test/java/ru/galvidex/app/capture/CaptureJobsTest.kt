/*
 * Runs the capture paths end to end on the real application under Robolectric. A notification is
 * handed straight to a freshly created listener service, a multipart SMS is broadcast as raw PDUs,
 * and the monitoring service is started through its helper. Capture finishes asynchronously, so
 * results are read from the repository's flows by polling every 50 ms for up to 20 s, or by
 * waiting until applicationScope has no active child job. Other tests check that non-bank sources
 * are dropped and that the installed-app list gives each launcher app a bank profile.
 */
package ru.galvidex.app.capture

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.Process
import android.provider.Telephony
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.TrackedTransaction

@RunWith(RobolectricTestRunner::class)
class CaptureJobsTest {
    private val app: GalviDexApplication = ApplicationProvider.getApplicationContext()
    private val purchase = "Покупка 1 250,00 ₽, ВКУСВИЛЛ. Карта *1234. Доступно 10 000 ₽"

    @Test
    fun bankPushEndsAsStoredTransaction() {
        post("ru.tinkoff.mobile", "Т-Банк", purchase)

        val stored = awaitTransactions().single()
        assertEquals("tbank", stored.bankProfile.id)
        // "1 250,00" becomes minor units: 1 250.00 × 100 = 125 000.
        assertEquals(125_000L, stored.amountMinor)
        // The v4 path stores the merchant in its normalised, lower-case form.
        assertEquals("вкусвилл", stored.merchant?.lowercase())
    }

    @Test
    fun pushOfUnselectedNonBankAppIsIgnored() {
        // Until the allowlist is configured the collector passes it on; the bank gate drops it.
        post("com.example.notes", "Заметки", "Встреча в 15:00 у входа")
        // Nothing should be stored here, so there is no result to poll for; the test waits instead
        // for the capture jobs to finish before checking.
        awaitCaptureIdle()
        assertIgnored()

        // Once the user picks sources, an unpicked app is dropped even with financial text.
        app.capturePreferences.setSelected("ru.tinkoff.mobile", true)
        post("com.example.shop", "Магазин", purchase)
        awaitCaptureIdle()
        assertIgnored()
    }

    @Test
    fun multipartBankSmsEndsAsStoredTransaction() {
        val now = System.currentTimeMillis()
        // The purchase text is split after 30 characters into two PDUs that share one send time
        // and are numbered 1 and 2 of 2. The full amount can only be parsed if capture joins the
        // parts first.
        val intent = Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            .putExtra("pdus", arrayOf<Any>(deliverPdu("Tinkoff", purchase.take(30), 1, 2, now), deliverPdu("Tinkoff", purchase.drop(30), 2, 2, now)))
            .putExtra("format", "3gpp")

        app.sendBroadcast(intent)
        // Idling the main looper runs the broadcast receiver; the stored result is still polled
        // afterwards, not read once.
        shadowOf(Looper.getMainLooper()).idle()

        val stored = awaitTransactions().single()
        assertEquals("tbank", stored.bankProfile.id)
        assertEquals(125_000L, stored.amountMinor)
        assertEquals("вкусвилл", stored.merchant?.lowercase())
    }

    @Test
    fun ensureRunningStartsForegroundMonitoring() {
        PersistentMonitoringService.ensureRunning(app)
        val started = shadowOf(app).nextStartedService
        assertEquals(PersistentMonitoringService::class.java.name, started.component?.className)

        // The intent that ensureRunning started is passed on to the service with no flags and
        // start id 1.
        val controller = Robolectric.buildService(PersistentMonitoringService::class.java, started).create().startCommand(0, 1)
        try {
            val notification = shadowOf(controller.get()).lastForegroundNotification
            assertEquals("galvidex_monitoring", notification.channelId)
            assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("galvidex_monitoring"))
            assertTrue(app.capturePreferences.monitoringHeartbeat.value > 0)
            await { runBlocking { app.repository.pipelineEvents.first() }.firstOrNull { it.stage == PipelineStage.MONITORING_STARTED } }
        } finally {
            // Destroying the service in finally stops it even when an assertion fails.
            controller.destroy()
        }
    }

    @Test
    fun installedAppsAreListedWithTheirBank() {
        launcherApp("com.example.notes", "Заметки")
        launcherApp("ru.tinkoff.mobile", "Т-Банк")

        val apps = app.installedAppCatalog.load()

        // The bank's app comes first although it was registered second, so the catalog does not
        // keep registration order.
        assertEquals(listOf("ru.tinkoff.mobile", "com.example.notes"), apps.map { it.packageName })
        assertEquals("tbank", apps[0].bankProfile.id)
        // An app with no known bank still gets a profile, and that profile's id begins with
        // "unknown-".
        assertTrue(apps[1].bankProfile.id.startsWith("unknown-"))
    }

    private fun post(packageName: String, title: String, text: String) {
        val notification = Notification.Builder(app, "bank")
            .setContentTitle(title)
            .setContentText(text)
            .build()
        @Suppress("DEPRECATION")
        val sbn = StatusBarNotification(
            packageName, packageName, 7, null, Process.myUid(), 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis(),
        )
        // Each call creates a new listener service instance and calls onNotificationPosted on it
        // directly, with no system binding.
        Robolectric.buildService(BankNotificationListenerService::class.java).create().get().onNotificationPosted(sbn)
    }

    private fun launcherApp(packageName: String, label: String) {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                this.packageName = packageName
                name = "$packageName.Main"
            }
            nonLocalizedLabel = label
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
    }

    private fun assertIgnored() = runBlocking {
        assertTrue(app.repository.rawEvents.first().isEmpty())
        assertTrue(app.repository.transactions.first().isEmpty())
    }

    private fun transactions(): List<TrackedTransaction> = runBlocking { app.repository.transactions.first() }

    private fun awaitTransactions(): List<TrackedTransaction> = await { transactions().takeIf { it.isNotEmpty() } }

    // Capture runs on applicationScope; it is done when no child job of that scope is active.
    private fun awaitCaptureIdle() {
        val scopeJob = app.applicationScope.coroutineContext[Job]!!
        // Unit is returned as the non-null value that ends the wait.
        await { if (scopeJob.children.none { it.isActive }) Unit else null }
    }

    /**
     * Returns the first non-null value of read; the check throws IllegalStateException once 20 s
     * have passed without one.
     */
    private fun <T : Any> await(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            read()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out waiting for capture" }
            Thread.sleep(50)
        }
    }

    /** A 3GPP SMS-DELIVER from an alphanumeric sender, UCS-2 text, one part of a concatenated SMS. */
    private fun deliverPdu(sender: String, text: String, part: Int, total: Int, sentAt: Long): ByteArray {
        val pdu = ByteArrayOutputStream()
        pdu.write(0x00) // no SMSC
        pdu.write(0x44) // SMS-DELIVER, no more messages, user data header present
        val address = packSeptets(sender)
        // The address length counts 4-bit halves of the packed septets, rounded up: "Tinkoff" has
        // 7 characters, so 49 bits, and (49 + 3) / 4 = 13.
        pdu.write((sender.length * 7 + 3) / 4)
        pdu.write(0xD0) // alphanumeric
        pdu.write(address)
        pdu.write(0x00) // protocol id
        pdu.write(0x08) // UCS-2
        val time = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = sentAt }
        // Each value is written as two decimal digits with the ones digit in the high nibble: 25
        // becomes (5 shl 4) or 2 = 0x52. The seventh entry is written as 0.
        listOf(
            time.get(Calendar.YEAR) % 100, time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
            time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND), 0,
        ).forEach { pdu.write((it % 10 shl 4) or (it / 10)) }
        // UTF-16BE gives two bytes per character, so the 30-character first part becomes 60 bytes.
        val body = text.toByteArray(Charsets.UTF_16BE)
        // The last two header bytes carry the part count and this part's number; the other header
        // bytes are the same in both PDUs.
        val header = byteArrayOf(0x05, 0x00, 0x03, 0x2A, total.toByte(), part.toByte())
        // The user data length is a byte count here: 6 header bytes plus 60 body bytes gives 66
        // for the first part.
        pdu.write(header.size + body.size)
        pdu.write(header)
        pdu.write(body)
        return pdu.toByteArray()
    }

    /**
     * Packs 7-bit character codes, least significant bit first, so each code must be below 128 to
     * fit its septet. For 7 characters the loop writes 6 full bytes, and the one bit left over
     * goes out in a seventh byte.
     */
    private fun packSeptets(value: String): ByteArray {
        val out = ByteArrayOutputStream()
        var bits = 0
        var count = 0
        value.forEach { char ->
            bits = bits or (char.code shl count)
            count += 7
            while (count >= 8) {
                out.write(bits and 0xFF)
                bits = bits ushr 8
                count -= 8
            }
        }
        if (count > 0) out.write(bits and 0xFF)
        return out.toByteArray()
    }
}
