package com.galvidex.recognition.replay

import com.galvidex.recognition.integration.CapturedFinancialEnvelope
import com.galvidex.recognition.source.SourceTransport
import java.io.File
import java.util.zip.ZipFile
import org.json.JSONObject

/**
 * Reads the ZIP written by the app's DiagnosticExporter back into envelopes. Ids get the
 * "PUSH:"/"SMS:" prefix the app's envelopes use, so traces resolve by their numeric tail.
 */
object DiagnosticReplayLoader {
  /**
   * Admission and provider hints come only from the policy, never from the exported text.
   */
  fun loadZip(zip: File, policy: ReplaySourcePolicy): DiagnosticReplayBundle = ZipFile(zip).use { file ->
    val notifications = file.jsonLines("notification-events.jsonl")
    val push = notifications.map { row ->
      val packageName = row.stringOrNull("package")
      CapturedFinancialEnvelope(
        rawEventId = "PUSH:" + row.getLong("rawEventId"),
        occurredAtEpochMillis = row.getLong("receivedAt"),
        transport = SourceTransport.PUSH,
        rawText = row.stringOrNull("canonicalText").orEmpty(),
        packageName = packageName,
        channelId = row.stringOrNull("channelId"),
        title = row.stringOrNull("title"),
        subText = row.stringOrNull("subText"),
        sourceAllowed = policy.packageAllowed(packageName),
        knownProviderHint = packageName?.let { policy.providerByDedicatedPackage[it] },
      )
    }
    val sms = file.jsonLines("sms-events.jsonl").map { row ->
      val sender = row.stringOrNull("sender")
      CapturedFinancialEnvelope(
        rawEventId = "SMS:" + row.getLong("rawEventId"),
        occurredAtEpochMillis = row.getLong("receivedAt"),
        transport = SourceTransport.SMS,
        rawText = row.stringOrNull("canonicalText").orEmpty(),
        sender = sender,
        sourceAllowed = policy.senderAllowed(sender),
        knownProviderHint = sender?.let { policy.providerBySmsSender[it] },
      )
    }
    val stats = file.jsonLines("recognition-stats.jsonl").map { row ->
      LegacyReplayStat(
        providerId = row.stringOrNull("bankProfileId"),
        source = row.stringOrNull("source"),
        parserVersion = row.stringOrNull("parserVersion"),
        result = row.stringOrNull("result"),
        reasonCode = row.stringOrNull("reasonCode"),
        count = row.getInt("count"),
        confidence = if (row.isNull("confidence")) null else row.getDouble("confidence"),
      )
    }
    DiagnosticReplayBundle(push + sms, stats, notifications.size)
  }

  // Every entry is written by the exporter, possibly empty; blank lines are skipped.
  private fun ZipFile.jsonLines(name: String): List<JSONObject> {
    val entry = getEntry(name) ?: return emptyList()
    return getInputStream(entry).bufferedReader(Charsets.UTF_8).use { it.readLines() }
      .filter { it.isNotBlank() }
      .map { JSONObject(it) }
  }

  // The exporter writes null as the JSON literal; optString would turn it into the text "null".
  private fun JSONObject.stringOrNull(key: String): String? = if (isNull(key)) null else getString(key)
}
