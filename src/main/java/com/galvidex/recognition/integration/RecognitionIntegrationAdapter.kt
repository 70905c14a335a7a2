/*
 * Chooses which recognizer's output a caller shows for one window of captured events, driven by
 * RecognitionFeatureFlags.mode. recognizeWindow runs the legacy port, the v4 pipeline, or both. It
 * then builds a RecognitionWindowResult holding the selected projections, each engine's raw
 * output, v4 traces, open observations and a routingReason string. Open observations returned by
 * one call can be passed back as carryOpenObservations on the next. In the fallback mode,
 * shouldUseSafeFallback picks the engine through an ordered series of checks, and two projection
 * helpers map each engine's output onto AppTransactionProjection.
 */
package com.galvidex.recognition.integration

import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.source.SourceSubsystem
import com.galvidex.recognition.transaction.AccountingEffect
import com.galvidex.recognition.transaction.FinalTransaction
import com.galvidex.recognition.transaction.FinalTransactionType

/**
 * Routes a window of captured events to the legacy (v3) recognizer and/or the v4 pipeline
 * according to the feature flags, and projects the selected result into app transactions.
 */
class RecognitionIntegrationAdapter(
    private val v4: RecognitionV4Pipeline = RecognitionV4Pipeline(),
    private val legacy: LegacyRecognizerPort? = null
) {
    fun recognizeWindow(
        events: List<CapturedFinancialEnvelope>,
        carryOpenObservations: List<FinancialObservation> = emptyList(),
        nowEpochMillis: Long,
        ownedProviderIds: Set<String>,
        flags: RecognitionFeatureFlags
    ): RecognitionWindowResult {
        // V3_ONLY returns before v4 runs, so carryOpenObservations come back unchanged and no
        // traces or review count are produced.
        if (flags.mode == RecognitionMode.V3_ONLY) {
            // With no legacy port configured the list is empty and selectedEngine becomes NONE.
            val legacyTx = legacy?.recognize(events).orEmpty()
            return RecognitionWindowResult(
                selectedEngine = if (legacyTx.isEmpty()) SelectedEngine.NONE else SelectedEngine.V3,
                selectedTransactions = legacyTx.map { legacyProjection(it) },
                v4Transactions = emptyList(),
                legacyTransactions = legacyTx,
                openObservations = carryOpenObservations,
                eventTraces = emptyList(),
                reviewCount = 0,
                fallbackUsed = false,
                routingReason = "V3_ONLY feature flag"
            )
        }

        // The pending time-to-live comes from the flags rather than being fixed here.
        val v4Result = v4.processWindow(
            events = events,
            carryOpenObservations = carryOpenObservations,
            nowEpochMillis = nowEpochMillis,
            ownedProviderIds = ownedProviderIds,
            pendingTtlMillis = flags.pendingTtlMillis
        )
        // Lookup from observation to raw event, used to trace each v4 transaction back to its
        // events; if two observations share an id, associate keeps the last one.
        val rawEventIdByObservationId = v4Result.observations.associate { it.observationId to it.rawEventId }
        val v4Transactions = v4Result.transactions.map { it.projectForApp(rawEventIdByObservationId) }
        // Legacy runs only in the two modes that may show or return its output; V4_PRIMARY never
        // calls it, so its result has an empty legacyTransactions.
        val legacyTransactions = if (flags.mode == RecognitionMode.V4_SHADOW || flags.mode == RecognitionMode.V4_PRIMARY_WITH_SAFE_V3_FALLBACK) {
            legacy?.recognize(events).orEmpty()
        } else emptyList()
        return when (flags.mode) {
            // Users see only legacy projections, but v4 output is still returned in v4Transactions
            // and eventTraces.
            RecognitionMode.V4_SHADOW -> RecognitionWindowResult(
                selectedEngine = if (legacyTransactions.isEmpty()) SelectedEngine.NONE else SelectedEngine.V3,
                selectedTransactions = legacyTransactions.map { legacyProjection(it) },
                v4Transactions = v4Transactions,
                legacyTransactions = legacyTransactions,
                openObservations = v4Result.openObservations,
                eventTraces = v4Result.traces,
                reviewCount = v4Result.reviewCount,
                fallbackUsed = false,
                routingReason = "v4 shadow: v3 remains user-visible"
            )
            RecognitionMode.V4_PRIMARY -> RecognitionWindowResult(
                selectedEngine = if (v4Transactions.isEmpty()) SelectedEngine.NONE else SelectedEngine.V4,
                selectedTransactions = v4Transactions,
                v4Transactions = v4Transactions,
                legacyTransactions = emptyList(),
                openObservations = v4Result.openObservations,
                eventTraces = v4Result.traces,
                reviewCount = v4Result.reviewCount,
                fallbackUsed = false,
                routingReason = "v4 primary"
            )
            // Legacy output is selected only when the first element of the pair is true; the
            // second element becomes routingReason in both branches.
            RecognitionMode.V4_PRIMARY_WITH_SAFE_V3_FALLBACK -> {
                val fallback = shouldUseSafeFallback(v4Result, events, legacyTransactions)
                if (fallback.first) {
                    // selectedEngine is V3 unconditionally here because the fallback check already
                    // returns false for an empty legacy list.
                    RecognitionWindowResult(
                        selectedEngine = SelectedEngine.V3,
                        selectedTransactions = legacyTransactions.map { legacyProjection(it) },
                        v4Transactions = v4Transactions,
                        legacyTransactions = legacyTransactions,
                        openObservations = v4Result.openObservations,
                        eventTraces = v4Result.traces,
                        reviewCount = v4Result.reviewCount,
                        fallbackUsed = true,
                        routingReason = fallback.second
                    )
                } else {
                    RecognitionWindowResult(
                        selectedEngine = if (v4Transactions.isEmpty()) SelectedEngine.NONE else SelectedEngine.V4,
                        selectedTransactions = v4Transactions,
                        v4Transactions = v4Transactions,
                        legacyTransactions = legacyTransactions,
                        openObservations = v4Result.openObservations,
                        eventTraces = v4Result.traces,
                        reviewCount = v4Result.reviewCount,
                        fallbackUsed = false,
                        routingReason = fallback.second
                    )
                }
            }
            // Unreachable because V3_ONLY returned earlier; the branch only makes the when
            // exhaustive.
            RecognitionMode.V3_ONLY -> error("handled above")
        }
    }

    /**
     * Checks run in order and the first match decides. Legacy output wins only when all of these
     * hold: legacy found something, v4 produced no transactions, nothing awaits review or a later
     * event, and no event fails the source check. In addition, no trace may veto, and v4 must have
     * produced traces, none of which can create a candidate.
     */
    private fun shouldUseSafeFallback(
        v4Result: RecognitionV4Pipeline.V4Window,
        events: List<CapturedFinancialEnvelope>,
        legacyTransactions: List<LegacyProjectedTransaction>
    ): Pair<Boolean, String> {
        if (legacyTransactions.isEmpty()) return false to "no legacy candidate"
        if (v4Result.transactions.isNotEmpty()) return false to "v4 produced transaction(s)"
        if (v4Result.reviewCount > 0) return false to "v4 review/ambiguity blocks legacy fallback"
        if (v4Result.openObservations.isNotEmpty()) return false to "pending temporal observation blocks legacy fallback"
        // One event with sourceAllowed false and a null or blank knownProviderHint blocks fallback
        // for the whole window.
        if (events.any { !it.sourceAllowed && it.knownProviderHint.isNullOrBlank() }) return false to "untrusted source blocks legacy fallback"
        val eventById = events.associateBy { it.rawEventId }
        // Any hard stop vetoes the fallback, except a non-financial unknown-subsystem trace from a trusted event.
        val hasExplicitVeto = v4Result.traces.any { trace ->
            trace.hardStop &&
                (
                    trace.subsystem == SourceSubsystem.MARKETPLACE ||
                        trace.subsystem == SourceSubsystem.DELIVERY ||
                        trace.subsystem == SourceSubsystem.PROMO ||
                        trace.intent in setOf(
                            MessageIntent.AUTHORIZATION_REQUEST,
                            MessageIntent.DECLINED,
                            MessageIntent.FAILED,
                            MessageIntent.CANCELED,
                            MessageIntent.PENDING_OPERATION,
                            MessageIntent.SECURITY_NOTICE
                        ) ||
                        (
                            if (trace.intent == MessageIntent.NON_FINANCIAL &&
                                trace.subsystem == SourceSubsystem.UNKNOWN
                            ) {
                                // A trace whose rawEventId matches no event in the window counts
                                // as a veto through the elvis default. A matched event vetoes only
                                // if it fails the same source test as above.
                                eventById[trace.rawEventId]?.let { event ->
                                    !event.sourceAllowed && event.knownProviderHint.isNullOrBlank()
                                } ?: true
                            } else {
                                // Any other hard-stop trace, whatever its intent or subsystem,
                                // vetoes.
                                true
                            }
                        )
                    )
        }
        return if (hasExplicitVeto) {
            false to "v4 explicit veto/non-financial subsystem/ambiguity blocks legacy fallback"
        } else {
            // At least one trace is required, because with no traces noCandidateTrace is false.
            // Example: two traces whose observations are null or have
            // canCreateTransactionCandidate false give true, while a single candidate-capable
            // observation gives false.
            val noCandidateTrace = v4Result.traces.isNotEmpty() && v4Result.traces.none { it.observation?.canCreateTransactionCandidate == true }
            (if (noCandidateTrace) true else false) to if (noCandidateTrace) {
                "safe v3 fallback: v4 has no decision and no veto/review/pending state"
            } else {
                "fallback conditions not met"
            }
        }
    }

    /**
     * Observation ids missing from the map or mapped to null are dropped, and duplicates collapse.
     * Example: evidence o1, o2, o3, with o1 and o2 mapped to e1 and o3 mapped to null, yields
     * [e1].
     */
    private fun FinalTransaction.projectForApp(rawEventIdByObservationId: Map<String, String?>): AppTransactionProjection =
        AppTransactionProjection(
            stableId = transactionId,
            amount = amount,
            currency = currency,
            type = type,
            direction = direction,
            accountingEffect = accountingEffect,
            provider = provider,
            counterpartyProvider = counterpartyProvider,
            merchant = merchantNormalized,
            cardLast4 = cardLast4,
            occurredAtEpochMillis = occurredAtEpochMillis,
            confidence = confidence,
            reviewRequired = reviewRequired,
            internalTransferGroupId = internalTransferGroupId,
            sourceRawEventIds = evidenceObservationIds.mapNotNull { rawEventIdByObservationId[it] }.distinct()
        )

    /**
     * Legacy transactions supply no review flag, counterparty, transfer group or event ids, so
     * those fields are fixed to false, null or empty, and the accounting effect is derived from
     * the type alone.
     */
    private fun legacyProjection(tx: LegacyProjectedTransaction): AppTransactionProjection =
        AppTransactionProjection(
            stableId = tx.legacyId,
            amount = tx.amount,
            currency = tx.currency,
            type = tx.type,
            direction = tx.direction,
            accountingEffect = when (tx.type) {
                // Income-like types count as income, so CASH_DEPOSIT maps to COUNTS_AS_INCOME; any
                // type not listed here falls to COUNTS_AS_EXPENSE.
                FinalTransactionType.INCOME,
                FinalTransactionType.INCOMING_TRANSFER,
                FinalTransactionType.CASH_DEPOSIT -> AccountingEffect.COUNTS_AS_INCOME
                FinalTransactionType.REFUND -> AccountingEffect.REDUCES_EXPENSE
                FinalTransactionType.INTERNAL_TRANSFER -> AccountingEffect.EXCLUDED_INTERNAL_TRANSFER
                // UNKNOWN maps to REVIEW_ONLY, although reviewRequired below is still set to
                // false.
                FinalTransactionType.UNKNOWN -> AccountingEffect.REVIEW_ONLY
                else -> AccountingEffect.COUNTS_AS_EXPENSE
            },
            provider = tx.provider,
            counterpartyProvider = null,
            merchant = tx.merchant,
            cardLast4 = tx.cardLast4,
            occurredAtEpochMillis = tx.occurredAtEpochMillis,
            confidence = tx.confidence,
            reviewRequired = false,
            internalTransferGroupId = null,
            sourceRawEventIds = emptyList()
        )
}
