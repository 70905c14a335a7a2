/*
 * Adjusts a v4 projection using the results of other parse engines, and decides when a fallback
 * candidate may stand for a raw event. reconcileResults first checks for blocking ignore reasons
 * and then passes matched candidates to reconcile. reconcile marks disagreements as review-only,
 * or else fills in a missing merchant or card. allowFallback accepts a candidate only for events
 * that v4 neither covered nor recognised as financial.
 */
package ru.galvidex.app.recognition

import com.galvidex.recognition.integration.SingleEventRecognitionTrace
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.source.SourceSubsystem
import ru.galvidex.app.data.RecognitionV4ProjectionEntity
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.domain.TransactionType

object HybridRecognitionPolicy {
    fun reconcileResults(
        v4: RecognitionV4ProjectionEntity,
        results: List<ParseResult>,
    ): RecognitionV4ProjectionEntity {
        val candidates = results.filterIsInstance<ParseResult.Matched>().map { it.candidate }
        // Only these ignore reasons can block, and only when no engine matched anything.
        val blockingVetoes = results.filterIsInstance<ParseResult.Ignored>()
            .map { it.reasonCode }
            .filter {
                it in setOf(
                    "ADVERTISEMENT",
                    "SECURITY_CODE",
                    "DECLINED",
                    "BALANCE_NOTICE",
                    "CASHBACK_NOTICE",
                    "CARD_STATUS",
                )
            }
        // Example: v4 is not in review, there are no Matched results, and one result is Ignored
        // with "DECLINED". The projection then becomes review-only instead of counting.
        if (!v4.reviewRequired && candidates.isEmpty() && blockingVetoes.isNotEmpty()) {
            return v4.copy(
                reviewRequired = true,
                reviewReason = "Разбор расходится: сообщение похоже на напоминание, рекламу или служебное уведомление",
                accountingEffect = "REVIEW_ONLY",
            )
        }
        return reconcile(v4, candidates)
    }

    fun reconcile(v4: RecognitionV4ProjectionEntity, candidates: List<TransactionCandidate>): RecognitionV4ProjectionEntity {
        // Once a projection is under review, other engines can neither add a conflict nor fill in
        // fields.
        if (v4.reviewRequired || v4.accountingEffect == "REVIEW_ONLY") return v4
        // Weak candidates never affect v4. A candidate at 0.84 confidence, or one of UNKNOWN type,
        // is dropped.
        val strong = candidates.filter { it.confidence >= 0.85 && it.type != TransactionType.UNKNOWN }
        if (strong.isEmpty()) return v4
        val internal = v4.semanticType == "INTERNAL_TRANSFER"
        // The checks run in order, so only the first mismatch is reported. A wrong amount wins
        // over a wrong currency.
        val conflict = when {
            strong.any { it.amountMinor != v4.amountMinor } -> "Движки распознали разные суммы"
            strong.any { it.currency != v4.currency } -> "Движки распознали разные валюты"
            // Direction is compared only when both sides are known. Internal transfers skip the
            // direction and card checks.
            !internal && strong.any { it.direction != Direction.UNKNOWN && AppRecognitionV4.appDirection(v4.direction) != Direction.UNKNOWN && it.direction != AppRecognitionV4.appDirection(v4.direction) } -> "Движки распознали разное направление операции"
            !internal && strong.any { it.cardLast4 != null && v4.cardLast4 != null && it.cardLast4 != v4.cardLast4 } -> "Движки распознали разные карты"
            else -> null
        }
        if (conflict != null) return v4.copy(reviewRequired = true, reviewReason = conflict, accountingEffect = "REVIEW_ONLY")
        // Internal transfers keep v4's merchant and card unchanged.
        if (internal) return v4
        // A non-blank v4 merchant is kept. Otherwise a merchant is filled in only when every
        // strong candidate that has one agrees on the same name. Two different names give null,
        // and a blank v4 merchant also becomes null.
        val merchant = v4.merchant?.takeIf { it.isNotBlank() } ?: strong.mapNotNull { it.merchant?.takeIf(String::isNotBlank) }.distinct().singleOrNull()
        // The card follows the same rule, but any non-null v4 value is kept.
        val card = v4.cardLast4 ?: strong.mapNotNull { it.cardLast4 }.distinct().singleOrNull()
        return v4.copy(merchant = merchant, cardLast4 = card)
    }

    fun allowFallback(trace: SingleEventRecognitionTrace?, candidate: TransactionCandidate?, covered: Boolean): Boolean {
        // A fallback needs an uncovered event with a trace and a candidate confidence of at least
        // 0.9.
        if (covered || trace == null || candidate == null || candidate.confidence < 0.9) return false
        // Candidates with a generic bank profile or an unknown type are never used as fallback.
        val generic = candidate.bankProfile.id == "unknown" || candidate.bankProfile.id.startsWith("unknown-") || candidate.type == TransactionType.UNKNOWN
        if (generic) return false
        // The fallback is allowed only when v4 judged the event non-financial, found no subsystem
        // and produced no observation.
        return trace.intent == MessageIntent.NON_FINANCIAL && trace.subsystem == SourceSubsystem.UNKNOWN && trace.observation == null
    }

    /**
     * allowFallback for one raw event of a v4 run: the event's trace, and whether a v4 transaction
     * already used the event.
     */
    fun allowFallback(run: AppRecognitionV4Run, rawId: Long, candidate: TransactionCandidate?): Boolean {
        // Matches the text after the last colon of the trace id, so "x:42" gives 42. Ids that
        // cannot be parsed never match, and a missing trace forbids the fallback.
        val trace = run.window.traces.firstOrNull { it.rawEventId.substringAfterLast(':').toLongOrNull() == rawId }
        // The event counts as covered if any stable transaction lists this raw id.
        val covered = run.rawIdsByStableTransactionId.values.any { rawId in it }
        return allowFallback(trace, candidate, covered)
    }
}
