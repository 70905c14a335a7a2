/*
 * Turns deduplicated financial events and paired internal-transfer groups into final transactions
 * plus review items, using only deterministic sorting and hashing so the same input always yields
 * the same output. build first materializes each transfer group as one neutral transaction through
 * buildInternalTransfer, then walks the remaining events in time order. Each of those events is
 * screened by nonBookableReason, classified by classify (which relies on resolveDirection), and
 * turned into a FinalTransaction scored by finalConfidence. Transaction and review ids are
 * truncated SHA-256 hex of their inputs. The consumed and rejected id sets are returned so callers
 * can see what happened to every event.
 */
package com.galvidex.recognition.transaction

import com.galvidex.recognition.dedup.DeduplicatedFinancialEvent
import com.galvidex.recognition.assembler.TemporalEventStatus
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.observation.ObservationDirection
import com.galvidex.recognition.transfer.InternalTransferBatch
import com.galvidex.recognition.transfer.InternalTransferGroup
import java.security.MessageDigest
import java.util.Locale

/** Stage 11 deterministic builder. */
object TransactionBuilderV4 {
    fun build(
        events: List<DeduplicatedFinancialEvent>,
        transferBatch: InternalTransferBatch,
        observations: List<FinancialObservation> = emptyList()
    ): TransactionBuildBatch {
        // associateBy keeps the last event when two share a dedupId, so each id resolves to
        // exactly one event.
        val eventsById = events.associateBy { it.dedupId }
        val observationsById = observations.associateBy { it.observationId }
        val transactions = mutableListOf<FinalTransaction>()
        val reviewItems = mutableListOf<TransactionReviewItem>()
        // Linked sets keep first-insertion order and ignore repeats, which keeps the returned id
        // sets deterministic.
        val consumedEventIds = linkedSetOf<String>()
        val rejectedEventIds = linkedSetOf<String>()

        // Groups run in time order; sortedBy is stable, so groups with equal timestamps keep their
        // batch order.
        transferBatch.groups.sortedBy { it.occurredAtEpochMillis }.forEach { group ->
            val transaction = buildInternalTransfer(group, eventsById)
            // A null result means a leg is missing or not READY; both legs then get a single
            // review item instead of a transaction.
            if (transaction == null) {
                val related = listOf(group.fromDedupId, group.toDedupId)
                // The first leg that resolves supplies amount, currency, provider and time for the
                // review item; if neither resolves those fields stay null.
                val event = related.firstNotNullOfOrNull { eventsById[it] }
                reviewItems += review(
                    related = related,
                    reason = "Internal transfer group references missing or non-bookable Stage 09 events",
                    proposedTransactionId = null,
                    event = event
                )
                // The legs go into the rejected set but not into the consumed set, so the
                // per-event pass below still visits them on their own.
                rejectedEventIds += related
            } else {
                transactions += transaction
                consumedEventIds += group.fromDedupId
                consumedEventIds += group.toDedupId
            }
        }

        // Each ambiguous transfer candidate attaches its reason to both of its legs, so an event
        // in several candidates collects several reasons.
        val ambiguityByEventId = mutableMapOf<String, MutableList<String>>()
        transferBatch.needsReview.forEach { candidate ->
            val reason = buildString {
                append("Possible internal transfer is ambiguous")
                candidate.rejectReason?.let { append(": ").append(it) }
            }
            ambiguityByEventId.getOrPut(candidate.leftDedupId) { mutableListOf() } += reason
            ambiguityByEventId.getOrPut(candidate.rightDedupId) { mutableListOf() } += reason
        }

        // Sorting by time and then by dedupId fixes the processing order when timestamps tie.
        events.sortedWith(compareBy<DeduplicatedFinancialEvent> { it.occurredAtEpochMillis }.thenBy { it.dedupId })
            .forEach { event ->
                if (event.dedupId in consumedEventIds) return@forEach
                val nonBookable = nonBookableReason(event)
                if (nonBookable != null) {
                    reviewItems += review(
                        related = listOf(event.dedupId),
                        reason = nonBookable,
                        proposedTransactionId = null,
                        event = event
                    )
                    rejectedEventIds += event.dedupId
                    return@forEach
                }
                val classification = classify(event, observationsById)
                // Reasons from transfer ambiguity are merged with the event's own reviewReason;
                // any of them alone forces review even when the classification is clean.
                val internalReviewReasons =
                    ambiguityByEventId[event.dedupId]?.distinct().orEmpty() + listOfNotNull(event.reviewReason)
                val reasonsForReview = classification.reviewReasons + internalReviewReasons
                val reviewRequired = classification.reviewRequired || internalReviewReasons.isNotEmpty()
                // Reasons are deduplicated and joined with "; "; an empty list becomes null rather
                // than a blank string.
                val reviewReason = reasonsForReview.distinct().joinToString("; ").ifBlank { null }
                // The amount is non-null here because nonBookableReason returned null only after
                // checking primaryAmount.
                val amount = event.primaryAmount!!
                // Any review requirement overrides the classified effect, so a flagged transaction
                // never counts toward totals.
                val effect = if (reviewRequired) AccountingEffect.REVIEW_ONLY else classification.accountingEffect
                // The id hashes the dedupId, type name, signed plain amount and currency; for
                // example "d1|EXPENSE|-12.50|USD" gives "txn-" plus 24 hex characters. The stored
                // amount below is the absolute value, with the sign carried by direction.
                val transaction = FinalTransaction(
                    transactionId = transactionId(
                        event.dedupId,
                        classification.type.name,
                        amount.amount.toPlainString(),
                        amount.currency.name
                    ),
                    type = classification.type,
                    direction = classification.direction,
                    amount = amount.amount.abs(),
                    currency = amount.currency,
                    accountingEffect = effect,
                    provider = event.financialProviderHint,
                    counterpartyProvider = null,
                    cardLast4 = event.cardLast4,
                    merchantNormalized = event.merchantNormalized,
                    occurredAtEpochMillis = event.occurredAtEpochMillis,
                    confidence = finalConfidence(event.confidence, amount.confidence, reviewRequired),
                    reviewRequired = reviewRequired,
                    reviewReason = reviewReason,
                    sourceDedupIds = listOf(event.dedupId),
                    sourceEventIds = event.sourceEventIds.distinct().sorted(),
                    evidenceObservationIds = event.evidenceObservationIds.distinct().sorted(),
                    transports = event.transports,
                    duplicateMerged = event.duplicateMerged,
                    internalTransferGroupId = null,
                    reasons = (event.reasons + classification.reasons + internalReviewReasons.takeIf { it.isNotEmpty() }
                        ?.let { listOf("Stage 10 internal-transfer ambiguity") }.orEmpty()).distinct(),
                    warnings = (event.warnings + classification.warnings + internalReviewReasons).distinct()
                )
                // Each booked event is marked consumed so it appears in the returned set alongside
                // the transfer legs.
                transactions += transaction
                consumedEventIds += event.dedupId
                if (reviewRequired) {
                    // The review item points at the transaction it was built from through
                    // proposedTransactionId, unlike review items for events that were not booked.
                    reviewItems += TransactionReviewItem(
                        reviewId = reviewId(listOf(event.dedupId), reviewReason ?: "Transaction needs review"),
                        relatedDedupIds = listOf(event.dedupId),
                        proposedTransactionId = transaction.transactionId,
                        reason = reviewReason ?: "Transaction needs review",
                        amount = transaction.amount,
                        currency = transaction.currency,
                        provider = transaction.provider,
                        occurredAtEpochMillis = transaction.occurredAtEpochMillis
                    )
                }
            }

        // The final order is by time, then by transaction id, so transfers and single-event
        // transactions interleave deterministically.
        val sortedTransactions = transactions.sortedWith(
            compareBy<FinalTransaction> { it.occurredAtEpochMillis }.thenBy { it.transactionId }
        )
        // Review items with the same id, meaning the same sorted ids and reason, collapse to the
        // first one; items without a time sort last through Long.MAX_VALUE.
        val sortedReview = reviewItems.distinctBy { it.reviewId }
            .sortedBy { it.occurredAtEpochMillis ?: Long.MAX_VALUE }
        return TransactionBuildBatch(sortedTransactions, sortedReview, consumedEventIds, rejectedEventIds)
    }

