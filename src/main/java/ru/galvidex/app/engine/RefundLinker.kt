/*
 * Links refunds to the one earlier purchase they most likely reverse, sets a review reason
 * describing the outcome, and may suggest the purchase's category for the refund. Refunds are
 * processed oldest first. A map of amounts already refunded per purchase is shared across them, so
 * the total linked to one purchase stays within its amount. The result keeps the input order, with
 * each processed refund replaced by its updated copy.
 */
package ru.galvidex.app.engine

import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.domain.expenseContributionMinor

object RefundLinker {
    /**
     * The window is in milliseconds, and it is compared against the difference of occurredAt
     * values.
     */
    private const val NINETY_DAYS = 90L * 24 * 60 * 60 * 1000

    fun link(rows: List<TrackedTransaction>): List<TrackedTransaction> {
        // Candidates are chosen once. Their remaining capacity is tracked through reductions
        // rather than by changing this list.
        val purchases = rows.filter { it.expenseContributionMinor() > 0 && !it.reviewRequired && it.type != TransactionType.INTERNAL_TRANSFER }
        // Maps a purchase id to the sum of refund amounts already linked to it.
        val reductions = mutableMapOf<Long, Long>()
        val updates = mutableMapOf<Long, TrackedTransaction>()

        // Sorting by time, then id, makes earlier refunds claim purchase capacity first and keeps
        // the result deterministic.
        rows
            .filter { it.accountingEffect == "REDUCES_EXPENSE" && !it.reviewRequired }
            .sortedWith(compareBy<TrackedTransaction> { it.occurredAt }.thenBy { it.id })
            .forEach { refund ->
                val amount = refund.amountMinor ?: return@forEach
                if (amount <= 0) return@forEach
                val refundRefs = references(refund)
                // A purchase matches when it has the same bank profile and currency, lies 0 to 90
                // days before the refund, and still has enough capacity left. Its references and
                // card must not conflict with the refund's when both are known. It also needs
                // either a shared reference, or the same merchant key and card with a merchant
                // that is not broad. For example, a 1000 purchase already linked to a 400 refund
                // has 600 left, so a later 700 refund no longer matches it.
                val matches = purchases.filter { purchase ->
                    val delta = refund.occurredAt - purchase.occurredAt
                    val remaining = (purchase.amountMinor ?: 0L) - reductions.getOrDefault(purchase.id, 0L)
                    val merchantKey = MerchantIdentity.key(refund.merchant)
                    val sameMerchant = merchantKey != null && merchantKey == MerchantIdentity.key(purchase.merchant)
                    val sameCard = refund.cardLast4 != null && refund.cardLast4 == purchase.cardLast4
                    val purchaseRefs = references(purchase)
                    val sharedReference = refundRefs.isNotEmpty() && refundRefs.intersect(purchaseRefs).isNotEmpty()
                    purchase.bankProfile.id == refund.bankProfile.id &&
                        purchase.currency == refund.currency &&
                        delta in 0..NINETY_DAYS && remaining >= amount &&
                        (refundRefs.isEmpty() || purchaseRefs.isEmpty() || sharedReference) &&
                        (refund.cardLast4 == null || purchase.cardLast4 == null || sameCard) &&
                        (sharedReference || sameMerchant && sameCard && !MerchantIdentity.isBroad(refund.merchant))
                }
                // A link is made only when exactly one purchase matches.
                val original = matches.singleOrNull()
                updates[refund.id] = if (original != null) {
                    reductions[original.id] = reductions.getOrDefault(original.id, 0L) + amount
                    // The suggestion has confidence 0.90 and is made only when the purchase has a
                    // real category.
                    val suggestion = original.category
                        ?.takeIf { it.id != "uncategorized" }
                        ?.let { CategorySuggestion(it.id, 0.90, "Категория связанной покупки") }
                    refund.copy(
                        relatedPurchaseId = original.id,
                        reviewReason = if (amount < (original.amountMinor ?: 0L)) {
                            "Частичный возврат к покупке №${original.id}"
                        } else "Возврат к покупке №${original.id}",
                        categoryAssessment = if (suggestion != null && refund.category?.id in listOf(null, "uncategorized")) {
                            refund.categoryAssessment.copy(suggestions = listOf(suggestion))
                        } else refund.categoryAssessment
                    )
                } else {
                    // No relatedPurchaseId is set. The reason tells an ambiguous match apart from
                    // no match.
                    refund.copy(
                        reviewReason = if (matches.size > 1) {
                            "Есть несколько подходящих покупок. Связь возврата не выбрана"
                        } else "Возврат учтён отдельно; исходная покупка однозначно не найдена"
                    )
                }
            }
        return rows.map { updates[it.id] ?: it }
    }

    /**
     * Collects the references found in the bodies of all raw sources into one set.
     */
    private fun references(tx: TrackedTransaction): Set<String> =
        tx.rawSources.flatMap { TransactionReferences.extract(it.body) }.toSet()
}
