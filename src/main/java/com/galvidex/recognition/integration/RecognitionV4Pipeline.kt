/*
 * Turns captured notification or message envelopes into final transactions in two levels.
 * parseSingle runs one envelope through text canonicalisation, bank knowledge lookup, intent
 * classification, source resolution, amount resolution and observation building, and returns a
 * trace. processWindow parses a batch this way and merges the resulting observations with ones
 * carried in from earlier. It then runs the merged set through temporal assembly, deduplication,
 * internal-transfer matching and transaction building. Every stage reports a count or outcome to
 * the diagnostic sink, and the sink has no effect on the results.
 */
package com.galvidex.recognition.integration

import com.galvidex.recognition.assembler.TemporalEventAssembler
import com.galvidex.recognition.dedup.DeduplicationEngineV4
import com.galvidex.recognition.entities.EntityExtractor
import com.galvidex.recognition.intent.IntentDisposition
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.intent.MessageIntentClassifier
import com.galvidex.recognition.normalize.TextCanonicalizer
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.observation.FinancialObservationFactory
import com.galvidex.recognition.observation.ObservationDirection
import com.galvidex.recognition.roles.SemanticAmountResolver
import com.galvidex.recognition.source.SourceContextInput
import com.galvidex.recognition.source.SourceContextResolver
import com.galvidex.recognition.source.SourceSubsystem
import com.galvidex.recognition.transaction.FinalTransaction
import com.galvidex.recognition.transaction.TransactionBuilderV4
import com.galvidex.recognition.transaction.TransactionReviewItem
import com.galvidex.recognition.transfer.InternalTransferMatcherV4
import com.galvidex.recognition.transfer.OwnerNameMatcher
import com.galvidex.recognition.knowledge.BankKnowledgeRegistry

/**
 * Holds no state between calls apart from its constructor arguments, so each window depends only
 * on what is passed in. ownerFullName defaults to an empty string and is handed unchanged to
 * OwnerNameMatcher for every observation.
 */