    /**
     * Result of classify: reasons go to the transaction's reasons, reviewReasons feed its review
     * text, and warnings are left empty by classifyResult.
     */
    private data class Classification(
        val type: FinalTransactionType,
        val direction: FinalTransactionDirection,
        val accountingEffect: AccountingEffect,
        val reviewRequired: Boolean = false,
        val reviewReasons: List<String> = emptyList(),
        val reasons: List<String> = emptyList(),
        val warnings: List<String> = emptyList()
    )

    private fun classify(
        event: DeduplicatedFinancialEvent,
        observationsById: Map<String, FinancialObservation>
    ): Classification {
        /**
         * Evidence ids with no matching observation are dropped silently; with the default empty
         * observations list all evidence is empty.
         */
        val evidence = event.evidenceObservationIds.mapNotNull { observationsById[it] }
        val evidenceDirections = evidence.map { it.direction }.toSet()
        val direction = resolveDirection(event.direction, evidenceDirections, event.inheritedIntent)
        /**
         * Because this when is used as an expression without an else branch, it has to list every
         * MessageIntent value; a new intent constant needs a branch here.
         */
        return when (event.inheritedIntent) {
            MessageIntent.PURCHASE,
            MessageIntent.PAYMENT,
            MessageIntent.DEBIT -> {
                // For these intents resolveDirection falls back to OUTFLOW, so the conflict branch
                // is taken only when the event itself or its evidence says INFLOW.
                if (direction == FinalTransactionDirection.INFLOW) {
                    classifyResult(
                        FinalTransactionType.UNKNOWN,
                        direction,
                        AccountingEffect.REVIEW_ONLY,
                        "Expense-like intent conflicts with inflow direction",
                        reviewRequired = true,
                        reviewReason = "Intent/direction conflict"
                    )
                } else {
                    classifyResult(
                        FinalTransactionType.EXPENSE,
                        FinalTransactionDirection.OUTFLOW,
                        AccountingEffect.COUNTS_AS_EXPENSE,
                        "purchase/payment/debit maps to expense"
                    )
                }
            }
            MessageIntent.INCOME,
            MessageIntent.TOP_UP -> {
                if (direction == FinalTransactionDirection.OUTFLOW) {
                    classifyResult(
                        FinalTransactionType.UNKNOWN,
                        direction,
                        AccountingEffect.REVIEW_ONLY,
                        "Income-like intent conflicts with outflow direction",
                        reviewRequired = true,
                        reviewReason = "Intent/direction conflict"
                    )
                } else {
                    classifyResult(
                        FinalTransactionType.INCOME,
                        FinalTransactionDirection.INFLOW,
                        AccountingEffect.COUNTS_AS_INCOME,
                        "income/top-up maps to income"
                    )
                }
            }
            // TRANSFER is not in resolveDirection's intent fallback, so a transfer with no event
            // or evidence direction reaches the else branch and goes to review.
            MessageIntent.TRANSFER -> when (direction) {
                FinalTransactionDirection.OUTFLOW -> classifyResult(
                    FinalTransactionType.OUTGOING_TRANSFER,
                    direction,
                    AccountingEffect.COUNTS_AS_EXPENSE,
                    "unpaired outgoing transfer counts as outflow/expense in MVP"
                )
                FinalTransactionDirection.INFLOW -> classifyResult(
                    FinalTransactionType.INCOMING_TRANSFER,
                    direction,
                    AccountingEffect.COUNTS_AS_INCOME,
                    "unpaired incoming transfer counts as inflow/income in MVP"
                )
                else -> classifyResult(
                    FinalTransactionType.UNKNOWN,
                    direction,
                    AccountingEffect.REVIEW_ONLY,
                    "transfer direction unresolved",
                    reviewRequired = true,
                    reviewReason = "Transfer direction is unknown"
                )
            }
            // Credit payments are always booked as outflow, whatever direction was resolved.
            MessageIntent.CREDIT_PAYMENT -> classifyResult(
                FinalTransactionType.CREDIT_PAYMENT,
                FinalTransactionDirection.OUTFLOW,
                AccountingEffect.COUNTS_AS_EXPENSE,
                "credit payment remains a distinct type but counts toward expense total"
            )
            MessageIntent.REFUND,
            MessageIntent.REVERSAL -> {
                // Only REFUND is checked for an outflow conflict; a REVERSAL with OUTFLOW
                // direction is still booked as an inflow REFUND.
                if (direction == FinalTransactionDirection.OUTFLOW && event.inheritedIntent == MessageIntent.REFUND) {
                    classifyResult(
                        FinalTransactionType.UNKNOWN,
                        direction,
                        AccountingEffect.REVIEW_ONLY,
                        "refund intent conflicts with outflow direction",
                        reviewRequired = true,
                        reviewReason = "Refund direction is inconsistent"
                    )
                } else {
                    classifyResult(
                        FinalTransactionType.REFUND,
                        FinalTransactionDirection.INFLOW,
                        AccountingEffect.REDUCES_EXPENSE,
                        "refund/reversal reduces expense instead of increasing income"
                    )
                }
            }
            MessageIntent.CASH_WITHDRAWAL -> classifyResult(
                FinalTransactionType.CASH_WITHDRAWAL,
                FinalTransactionDirection.OUTFLOW,
                AccountingEffect.COUNTS_AS_EXPENSE,
                "cash withdrawal is retained separately and counts as bank outflow in MVP"
            )
            MessageIntent.CASH_DEPOSIT -> classifyResult(
                FinalTransactionType.CASH_DEPOSIT,
                FinalTransactionDirection.INFLOW,
                AccountingEffect.COUNTS_AS_INCOME,
                "cash deposit is retained separately and counts as inflow in MVP"
            )
            MessageIntent.FEE -> classifyResult(
                FinalTransactionType.FEE,
                FinalTransactionDirection.OUTFLOW,
                AccountingEffect.COUNTS_AS_EXPENSE,
                "bank fee counts toward expense total"
            )
            // The resolved direction is kept so a reviewer can see it, but the effect stays
            // REVIEW_ONLY.
            MessageIntent.UNKNOWN_FINANCIAL -> classifyResult(
                FinalTransactionType.UNKNOWN,
                direction,
                AccountingEffect.REVIEW_ONLY,
                "unknown financial intent remains visible but cannot affect totals",
                reviewRequired = true,
                reviewReason = "Unknown financial intent"
            )
            // nonBookableReason does not look at intent, so these intents can arrive here when the
            // event is READY and candidate-flagged; they are kept visible but flagged.
            MessageIntent.AUTHORIZATION_REQUEST,
            MessageIntent.DECLINED,
            MessageIntent.FAILED,
            MessageIntent.CANCELED,
            MessageIntent.PENDING_OPERATION,
            MessageIntent.HOLD,
            MessageIntent.RELEASE,
            MessageIntent.SECURITY_NOTICE,
            MessageIntent.CASHBACK_NOTICE,
            MessageIntent.BALANCE_ONLY,
            MessageIntent.GENERIC_CONFIRMATION,
            MessageIntent.NON_FINANCIAL -> classifyResult(
                FinalTransactionType.UNKNOWN,
                direction,
                AccountingEffect.REVIEW_ONLY,
                "non-bookable intent unexpectedly reached Stage 11",
                reviewRequired = true,
                reviewReason = "Non-bookable message reached final builder"
            )
        }
    }


