package ru.galvidex.app.data

import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BindingOrigin
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.parser.ParserRegistry
import ru.galvidex.app.recognition.AppRecognitionV4Run
import ru.galvidex.app.recognition.HybridRecognitionPolicy

class RoomTransactionRepository(
    private val dao: GalviDexDao,
    private val parserRegistry: ParserRegistry,
    private val bankRegistry: BankRegistry
) : TransactionRepository {

    // Hybrid reconciliation step: merges stored bank profiles, bindings and raw events
    // with the recognition run's projections and yields an updated run.
    private suspend fun reconcileHybrid(
        run: AppRecognitionV4Run,
        current: RawEvent,
        preview: ParseResult
    ): AppRecognitionV4Run {
        val profiles = dao.observeBankProfilesSnapshot().associate { it.id to it.toDomain() }
        // Keys are lowercased here and matched against trimmed, lowercased raw identifiers.
        val bindings = dao.bankBindingsSnapshot().associateBy { it.sourceType to it.sourceKey.lowercase() }
        // Looks back 15 minutes and ahead 1 second from the current event, e.g. receivedAt
        // 1_000_000 reads 100_000..1_001_000.
        val raws = dao.rawEventsBetween(
            current.receivedAt - 15 * 60 * 1_000L,
            current.receivedAt + 1_000L
        ).map { it.toDomain() }
        val resultsByRawId = raws.associate { raw ->
            val sourceType = if (raw.source == EventSource.PUSH) BankSourceType.PACKAGE else BankSourceType.SMS_SENDER
            val sourceKey = raw.sourceIdentifier.trim().lowercase()
            // Only user-made bindings select a bank profile for parsing
            val profile: BankProfile? = bindings[sourceType to sourceKey]
                ?.takeIf { it.origin == BindingOrigin.USER }
                ?.bankProfileId
                ?.let(profiles::get)
            // The current event reuses the preview instead of being parsed again; any other event
            // whose parse throws maps to null and is dropped by mapNotNull below.
            raw.id to if (raw.id == current.id) preview else runCatching {
                val extracted = ExtractedRawEvent(
                    source = raw.source,
                    sourceIdentifier = raw.sourceIdentifier,
                    title = raw.title,
                    body = raw.body,
                    receivedAt = raw.receivedAt
                )
                parserRegistry.parse(raw, bankRegistry.identify(extracted, profile))
            }.getOrNull()
        }
        val reconciled = run.projections.map { projection ->
            val results = (run.rawIdsByStableTransactionId[projection.stableId].orEmpty())
                .mapNotNull { resultsByRawId[it] }
            HybridRecognitionPolicy.reconcileResults(projection, results)
        }
        val existing = run.projections.associateBy { it.stableId }
        // Adds reviews only for projections that newly need one; getValue throws if a reconciled
        // stableId is not in the run.
        val additionalReviews = reconciled
            .filter { it.reviewRequired && !existing.getValue(it.stableId).reviewRequired }
            .map {
                // The id comes from the stableId, so one transaction gets at most one hybrid
                // review id, e.g. "hybrid:abc".
                RecognitionReviewEntity(
                    id = "hybrid:${it.stableId}",
                    stableTransactionId = it.stableId,
                    rawEventIdsJson = it.rawEventIdsJson,
                    reason = it.reviewReason ?: "Расхождение движков",
                    createdAt = it.occurredAt
                )
            }
        return run.copy(projections = reconciled, reviews = run.reviews + additionalReviews)
    }

}