class RecognitionV4Pipeline(
    private val knowledge: BankKnowledgeRegistry = BankKnowledgeRegistry(),
    private val diagnostics: RecognitionDiagnosticSink = NoopRecognitionDiagnosticSink,
    private val ownerFullName: String = ""
) {

    /**
     * Result of one window. openObservations are the observations the assembler left unresolved,
     * which the caller can pass back as carryOpenObservations on the next call. reviewCount always
     * equals reviews.size.
     */
    data class V4Window(
        val transactions: List<FinalTransaction>,
        val observations: List<FinancialObservation>,
        val openObservations: List<FinancialObservation>,
        val traces: List<SingleEventRecognitionTrace>,
        val reviewCount: Int,
        val reviews: List<TransactionReviewItem>
    )

    /**
     * Stages run in a fixed order, and each stage reads the output of the one before it. Every
     * stage from assembly onward receives the same merged, time-sorted observation list, not only
     * the events. pendingTtlMillis defaults to ten minutes, which is 600,000 ms.
     */
    fun processWindow(
        events: List<CapturedFinancialEnvelope>,
        carryOpenObservations: List<FinancialObservation> = emptyList(),
        nowEpochMillis: Long,
        ownedProviderIds: Set<String>,
        pendingTtlMillis: Long = 10 * 60_000L
    ): V4Window {
        /**
         * Each envelope yields exactly one trace, so traces lines up one-to-one with events,
         * including events that were hard-stopped.
         */
        val traces = events.map { parseSingle(it) }
        /**
         * Only null observations are dropped here. A trace can carry an observation and still be
         * marked hardStop (for example on an intent veto), and that observation goes on into
         * assembly.
         */
        val newObservations = traces.mapNotNull { it.observation }
        // Carried-over observations come first, so they win over re-parsed duplicates.
        val observations = (carryOpenObservations + newObservations)
            .distinctBy { it.observationId }
            .sortedBy { it.occurredAtEpochMillis }

        /**
         * Works on the merged list sorted by occurrence time. Anything still pending is returned
         * as openObservations rather than being lost.
         */
        val assembly = TemporalEventAssembler.assemble(
            observations = observations,
            nowEpochMillis = nowEpochMillis,
            pendingTtlMillis = pendingTtlMillis
        )
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = null,
                stage = "TEMPORAL_ASSEMBLY",
                outcome = "DONE",
                details = mapOf(
                    "events" to assembly.events.size.toString(),
                    "open" to assembly.openObservations.size.toString()
                )
            )
        )

        /**
         * Deduplication receives the assembled events together with the full observation list, so
         * it can look up each event's source observations.
         */
        val afterDedup = DeduplicationEngineV4.deduplicate(assembly.events, observations)
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = null,
                stage = "DEDUP_V4",
                outcome = "DONE",
                details = mapOf(
                    "events" to afterDedup.events.size.toString(),
                    "auditPairs" to afterDedup.audit.size.toString()
                )
            )
        )

        /**
         * ownedProviderIds tells the matcher which providers belong to the owner. Pairs it cannot
         * settle are counted under "review" in the diagnostic.
         */
        val transfers = InternalTransferMatcherV4.match(
            events = afterDedup.events,
            observations = observations,
            ownedProviderIds = ownedProviderIds
        )
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = null,
                stage = "INTERNAL_TRANSFER_V4",
                outcome = "DONE",
                details = mapOf(
                    "groups" to transfers.groups.size.toString(),
                    "review" to transfers.needsReview.size.toString()
                )
            )
        )

        /**
         * Uses the events after deduplication, not the raw assembly output. This keeps collapsed
         * duplicates from turning into separate transactions.
         */
        val built = TransactionBuilderV4.build(
            events = afterDedup.events,
            transferBatch = transfers,
            observations = observations
        )
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = null,
                stage = "TRANSACTION_BUILDER_V4",
                outcome = "DONE",
                details = mapOf(
                    "transactions" to built.transactions.size.toString(),
                    "review" to built.reviews.size.toString()
                )
            )
        )

        /**
         * Returns the merged observations, including the carried ones, so a caller can see
         * everything this window considered.
         */
        return V4Window(
            transactions = built.transactions,
            observations = observations,
            openObservations = assembly.openObservations,
            traces = traces,
            reviewCount = built.reviews.size,
            reviews = built.reviews
        )
    }

    /**
     * Per-event pipeline. It always returns a trace and never throws on its own account. A null
     * observation means the event was stopped or filtered at some step.
     */
    fun parseSingle(event: CapturedFinancialEnvelope): SingleEventRecognitionTrace {
        val canonical = TextCanonicalizer.canonicalize(event.rawText)
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = event.rawEventId,
                stage = "CANONICALIZER",
                outcome = "OK",
                details = mapOf("length" to canonical.canonical.length.toString())
            )
        )

        // This is the input exactly as captured, before any provider hint from the knowledge
        // registry has been applied.
        val sourceInput0 = SourceContextInput(
            transport = event.transport,
            packageName = event.packageName,
            sender = event.sender,
            channelId = event.channelId,
            title = event.title,
            subText = event.subText,
            sourceAllowed = event.sourceAllowed,
            knownFinancialProviderHint = event.knownProviderHint
        )
        // The resolution is computed from the unhinted input. It is used only for diagnostics and
        // for the leading entries of the trace's reasons.
        val knowledgeResolution = knowledge.resolve(
            input = sourceInput0,
            text = canonical
        )
        // This hinted input is the one every later stage sees, both the source resolver and the
        // observation factory.
        val sourceInput = knowledge.applyProviderHint(
            input = sourceInput0,
            text = canonical
        )
        // When no provider or candidate is found, the diagnostic records an empty provider and a
        // score of "0".
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = event.rawEventId,
                stage = "BANK_KNOWLEDGE",
                outcome = "DONE",
                details = mapOf(
                    "provider" to (knowledgeResolution.providerHint ?: ""),
                    "score" to (knowledgeResolution.best?.score?.toString() ?: "0")
                )
            )
        )

        val messageIntent = MessageIntentClassifier.classify(canonical)
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = event.rawEventId,
                stage = "MESSAGE_INTENT",
                outcome = messageIntent.intent.name,
                details = mapOf(
                    "disposition" to messageIntent.disposition.name,
                    "veto" to messageIntent.veto.toString()
                )
            )
        )

        // Source resolution takes the intent into account, so the intent must be classified before
        // this call.
        val source = SourceContextResolver.resolve(
            input = sourceInput,
            text = canonical,
            intent = messageIntent
        )
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = event.rawEventId,
                stage = "SOURCE_CONTEXT",
                outcome = source.subsystem.name,
                details = mapOf(
                    "provider" to (source.financialProviderHint ?: ""),
                    "pipeline" to source.shouldRunFinancialPipeline.toString()
                )
            )
        )

        // Early exit that skips entity and amount work entirely. The trace carries no warnings,
        // and its reasons leave out the knowledge registry's reasons.
        if (messageIntent.intent == MessageIntent.NON_FINANCIAL ||
            source.subsystem in setOf(SourceSubsystem.MARKETPLACE, SourceSubsystem.DELIVERY, SourceSubsystem.PROMO)
        ) {
            return SingleEventRecognitionTrace(
                rawEventId = event.rawEventId,
                intent = messageIntent.intent,
                subsystem = source.subsystem,
                provider = source.financialProviderHint,
                observation = null,
                hardStop = true,
                hardStopReason = "non-financial source/message",
                reasons = (messageIntent.reasons + source.reasons).distinct(),
                warnings = emptyList()
            )
        }

        // Amount resolution needs the extracted entities and the intent, so it must run after both
        // of them.
        val entities = EntityExtractor.extract(canonical)
        val amountResolution = SemanticAmountResolver.resolve(canonical, entities, messageIntent)
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = event.rawEventId,
                stage = "ENTITY_AMOUNT",
                outcome = "DONE",
                details = mapOf(
                    "moneyCount" to entities.money.size.toString(),
                    "primary" to (amountResolution.primaryTransaction?.money?.amount?.toPlainString() ?: ""),
                    "ambiguous" to amountResolution.ambiguousPrimary.toString()
                )
            )
        )

        // The factory can return null, and a null result reaches the hard-stop check below as
        // "observation filtered".
        val obs0 = FinancialObservationFactory.build(
            rawEventId = event.rawEventId,
            occurredAtEpochMillis = event.occurredAtEpochMillis,
            canonical = canonical,
            sourceInput = sourceInput,
            source = source,
            intent = messageIntent,
            entities = entities,
            amounts = amountResolution
        )
        // Owner matching reads the raw title and body joined by a newline, with a null title
        // dropped, rather than the canonical text. Directions other than OUTFLOW and INFLOW are
        // passed as null.
        val obs = obs0?.let {
            val ownerResult = OwnerNameMatcher.resolve(
                fullName = ownerFullName,
                text = listOf(event.title, event.rawText).filterNotNull().joinToString("\n"),
                outgoing = when (it.direction) {
                    ObservationDirection.OUTFLOW -> true
                    ObservationDirection.INFLOW -> false
                    else -> null
                }
            )
            it.copy(ownerNameEvidence = ownerResult)
        }
        // Checks run in priority order and the first match wins. For example, a vetoed intent
        // whose amount is also ambiguous reports "intent veto/ignore". A non-null obs can still be
        // hard-stopped by either of the first two checks.
        val hardStopReason = when {
            messageIntent.veto || messageIntent.disposition == IntentDisposition.IGNORE -> "intent veto/ignore"
            amountResolution.ambiguousPrimary -> "ambiguous primary amount"
            obs == null -> "observation filtered"
            else -> null
        }
        diagnostics.record(
            IntegrationDiagnosticEvent(
                rawEventId = event.rawEventId,
                stage = "OBSERVATION",
                outcome = if (obs == null) "NONE" else "CREATED",
                details = mapOf("hardStop" to (hardStopReason != null).toString())
            )
        )

        // Reasons are joined in the order knowledge, source, intent, observation. distinct keeps
        // the first occurrence of each, so repeated reasons keep their earliest position.
        return SingleEventRecognitionTrace(
            rawEventId = event.rawEventId,
            intent = messageIntent.intent,
            subsystem = source.subsystem,
            provider = source.financialProviderHint,
            observation = obs,
            hardStop = hardStopReason != null,
            hardStopReason = hardStopReason,
            reasons = (knowledgeResolution.best?.reasons.orEmpty() + source.reasons + messageIntent.reasons + obs?.reasons.orEmpty()).distinct(),
            warnings = (amountResolution.warnings + obs?.warnings.orEmpty()).distinct()
        )
    }
}