    /**
     * Wraps a single reason string and an optional review reason into list form; a null
     * reviewReason produces an empty reviewReasons list.
     */
    private fun classifyResult(
        type: FinalTransactionType,
        direction: FinalTransactionDirection,
        accountingEffect: AccountingEffect,
        reason: String,
        reviewRequired: Boolean = false,
        reviewReason: String? = null
    ): Classification = Classification(
        type = type,
        direction = direction,
        accountingEffect = accountingEffect,
        reviewRequired = reviewRequired,
        reviewReasons = listOfNotNull(reviewReason),
        reasons = listOf(reason)
    )

    /**
     * Returns null when either leg is absent from the event map or not READY, which makes build
     * record the group for review.
     */
    private fun buildInternalTransfer(
        group: InternalTransferGroup,
        byId: Map<String, DeduplicatedFinancialEvent>
    ): FinalTransaction? {
        val from = byId[group.fromDedupId] ?: return null
        val to = byId[group.toDedupId] ?: return null
        // Both legs must be READY, the same status check nonBookableReason applies to single
        // events.
        if (from.status != TemporalEventStatus.READY || to.status != TemporalEventStatus.READY) return null
        val sourceEvents = (from.sourceEventIds + to.sourceEventIds).distinct().sorted()
        val evidence = (from.evidenceObservationIds + to.evidenceObservationIds).distinct().sorted()
        // Unlike single-event ids, this id is built directly from the group id, so it is stable
        // only as long as the group id is.
        return FinalTransaction(
            transactionId = "txn-${group.groupId}",
            type = FinalTransactionType.INTERNAL_TRANSFER,
            direction = FinalTransactionDirection.NEUTRAL,
            amount = group.amount.abs(),
            currency = group.currency,
            accountingEffect = AccountingEffect.EXCLUDED_INTERNAL_TRANSFER,
            provider = group.fromProvider,
            counterpartyProvider = group.toProvider,
            cardLast4 = from.cardLast4,
            merchantNormalized = null,
            occurredAtEpochMillis = group.occurredAtEpochMillis,
            confidence = finalConfidence(
                group.confidence,
                minOf(from.primaryAmount?.confidence ?: 0.0, to.primaryAmount?.confidence ?: 0.0),
                reviewRequired = false
            ),
            reviewRequired = false,
            reviewReason = null,
            sourceDedupIds = listOf(group.fromDedupId, group.toDedupId),
            sourceEventIds = sourceEvents,
            evidenceObservationIds = evidence,
            transports = from.transports + to.transports,
            duplicateMerged = from.duplicateMerged || to.duplicateMerged,
            internalTransferGroupId = group.groupId,
            reasons = (group.reasons + "Stage 11 materialized paired legs as one neutral internal transfer").distinct(),
            warnings = (from.warnings + to.warnings).distinct()
        )
    }

