/*
 * Replays a corrected transaction's stored SMS or push sources through recognition and compares
 * the result with the user-corrected values. evaluate parses each source twice: once with the
 * legacy parser registry, once with AppRecognitionV4. HybridRecognitionPolicy reconciles the two,
 * and a legacy candidate is used only when no single projection survives. The candidate is then
 * classified with no user rules, and only the fields named by the correction reasons are checked.
 * The result is a plain map.
 */
package ru.galvidex.app.diagnostics

import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.data.TransactionWithSources
import ru.galvidex.app.data.toDomain
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.engine.ClassificationEngine
import ru.galvidex.app.parser.defaultParserRegistry
import ru.galvidex.app.recognition.AppRecognitionV4
import ru.galvidex.app.recognition.HybridRecognitionPolicy

object CorrectionReplay {
    fun evaluate(
        row: TransactionWithSources,
        reasons: Set<CorrectionReason>,
        bank: BankProfile
    ): Map<String, Any?> {
        val raw = row.sources.map { it.toDomain() }
        // Returning early here matters because maxOf and first below throw on an empty list.
        if (raw.isEmpty()) return mapOf("transactionId" to row.transaction.id, "status" to "missing_source")
        // A fresh registry is built per call. Each domain RawEvent is turned back into an
        // ExtractedRawEvent so it can be identified with the known bank passed alongside.
        val profiles = BankRegistry()
        // legacy stays index-aligned with raw; the fallback step below looks results up by that
        // index.
        val legacy = raw.map {
            defaultParserRegistry().parse(
                it,
                profiles.identify(
                    ExtractedRawEvent(it.source, it.sourceIdentifier, it.title, it.body, it.receivedAt),
                    bank
                )
            )
        }
        val providerId = AppRecognitionV4.providerId(bank.id)
        val engine = AppRecognitionV4()
        val envelopes = raw.map { AppRecognitionV4.envelope(it, providerId, true) }
        // The reference time is 1,000 past the newest receivedAt. For example, sources at 5,000
        // and 7,000 give 8,000.
        val result = engine.run(envelopes, raw.maxOf { it.receivedAt } + 1_000L, setOf(providerId))
        // Projections that still need review, or whose effect is REVIEW_ONLY, are dropped before
        // choosing one.
        val projections = result.projections
            .map { HybridRecognitionPolicy.reconcileResults(it, legacy) }
            .filter { !it.reviewRequired && it.accountingEffect != "REVIEW_ONLY" }
        // Zero or several surviving projections both give null here, which hands the choice to the
        // legacy fallback.
        val projection = projections.singleOrNull()
        // A legacy candidate counts only if its parse matched and allowFallback permits it for
        // that event. Candidates with equal amount, currency, direction and merchant collapse into
        // one, so duplicates from several sources count once.
        val fallbackCandidates = raw.mapIndexedNotNull { index, event ->
            val fallback = (legacy[index] as? ParseResult.Matched)?.candidate
            fallback.takeIf { HybridRecognitionPolicy.allowFallback(result, event.id, it) }
        }.distinctBy { Triple(it.amountMinor, it.currency, it.direction to it.merchant) }
        // The projection wins when there is exactly one. Otherwise a candidate exists only when
        // exactly one distinct fallback remains, and none at all gives null.
        val candidate = if (projection != null) {
            TransactionCandidate(
                bankProfile = bank,
                amountMinor = projection.amountMinor,
                currency = projection.currency,
                merchant = projection.merchant,
                cardLast4 = projection.cardLast4,
                occurredAt = projection.occurredAt,
                direction = AppRecognitionV4.appDirection(projection.direction),
                type = AppRecognitionV4.appType(projection.semanticType),
                confidence = projection.confidence,
                isTransferLike = "TRANSFER" in projection.semanticType,
                rawEvent = raw.first()
            )
        } else fallbackCandidates.singleOrNull()
        val actualCategory = candidate?.let {
            // The empty rule list means the category reflects the shared engine alone, matching
            // the note in the result.
            ClassificationEngine().apply(it, emptyList()).candidate.categoryId
        }
        val expected = row.transaction
        // A linked map keeps the checks in the order the reasons are tested.
        val checks = linkedMapOf<String, Boolean>()
        // Only reasons that were given produce a check. With no candidate, the actual side is null
        // and is compared with the expected value as-is.
        if (CorrectionReason.WRONG_CATEGORY in reasons) checks["category"] = actualCategory == expected.categoryId
        if (CorrectionReason.WRONG_AMOUNT in reasons) checks["amount"] = candidate?.amountMinor == expected.amountMinor
        if (CorrectionReason.WRONG_DIRECTION in reasons) checks["direction"] = candidate?.direction == expected.direction
        // Both reasons map to the single "type" check.
        if (CorrectionReason.WRONG_TYPE in reasons || CorrectionReason.WRONG_INTERNAL_TRANSFER in reasons)
            checks["type"] = candidate?.type == expected.type
        // This check passes only when neither path yielded anything after filtering.
        if (CorrectionReason.FALSE_POSITIVE in reasons) checks["no_false_transaction"] = projections.isEmpty() && fallbackCandidates.isEmpty()
        return mapOf(
            "transactionId" to expected.id,
            "rawEventIds" to raw.map { it.id },
            "bankProfileId" to bank.id,
            "status" to when {
                // For example, a manual override with checks amount=true and type=false ends as
                // failed. A row without manual override is always needs_label, even if checks were
                // computed.
                !expected.manualOverride || checks.isEmpty() -> "needs_label"
                checks.values.all { it } -> "passed"
                else -> "failed"
            },
            "checks" to if (expected.manualOverride) checks else emptyMap<String, Boolean>(),
            "expectedCategory" to expected.categoryId,
            "expectedType" to expected.type.name,
            "expectedAmountMinor" to expected.amountMinor,
            "currency" to expected.currency,
            "actualCategory" to actualCategory,
            "actualType" to candidate?.type?.name,
            "actualAmountMinor" to candidate?.amountMinor,
            "note" to "Проверка общего движка без пользовательских правил; исходники в файлах SMS/push этого архива"
        )
    }

}
