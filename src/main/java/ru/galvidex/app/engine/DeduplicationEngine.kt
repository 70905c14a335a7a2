/*
 * Decides whether a newly parsed transaction candidate duplicates a transaction already tracked,
 * so that sources can be merged instead of counted twice. Candidates pass through three stages
 * inside decide. First a hard filter on bank, amount, currency, direction, type, card and time.
 * Then existing transactions whose references or merchant clearly conflict are dropped. The rest
 * are scored from a feature list. The result is a MatchDecision that findDuplicate reduces to just
 * its match.
 */
package ru.galvidex.app.engine

import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.parser.TextNormalizer

/**
 * The default window of 180000 ms is three minutes: an existing transaction 120000 ms from the
 * candidate can match, one 200000 ms away cannot.
 */
class DeduplicationEngine(
    private val windowMillis: Long = 180_000L
) {
    /**
     * Returns null both when nothing matches and when several strong matches make the result
     * ambiguous.
     */
    fun findDuplicate(candidate: TransactionCandidate, existing: List<TrackedTransaction>): TrackedTransaction? =
        decide(candidate, existing).match

    fun decide(candidate: TransactionCandidate, existing: List<TrackedTransaction>): MatchDecision {
        // Manual entries and entries awaiting review are never matched. A card suffix missing on
        // either side counts as compatible, and only two different suffixes exclude.
        val comparable = existing.filter { transaction ->
            transaction.recognitionEngine != "MANUAL" &&
                transaction.bankProfile.id == candidate.bankProfile.id &&
                transaction.amountMinor == candidate.amountMinor &&
                transaction.currency == candidate.currency &&
                transaction.direction == candidate.direction &&
                transaction.type == candidate.type &&
                !transaction.reviewRequired &&
                (transaction.cardLast4 == null || candidate.cardLast4 == null || transaction.cardLast4 == candidate.cardLast4) &&
                kotlin.math.abs(transaction.occurredAt - candidate.occurredAt) <= windowMillis
        }
        // Drop transactions whose references or merchant identity conflict with the candidate
        val compatible = comparable.filterNot { transaction ->
            val left = transaction.rawSources.flatMap { TransactionReferences.extract(it.body) }.toSet()
            // References conflict only when both sides yield some references and the sets share
            // none, so text with no extractable reference never excludes.
            val right = TransactionReferences.extract(candidate.rawEvent.body)
            val leftMerchant = MerchantIdentity.key(transaction.merchant)
            val rightMerchant = MerchantIdentity.key(candidate.merchant)
            (left.isNotEmpty() && right.isNotEmpty() && left.intersect(right).isEmpty()) ||
                (leftMerchant != null && rightMerchant != null && leftMerchant != rightMerchant &&
                    !TextNormalizer.similarMerchant(transaction.merchant, candidate.merchant))
        }
        // A transaction is strong (1.0) only when it has no source in common with the candidate
        // and also shares the card or merchant. Every other case gets 0.45, so a same-source
        // repeat never merges on its own.
        val scored = compatible.map { transaction ->
            val features = buildList {
                if (transaction.rawSources.none { it.source == candidate.rawEvent.source }) add("cross_source")
                if (transaction.cardLast4 != null && transaction.cardLast4 == candidate.cardLast4) add("same_card")
                if (TextNormalizer.similarMerchant(transaction.merchant, candidate.merchant) ||
                    MerchantIdentity.key(transaction.merchant)?.let { it == MerchantIdentity.key(candidate.merchant) } == true
                ) add("same_merchant")
                // Recorded for the decision's feature list only; the score ignores it.
                add("delta_ms=${kotlin.math.abs(transaction.occurredAt - candidate.occurredAt)}")
            }
            val strong = features.contains("cross_source") && (features.contains("same_card") || features.contains("same_merchant"))
            Triple(transaction, if (strong) 1.0 else 0.45, features)
        }.sortedByDescending { it.second }
        val strongMatches = scored.filter { it.second >= 0.9 }
        // Null unless exactly one transaction scores strong, since singleOrNull also rejects two
        // or more.
        val accepted = strongMatches.singleOrNull()?.first
        // With no single strong match, score and features describe the top-sorted candidate, and
        // they fall back to 0.0 and an empty list when nothing survived filtering.
        return MatchDecision(
            match = accepted,
            comparedIds = compatible.map { it.id },
            score = strongMatches.singleOrNull()?.second ?: scored.firstOrNull()?.second ?: 0.0,
            matchedFeatures = strongMatches.singleOrNull()?.third ?: scored.firstOrNull()?.third ?: emptyList(),
            action = when {
                // Two or more strong matches leave match null, so the sources are not merged into
                // either transaction.
                strongMatches.size > 1 -> "AMBIGUOUS_DUPLICATE"
                accepted != null -> "MERGE_SOURCES"
                else -> "KEEP_SEPARATE"
            }
        )
    }

    data class MatchDecision(
        val match: TrackedTransaction?,
        val comparedIds: List<Long>,
        val score: Double,
        val matchedFeatures: List<String>,
        val action: String
    )

    private fun strongIdentityMatch(existing: TrackedTransaction, candidate: TransactionCandidate): Boolean {
        return (existing.cardLast4 != null && existing.cardLast4 == candidate.cardLast4) ||
            TextNormalizer.similarMerchant(existing.merchant, candidate.merchant)
    }
}