    /**
     * Checks run in a fixed order and the first failure is the reason reported, so a non-READY
     * event is reported as such even when its amount is also missing.
     */
    private fun nonBookableReason(event: DeduplicatedFinancialEvent): String? {
        if (event.status != TemporalEventStatus.READY) {
            return "Stage 08 event status is ${event.status}, not READY"
        }
        if (!event.canCreateTransactionCandidate) return "Event is not transaction-candidate safe"
        // This null check also lets the next line read primaryAmount without a null-safe call.
        if (event.primaryAmount == null) return "No safe primary transaction amount"
        // signum ignores scale, so an amount written as 0.00 is treated as zero as well.
        if (event.primaryAmount.amount.signum() == 0) return "Zero-value transaction is not booked automatically"
        return null
    }

    /**
     * Uses the first clear signal: the event's own direction, then an evidence set agreeing on
     * exactly one direction, then a default from the intent.
     */
    private fun resolveDirection(
        eventDirection: ObservationDirection,
        evidenceDirections: Set<ObservationDirection>,
        inheritedIntent: MessageIntent
    ): FinalTransactionDirection {
        val fromEvent = when (eventDirection) {
            ObservationDirection.OUTFLOW -> FinalTransactionDirection.OUTFLOW
            ObservationDirection.INFLOW -> FinalTransactionDirection.INFLOW
            ObservationDirection.UNKNOWN -> FinalTransactionDirection.UNKNOWN
        }
        if (fromEvent != FinalTransactionDirection.UNKNOWN) return fromEvent
        val nonUnknown = evidenceDirections.filter { it != ObservationDirection.UNKNOWN }.toSet()
        // Evidence that points both ways, such as {INFLOW, OUTFLOW}, counts as no signal and the
        // intent decides.
        if (nonUnknown.size == 1) {
            return when (nonUnknown.single()) {
                ObservationDirection.OUTFLOW -> FinalTransactionDirection.OUTFLOW
                ObservationDirection.INFLOW -> FinalTransactionDirection.INFLOW
                ObservationDirection.UNKNOWN -> FinalTransactionDirection.UNKNOWN
            }
        }
        return when (inheritedIntent) {
            MessageIntent.PURCHASE,
            MessageIntent.PAYMENT,
            MessageIntent.DEBIT,
            MessageIntent.CREDIT_PAYMENT,
            MessageIntent.CASH_WITHDRAWAL,
            MessageIntent.FEE -> FinalTransactionDirection.OUTFLOW
            MessageIntent.INCOME,
            MessageIntent.TOP_UP,
            MessageIntent.REFUND,
            MessageIntent.REVERSAL,
            MessageIntent.CASH_DEPOSIT -> FinalTransactionDirection.INFLOW
            else -> FinalTransactionDirection.UNKNOWN
        }
    }

