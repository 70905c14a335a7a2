/*
 * Builds small export ZIPs in a temporary folder and replays them through EndToEndReplayHarness,
 * checking the bundle it reads, the v4 traces and the transactions. One test runs the
 * ambiguous-amount regression check, which has its own assertions. The other replays SMS rows
 * under a ReplaySourcePolicy. The zip helper writes one JSON line per row into each of four fixed
 * entry names, building the JSON with JsonSupport.obj.
 */
package com.galvidex.recognition.replay

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.galvidex.app.diagnostics.JsonSupport

/** Replays ZIPs laid out as DiagnosticExporter writes them (org.json, hence Robolectric). */
@RunWith(RobolectricTestRunner::class)
class EndToEndReplayHarnessTest {
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards. newFile throws if
     * the name already exists, so zip can be called only once per test.
     */
    @get:Rule val folder = TemporaryFolder()

    @Test fun ozonAmbiguousAmountRegressionPassesOnExportedZip() {
        val zip = zip(
            notifications = listOf(
                notification(11, 1_000_000L, "ru.ozon.fintech.finance", "Ozon Банк", "Покупка 462 ₽. Ozon. Доступно 12 345 ₽"),
                // The empty companion push of the marketplace app.
                notification(12, 1_000_500L, "ru.ozon.app.android", null, ""),
            ),
            stats = listOf(
                mapOf(
                    "bankProfileId" to "ozon", "source" to "PUSH", "fingerprint" to "fp", "parserVersion" to "recognition-v3",
                    "result" to "FAILED", "reasonCode" to "AMBIGUOUS_TRANSACTION_AMOUNT", "count" to 3, "confidence" to 0.4,
                    "firstSeenAt" to 1L, "lastSeenAt" to 2L,
                ),
            ),
        )

        val report = EndToEndReplayHarness.replayOzonAmbiguousAmountRegression(zip)

        // Filtering to the failing assertions makes a failure message list exactly which replay
        // checks broke.
        assertEquals(emptyList<ReplayAssertion>(), report.assertions.filterNot { it.passed })
        // Trace ids are the transport prefix plus rawEventId, in input order. The empty companion
        // push still gets a trace.
        assertEquals(listOf("PUSH:11", "PUSH:12"), report.window.traces.map { it.rawEventId })
        // A JSON null title stays null in the bundle rather than turning into a string.
        assertNull(report.bundle.events[1].title)
    }

    @Test fun smsRowsTakeAdmissionAndProviderFromPolicy() {
        // This SMS row has null parts and payloadMissing true; only canonicalText carries the
        // message.
        val zip = zip(sms = listOf(mapOf(
            "rawEventId" to 7L, "receivedAt" to 5_000L, "sender" to "900", "parts" to null, "partCount" to null,
            "canonicalText" to "Покупка 1 490 ₽. Магнит", "payloadMissing" to true,
        )))

        // The policy maps sender 900 to a provider. The test expects that mapping to admit the row
        // and to set the transaction's provider.
        val report = EndToEndReplayHarness.replay(zip, ReplaySourcePolicy(providerBySmsSender = mapOf("900" to "SBER")))

        val event = report.bundle.events.single()
        assertEquals("SMS:7", event.rawEventId)
        assertTrue(event.sourceAllowed)
        assertEquals("SBER", report.transactions.single().provider)
        // No notification rows were written, so the notification count is 0.
        assertEquals(0, report.bundle.inputNotificationCount)
    }

    private fun notification(id: Long, at: Long, pkg: String, title: String?, text: String) = mapOf(
        "rawEventId" to id, "receivedAt" to at, "package" to pkg, "title" to title, "canonicalText" to text,
        "payloadMissing" to false, "notificationId" to 1, "tag" to null, "channelId" to null, "subText" to null,
    )

    /**
     * Writes all four entries every time, empty lists included, so the harness always finds each
     * file. Corrections are always empty here.
     */
    private fun zip(
        notifications: List<Map<String, Any?>> = emptyList(),
        sms: List<Map<String, Any?>> = emptyList(),
        stats: List<Map<String, Any?>> = emptyList(),
    ): File {
        val file = folder.newFile("export.zip")
        ZipOutputStream(file.outputStream()).use { zip ->
            mapOf(
                "notification-events.jsonl" to notifications,
                "sms-events.jsonl" to sms,
                "recognition-stats.jsonl" to stats,
                "corrections.jsonl" to emptyList(),
            ).forEach { (name, rows) ->
                zip.putNextEntry(ZipEntry(name))
                // Rows are joined with newlines and no trailing newline, so an empty list writes
                // an empty entry.
                zip.write(rows.joinToString("\n") { JsonSupport.obj(it) }.toByteArray(Charsets.UTF_8))
                zip.closeEntry()
            }
        }
        return file
    }
}
