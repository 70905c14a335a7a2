/*
 * Builds a diagnostic ZIP archive from the records stored within one time range. exportToCache
 * writes the archive to a timestamped cache file and returns a shareable URI; export does the
 * actual work. export first turns the request scope into a from/to range. It then loads raw
 * events, their payloads, pipeline events, statistics, corrections and recognition rows for that
 * range, and replays corrections into regression cases. Finally it writes each dataset as its own
 * JSON or JSONL entry. Free-text fields pass through one transform picked from the export mode:
 * SafeRedactor::redact in SAFE mode, and the unchanged string otherwise.
 */
package ru.galvidex.app.diagnostics

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.OutputStream
import java.time.ZoneId
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import ru.galvidex.app.data.GalviDexDatabase
import ru.galvidex.app.data.toDomain
import ru.galvidex.app.domain.DiagnosticExportMode
import ru.galvidex.app.domain.DiagnosticExportRequest
import ru.galvidex.app.domain.DiagnosticExportScope
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.PipelineStage

/**
 * Формирует диагностический ZIP.
 *
 * Обычный и SAFE-режим вызывают один и тот же writer и различаются только
 * преобразованием текста (SafeRedactor).
 */
class DiagnosticExporter(
    private val context: Context,
    private val database: GalviDexDatabase,
) {
    suspend fun exportToCache(request: DiagnosticExportRequest): Uri {
        // Creates cacheDir/diagnostics if it is absent; the result of mkdirs is ignored, so a
        // failure only shows up when the file is opened.
        val directory = File(context.cacheDir, "diagnostics").apply { mkdirs() }
        // The millisecond timestamp in the name keeps successive exports from overwriting one
        // another.
        val file = File(directory, "galvidex-diagnostics-${System.currentTimeMillis()}.zip")
        // use closes the buffered stream once export returns or throws, so the file is complete
        // before its URI is handed out.
        file.outputStream().buffered().use { export(request, it) }
        // The authority is the package name plus ".fileprovider"; FileProvider throws if no
        // provider with that authority covers this cache path.
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    suspend fun export(request: DiagnosticExportRequest, output: OutputStream) {
        // The same version string goes into both quality-report.json and device.json.
        val appVersion = "1.5.0"
        val dao = database.dao()
        // Resolves the scope to a time range; every later query uses this range or the raw event
        // ids found in it.
        val range = when (val scope = request.scope) {
            is DiagnosticExportScope.Period -> scope.from to scope.to
            is DiagnosticExportScope.Session -> dao.diagnosticSession(scope.sessionId).let {
                // A missing session gives the range 0..0. An open session ends at expiresAt:
                // started 1000, endedAt null and expiresAt 5000 give 1000..5000.
                if (it == null) 0L to 0L else it.startedAt to (it.endedAt ?: it.expiresAt)
            }
            is DiagnosticExportScope.TransactionWindow -> dao.transactionById(scope.transactionId)
                .let { value ->
                    value?.transaction?.occurredAt?.let {
                        // A transaction at 10000 with a radius of 2000 gives 8000..12000; a
                        // missing transaction or a null occurredAt falls back to 0..0.
                        it - scope.radiusMillis to it + scope.radiusMillis
                    } ?: (0L to 0L)
                }
        }
        val from = range.first
        val to = range.second
        // Only these raw events define the event set; their ids drive the payload and pipeline
        // queries below.
        val raw = dao.rawEventsBetween(from, to)
        val rawIds = raw.map { it.id }
        // With no raw events, the payload queries are skipped and empty lists are used instead.
        val payloadNotifications = if (rawIds.isEmpty()) emptyList() else dao.notificationPayloads(rawIds)
        val payloadSms = if (rawIds.isEmpty()) emptyList() else dao.smsPayloads(rawIds)
        // Pipeline events are fetched by raw event id and by range together.
        val pipeline = dao.pipelineForExport(rawIds, from, to)
        val stats = dao.fingerprintStatsBetween(from, to)
        val corrections = dao.correctionExamplesBetween(from, to)
        val v4Observations = dao.recognitionObservationsBetween(from, to)
        val v4Projections = dao.recognitionProjectionsBetween(from, to)
        val v4Reviews = dao.recognitionReviewsBetween(from, to)
        // Corrections are grouped per transaction, so each transaction is replayed once with the
        // set of its correction reasons.
        val correctionContexts = corrections.groupBy { it.transactionId }
            .mapNotNull { (transactionId, examples) ->
                if (transactionId == null) return@mapNotNull null
                val related = dao.transactionById(transactionId) ?: return@mapNotNull null
                // A case is kept only if every source of the transaction is among the exported raw
                // events: sources 5 and 7 against raw ids {5, 6} are dropped. Transactions with no
                // sources are dropped too.
                if (related.sources.isEmpty() || related.sources.any { it.id !in rawIds }) {
                    return@mapNotNull null
                }
                // Transactions whose bank profile is missing are dropped rather than replayed
                // without a profile.
                val profileEntity = dao.bankProfile(related.transaction.bankProfileId)
                    ?: return@mapNotNull null
                CorrectionReplay.evaluate(
                    related,
                    examples.map { it.reason }.toSet(),
                    profileEntity.toDomain(),
                )
            }
        // The transform is chosen once; fields holding ids, counts, timestamps or enum names are
        // written without it.
        val transform: (String) -> String =
            if (request.mode == DiagnosticExportMode.SAFE) SafeRedactor::redact
            else { value -> value }

        // Closing the ZipOutputStream finishes the archive and also closes the stream that was
        // passed in.
        ZipOutputStream(output).use { zip ->
            zip.text("regression-cases.jsonl", correctionContexts.joinToString("\n") { context -> JsonSupport.obj(context) })
            // "cases" counts replayed transactions, not single corrections; the per-reason
            // correction counts come from all corrections in the range.
            zip.text("quality-report.json", JsonSupport.obj(mapOf(
                    "version" to appVersion,
                    "cases" to correctionContexts.size,
                    "results" to StatusGrouping(correctionContexts).eachCount(),
                    "correctionCounts" to ReasonGrouping(corrections).eachCount(),
                    "note" to "Локальные исправления, а не оценка точности на всех операциях. Отправка только по выбору пользователя"
                )))
            // Device fields are not transformed; from and to record the resolved range, which is
            // 0..0 when the scoped session or transaction was not found.
            zip.text("device.json", JsonSupport.obj(mapOf(
                    "manufacturer" to Build.MANUFACTURER,
                    "model" to Build.MODEL,
                    "sdk" to Build.VERSION.SDK_INT,
                    "appVersion" to appVersion,
                    "locale" to Locale.getDefault().toLanguageTag(),
                    "timeZone" to ZoneId.systemDefault().id,
                    "exportMode" to request.mode.name,
                    "problemReason" to request.problemReason?.name,
                    "from" to from,
                    "to" to to,
                )))
            // Records whether RECEIVE_SMS is granted and whether this package is among the enabled
            // notification listeners.
            zip.text("permissions.json", JsonSupport.obj(mapOf(
                    "receiveSms" to (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.RECEIVE_SMS
                    ) == PackageManager.PERMISSION_GRANTED),
                    "notificationListener" to (context.packageName in
                        NotificationManagerCompat.getEnabledListenerPackages(context)),
                )))
            // associateBy keeps the last payload when several share one raw event id.
            val notificationPayloadByRaw = payloadNotifications.associateBy { it.rawEventId }
            // Only PUSH raw events go here. A raw event without a payload row still gets a line,
            // with payloadMissing true and every payload field null.
            zip.text("notification-events.jsonl", raw.filter { it.source == EventSource.PUSH }
                .joinToString("\n") { event ->
                    val payload = notificationPayloadByRaw[event.id]
                    // Text-bearing fields go through transform; notificationId, channelId,
                    // category and ongoing are written as stored.
                    JsonSupport.obj(
                        mapOf(
                            "rawEventId" to event.id,
                            "receivedAt" to event.receivedAt,
                            "package" to transform(event.sourceIdentifier),
                            "title" to event.title?.let(transform),
                            "canonicalText" to transform(event.body),
                            "payloadMissing" to (payload == null),
                            "notificationId" to payload?.notificationId,
                            "tag" to payload?.tag?.let(transform),
                            "channelId" to payload?.channelId,
                            "text" to payload?.text?.let(transform),
                            "bigText" to payload?.bigText?.let(transform),
                            "subText" to payload?.subText?.let(transform),
                            "summaryText" to payload?.summaryText?.let(transform),
                            "infoText" to payload?.infoText?.let(transform),
                            "textLines" to payload?.textLinesJson?.let(transform),
                            "messages" to payload?.messagesJson?.let(transform),
                            "historicMessages" to payload?.historicMessagesJson?.let(transform),
                            "ticker" to payload?.ticker?.let(transform),
                            "vendorTextExtras" to payload?.vendorTextJson?.let(transform),
                            "category" to payload?.category,
                            "ongoing" to payload?.isOngoing,
                        )
                    )
                })
            val smsPayloadByRaw = payloadSms.associateBy { it.rawEventId }
            zip.text("sms-events.jsonl", raw.filter { it.source == EventSource.SMS }
                .joinToString("\n") { event ->
                    val payload = smsPayloadByRaw[event.id]
                    // The sender prefers the payload value and falls back to the raw event's
                    // source identifier.
                    val sender = payload?.sender ?: event.sourceIdentifier
                    JsonSupport.obj(
                        mapOf(
                            "rawEventId" to event.id,
                            "receivedAt" to event.receivedAt,
                            "sender" to transform(sender),
                            "parts" to payload?.partsJson?.let(transform),
                            "partCount" to payload?.partCount,
                            "canonicalText" to transform(event.body),
                            "payloadMissing" to (payload == null),
                        )
                    )
                })
            // Parser and fusion files split pipeline events by stage set. ERROR events are in
            // neither set and appear only in errors.log.
            zip.text("parser-results.jsonl", pipeline
                .filter { it.stage in PARSER_STAGES }
                .joinToString("\n") { event -> event.json(transform) })
            zip.text("fusion-events.jsonl", pipeline
                .filter { it.stage in FUSION_STAGES }
                .joinToString("\n") { event -> event.json(transform) })
            // Fingerprint statistics are written without the transform; source is written as its
            // enum name.
            zip.text("recognition-stats.jsonl", stats.joinToString("\n") {
                JsonSupport.obj(mapOf(
                    "bankProfileId" to it.bankProfileId,
                    "source" to it.source.name,
                    "fingerprint" to it.fingerprint,
                    "parserVersion" to it.parserVersion,
                    "result" to it.result,
                    "reasonCode" to it.reasonCode,
                    "count" to it.count,
                    "confidence" to it.confidence,
                    "firstSeenAt" to it.firstSeenAt,
                    "lastSeenAt" to it.lastSeenAt,
                ))
            })
            // Each correction keeps its before and after values and its reason as an enum name.
            zip.text("corrections.jsonl", corrections.joinToString("\n") {
                JsonSupport.obj(mapOf(
                    "transactionId" to it.transactionId,
                    "bankProfileId" to it.bankProfileId,
                    "source" to it.source.name,
                    "fingerprint" to it.fingerprint,
                    "reason" to it.reason.name,
                    "before" to it.beforeValue,
                    "after" to it.afterValue,
                    "createdAt" to it.createdAt,
                ))
            })
            // Some keys differ from the property names: candidateSafe comes from
            // canCreateCandidate, temporal from requiresTemporalAssembly, and open from isOpen.
            zip.text("recognition-v4-observations.jsonl", v4Observations.joinToString("\n") {
                JsonSupport.obj(mapOf(
                    "observationId" to it.observationId,
                    "rawEventId" to it.rawEventId,
                    "occurredAt" to it.occurredAt,
                    "transport" to it.transport,
                    "provider" to it.provider,
                    "intent" to it.intent,
                    "status" to it.status,
                    "direction" to it.direction,
                    "confidence" to it.confidence,
                    "candidateSafe" to it.canCreateCandidate,
                    "temporal" to it.requiresTemporalAssembly,
                    "open" to it.isOpen,
                    "fingerprint" to it.structuralFingerprint,
                ))
            })
            // Merchant goes through the transform, while cardLast4 is replaced by the literal
            // "{CARD}" in SAFE mode; null stays null in both modes.
            zip.text("recognition-v4-projections.jsonl", v4Projections.joinToString("\n") {
                JsonSupport.obj(mapOf(
                    "stableId" to it.stableId,
                    "amountMinor" to it.amountMinor,
                    "currency" to it.currency,
                    "semanticType" to it.semanticType,
                    "direction" to it.direction,
                    "accountingEffect" to it.accountingEffect,
                    "provider" to it.provider,
                    "counterpartyProvider" to it.counterpartyProvider,
                    "merchant" to it.merchant?.let(transform),
                    "cardLast4" to it.cardLast4?.let { value ->
                        if (request.mode == DiagnosticExportMode.SAFE) "{CARD}" else value
                    },
                    "occurredAt" to it.occurredAt,
                    "confidence" to it.confidence,
                    "reviewRequired" to it.reviewRequired,
                    "reviewReason" to it.reviewReason,
                    "rawEventIds" to it.rawEventIdsJson,
                ))
            })
            // Review rows are written as stored, including the raw event id JSON.
            zip.text("recognition-v4-reviews.jsonl", v4Reviews.joinToString("\n") {
                JsonSupport.obj(mapOf(
                    "reviewId" to it.reviewId,
                    "stableTransactionId" to it.stableTransactionId,
                    "rawEventIds" to it.rawEventIdsJson,
                    "reason" to it.reason,
                    "occurredAt" to it.occurredAt,
                    "resolved" to it.resolved,
                ))
            })
            // Each line holds three tab-separated fields: occurredAt, reasonCode (empty when null)
            // and transformed details, for example "5000\tX\t{...}".
            zip.text("errors.log", pipeline.filter { it.stage == PipelineStage.ERROR }
                .joinToString("\n") {
                    "${it.occurredAt}\t${it.reasonCode.orEmpty()}\t" +
                        transform(it.detailsJson)
                })
        }
    }

    /**
     * Shared serializer for parser and fusion events; only detailsJson goes through the transform.
     */
    private fun ru.galvidex.app.data.PipelineEventEntity.json(
        transform: (String) -> String,
    ) = JsonSupport.obj(mapOf(
        "id" to id,
        "rawEventId" to rawEventId,
        "transactionId" to transactionId,
        "occurredAt" to occurredAt,
        "stage" to stage.name,
        "outcome" to outcome,
        "reasonCode" to reasonCode,
        "adapterId" to adapterId,
        "ruleId" to ruleId,
        "confidence" to confidence,
        "details" to transform(detailsJson),
    ))

    private fun ZipOutputStream.text(name: String, contents: String) {
        // Each entry must be closed before the next putNextEntry; ZipOutputStream rejects a
        // repeated entry name, so every call here uses a distinct name.
        putNextEntry(ZipEntry(name))
        // Contents are encoded as UTF-8 so that Cyrillic text keeps the same bytes on every
        // device.
        write(contents.toByteArray(Charsets.UTF_8))
        closeEntry()
    }

    private companion object {
        /**
         * Stages written to parser-results.jsonl.
         */
        val PARSER_STAGES = setOf(
            PipelineStage.RAW_RECEIVED,
            PipelineStage.TEXT_EXTRACTED,
            PipelineStage.BANK_DETECTED,
            PipelineStage.BANK_PROFILE_BOUND,
            PipelineStage.PARSER_MATCH,
            PipelineStage.PARSER_FAILED,
            PipelineStage.PARSER_IGNORED,
            PipelineStage.CANDIDATE_CREATED,
            PipelineStage.CLASSIFICATION_RULE_MATCHED,
            PipelineStage.CATEGORY_ASSIGNED,
            PipelineStage.MANUAL_EDIT,
            PipelineStage.LEGACY_IMPORTED,
            PipelineStage.LISTENER_CONNECTED,
            PipelineStage.LISTENER_DISCONNECTED,
            PipelineStage.MONITORING_STARTED,
            PipelineStage.MONITORING_HEARTBEAT,
        )
        /**
         * Stages written to fusion-events.jsonl; a stage missing from both sets is left out of
         * both files.
         */
        val FUSION_STAGES = setOf(
            PipelineStage.DEDUP_SEARCH,
            PipelineStage.DEDUP_MATCH,
            PipelineStage.TRANSFER_SEARCH,
            PipelineStage.TRANSFER_MATCH,
            PipelineStage.TRANSACTION_CREATED,
            PipelineStage.TRANSACTION_MERGED,
            PipelineStage.V4_CANONICALIZED,
            PipelineStage.V4_INTENT_CLASSIFIED,
            PipelineStage.V4_SOURCE_RESOLVED,
            PipelineStage.V4_OBSERVATION_CREATED,
            PipelineStage.V4_TEMPORAL_ASSEMBLY,
            PipelineStage.V4_DEDUP_DECISION,
            PipelineStage.V4_TRANSFER_DECISION,
            PipelineStage.V4_TRANSACTION_PROJECTED,
            PipelineStage.V4_ROUTING_DECISION,
            PipelineStage.V4_REVIEW_REQUIRED,
        )
    }
}