    /**
     * Weighted blend of clamped inputs; for example event 0.9 and amount 0.8 give 0.585 + 0.28 =
     * 0.865, and a review requirement caps that at 0.69.
     */
    private fun finalConfidence(eventConfidence: Double, amountConfidence: Double, reviewRequired: Boolean): Double {
        val amountWeight = 0.35
        val eventWeight = 0.65
        var value = eventConfidence.coerceIn(0.0, 1.0) * eventWeight + amountConfidence.coerceIn(0.0, 1.0) * amountWeight
        if (reviewRequired) value = minOf(value, 0.69)
        return value.coerceIn(0.0, 1.0)
    }

    /**
     * Parts are joined with "|" before hashing, so the same parts in the same order always yield
     * the same id.
     */
    private fun transactionId(vararg parts: String): String = "txn-" + sha256(parts.joinToString("|"), 12)
    /**
     * Ids are sorted first, so the same set of dedup ids gives the same review id whatever order
     * they arrive in; the reason is part of the hash, so different reasons on the same events stay
     * separate.
     */
    private fun reviewId(ids: List<String>, reason: String): String =
        "review-" + sha256(ids.sorted().joinToString("|") + "|" + reason, 10)

    /**
     * Amount, currency, provider and time are copied from the event when one is given, and are
     * null otherwise.
     */
    private fun review(
        related: List<String>,
        reason: String,
        proposedTransactionId: String?,
        event: DeduplicatedFinancialEvent?
    ): TransactionReviewItem = TransactionReviewItem(
        reviewId = reviewId(related, reason),
        relatedDedupIds = related.sorted(),
        proposedTransactionId = proposedTransactionId,
        reason = reason,
        amount = event?.primaryAmount?.amount,
        currency = event?.primaryAmount?.currency,
        provider = event?.financialProviderHint,
        occurredAtEpochMillis = event?.occurredAtEpochMillis
    )

    /** Hex of the first [bytes] bytes of the SHA-256 digest of [value]. */
    private fun sha256(value: String, bytes: Int): String {
        // Formatting with Locale.US keeps the hex digits ASCII, and %02x prints every byte,
        // negative ones included, as exactly two characters, so the output length is always twice
        // the requested byte count.
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        return digest.take(bytes).joinToString("") { "%02x".format(Locale.US, it) }
    }
}
