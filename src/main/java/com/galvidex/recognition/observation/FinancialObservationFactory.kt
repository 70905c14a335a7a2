/*
 * Turns one classified message into a FinancialObservation, or returns null when the message is
 * dropped. build runs its steps in a fixed order: the retention check, then status and direction,
 * then amount selection, then a candidate flag, then an assembly flag, then a weighted confidence.
 * After that it builds a fingerprint string, which also feeds a hashed id. Warnings and reasons
 * combine upstream results with the factory's own findings. A correlation record carries the
 * amount, card, merchant and reference ids, and the object keeps no state between calls.
 */
package com.galvidex.recognition.observation

import com.galvidex.recognition.entities.ExtractedEntities
import com.galvidex.recognition.intent.IntentClassification
import com.galvidex.recognition.intent.IntentDisposition
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.normalize.CanonicalText
import com.galvidex.recognition.roles.AmountResolutionResult
import com.galvidex.recognition.roles.AmountRole
import com.galvidex.recognition.source.ResolvedSourceContext
import com.galvidex.recognition.source.SourceContextInput
import com.galvidex.recognition.source.SourceSubsystem

import java.security.MessageDigest

import ru.galvidex.app.engine.TransactionReferences

object FinancialObservationFactory {

    fun build(
        rawEventId: String? = null,
        occurredAtEpochMillis: Long,
        canonical: CanonicalText,
        sourceInput: SourceContextInput,
        source: ResolvedSourceContext,
        intent: IntentClassification,
        entities: ExtractedEntities,
        amounts: AmountResolutionResult,
    ): FinancialObservation? {
        // Returns before any other work, so callers must handle null for NON_FINANCIAL intents and
        // for messages from excluded or unrecognised sources.
        if (!shouldRetain(sourceInput, source, intent)) return null

        val status = statusFor(intent.intent, intent.disposition)
        val direction = directionFor(intent)
        // Only the resolver's primary transaction counts as the transaction amount, and its
        // confidence is carried over unchanged.
        val transactionAmount = amounts.primaryTransaction?.let {
            ObservationAmount(it.money.amount, it.money.currency, it.moneyIndex, it.confidence)
        }
        // A fallback from choosePossibleAmount is kept for correlation but can never make
        // canCreate true, because canCreate checks transactionAmount rather than possibleAmount.
        val possibleAmount = transactionAmount ?: choosePossibleAmount(amounts)
        val merchant = chooseMerchant(entities)
        // All five conditions must hold. For example, a FINANCE message with a primary amount
        // still cannot create a candidate if the resolver marked that primary as ambiguous.
        val canCreate = source.subsystem == SourceSubsystem.FINANCE &&
            source.shouldRunFinancialPipeline &&
            intent.shouldCreateCandidate &&
            transactionAmount != null &&
            !amounts.ambiguousPrimary

        // The listed statuses always need assembly. For CONFIRMED, NEEDS_REVIEW and INFORMATIONAL,
        // assembly is needed only when no candidate can be created and the intent is not one of
        // the three notice-type intents.
        val requiresAssembly = when (status) {
            ObservationStatus.PENDING,
            ObservationStatus.CONFIRMATION_ONLY,
            ObservationStatus.DECLINED,
            ObservationStatus.FAILED,
            ObservationStatus.CANCELED,
            ObservationStatus.HELD,
            ObservationStatus.RELEASED -> true
            else -> !canCreate && intent.intent != MessageIntent.BALANCE_ONLY &&
                intent.intent != MessageIntent.CASHBACK_NOTICE &&
                intent.intent != MessageIntent.SECURITY_NOTICE
        }

        // The transaction confidence is passed ahead of the possible one, so it takes precedence
        // inside observationConfidence.
        val confidence = observationConfidence(
            source.confidence,
            intent.confidence,
            transactionAmount?.confidence,
            possibleAmount?.confidence,
            canCreate,
        )
        // Only the first extracted card feeds correlation; any others stay only in the cards list.
        val cardLast4 = entities.cards.firstOrNull()?.last4
        // The seed records structure, such as role names, counts and presence flags, not amounts
        // or merchant text. Two messages with the same shape but different values therefore share
        // a fingerprint. Evidence is sorted so its order does not change the seed, while roles
        // keep resolver order.
        val fingerprint = fingerprintSeed(
            transport = sourceInput.transport.name,
            ecosystem = source.ecosystem.name,
            subsystem = source.subsystem.name,
            provider = source.financialProviderHint ?: sourceInput.knownFinancialProviderHint,
            intent = intent.intent.name,
            status = status.name,
            roles = amounts.resolutions.map { it.role.name },
            moneyCount = entities.money.size,
            cardPresent = entities.cards.isNotEmpty(),
            merchantPresent = merchant != null,
            semanticEvidence = intent.semanticEvidence.map { it.name }.sorted(),
        )
        // Adding the raw event id, timestamp and canonical length to the fingerprint means
        // rebuilding the same event gives the same id.
        val id = stableObservationId(
            rawEventId = rawEventId,
            timestamp = occurredAtEpochMillis,
            transport = sourceInput.transport.name,
            provider = source.financialProviderHint ?: sourceInput.knownFinancialProviderHint,
            fingerprintSeed = fingerprint,
            canonicalLength = canonical.canonical.length,
        )
        // Upstream warnings come first, and duplicates are removed when the observation is
        // constructed.
        val warnings = buildList {
            addAll(amounts.warnings)
            if (amounts.ambiguousPrimary) add("Primary transaction amount is ambiguous")
            if (intent.shouldCreateCandidate && transactionAmount == null) add("Actionable intent has no safe primary amount")
            if (source.subsystem != SourceSubsystem.FINANCE && intent.shouldCreateCandidate) {
                add("Action-like semantics retained outside FINANCE subsystem; not bookable")
            }
        }
        // distinct keeps first occurrences, so source reasons stay ahead of intent reasons and the
        // factory's own lines.
        val reasons = buildList {
            addAll(source.reasons)
            addAll(intent.reasons)
            add("observation status=$status")
            if (transactionAmount != null) add("safe primary amount resolved")
            else if (possibleAmount != null) add("possible amount retained for temporal correlation only")
            if (canCreate) add("single observation is transaction-candidate safe")
            if (requiresAssembly) add("temporal assembly required")
        }.distinct()

        // Correlation uses possibleAmount, which equals the transaction amount whenever one
        // exists, so both candidate and non-candidate observations can be matched.
        return FinancialObservation(
            observationId = id,
            rawEventId = rawEventId,
            occurredAtEpochMillis = occurredAtEpochMillis,
            source = ObservationSource(
                transport = sourceInput.transport,
                ecosystem = source.ecosystem,
                subsystem = source.subsystem,
                financialProviderHint = source.financialProviderHint ?: sourceInput.knownFinancialProviderHint,
                packageName = sourceInput.packageName,
                sender = sourceInput.sender,
                channelId = sourceInput.channelId,
            ),
            intent = intent.intent,
            disposition = intent.disposition,
            status = status,
            direction = direction,
            intentConfidence = intent.confidence,
            sourceConfidence = source.confidence,
            observationConfidence = confidence,
            veto = intent.veto,
            money = amounts.resolutions,
            primaryAmount = transactionAmount,
            possibleAmount = possibleAmount,
            cards = entities.cards,
            merchantCandidates = entities.merchantCandidates,
            preferredMerchant = merchant,
            canCreateTransactionCandidate = canCreate,
            requiresTemporalAssembly = requiresAssembly,
            fingerprintSeed = fingerprint,
            correlation = ObservationCorrelation(
                providerHint = source.financialProviderHint ?: sourceInput.knownFinancialProviderHint,
                amount = possibleAmount?.amount,
                currency = possibleAmount?.currency,
                cardLast4 = cardLast4,
                merchantNormalized = merchant?.normalized,
                intent = intent.intent,
                direction = direction,
                occurredAtEpochMillis = occurredAtEpochMillis,
                referenceIds = TransactionReferences.extract(canonical.raw),
            ),
            reasons = reasons,
            warnings = warnings.distinct(),
        )
    }

    /**
     * The exclusion of MARKETPLACE, DELIVERY and PROMO is checked before the allow rules, so an
     * allowed source or a provider hint cannot keep those messages.
     */
    private fun shouldRetain(
        input: SourceContextInput,
        source: ResolvedSourceContext,
        intent: IntentClassification,
    ): Boolean {
        if (intent.intent == MessageIntent.NON_FINANCIAL) return false
        if (source.subsystem == SourceSubsystem.MARKETPLACE ||
            source.subsystem == SourceSubsystem.DELIVERY ||
            source.subsystem == SourceSubsystem.PROMO
        ) return false
        // Outside FINANCE and SECURITY, retention depends only on the input: an allowed source or
        // a non-blank provider hint.
        return source.subsystem == SourceSubsystem.FINANCE ||
            source.subsystem == SourceSubsystem.SECURITY ||
            input.sourceAllowed ||
            !input.knownFinancialProviderHint.isNullOrBlank()
    }

    /**
     * Listed intents map by intent alone; every other intent becomes CONFIRMED only when its
     * disposition is CREATE_CANDIDATE.
     */
    private fun statusFor(intent: MessageIntent, disposition: IntentDisposition): ObservationStatus = when (intent) {
        MessageIntent.AUTHORIZATION_REQUEST, MessageIntent.PENDING_OPERATION -> ObservationStatus.PENDING
        MessageIntent.GENERIC_CONFIRMATION -> ObservationStatus.CONFIRMATION_ONLY
        MessageIntent.DECLINED -> ObservationStatus.DECLINED
        MessageIntent.FAILED -> ObservationStatus.FAILED
        MessageIntent.CANCELED -> ObservationStatus.CANCELED
        MessageIntent.HOLD -> ObservationStatus.HELD
        MessageIntent.RELEASE -> ObservationStatus.RELEASED
        MessageIntent.BALANCE_ONLY, MessageIntent.CASHBACK_NOTICE, MessageIntent.SECURITY_NOTICE -> ObservationStatus.INFORMATIONAL
        MessageIntent.UNKNOWN_FINANCIAL -> ObservationStatus.NEEDS_REVIEW
        MessageIntent.NON_FINANCIAL -> ObservationStatus.INFORMATIONAL
        else -> if (disposition == IntentDisposition.CREATE_CANDIDATE) ObservationStatus.CONFIRMED else ObservationStatus.NEEDS_REVIEW
    }

    private fun directionFor(intent: IntentClassification): ObservationDirection {
        // Evidence is matched by exact enum name strings.
        val evidence = intent.semanticEvidence.map { it.name }.toSet()
        // Inflow evidence is checked first, so a message with both CREDITED and DEBIT evidence
        // comes out as INFLOW.
        if (evidence.contains("CREDITED") || evidence.contains("SALARY") || evidence.contains("TOP_UP") || evidence.contains("CASH_DEPOSIT")) return ObservationDirection.INFLOW
        if (evidence.contains("DEBIT") || evidence.contains("PURCHASE") || evidence.contains("PAYMENT") ||
            evidence.contains("CASH_WITHDRAWAL") || evidence.contains("REPAYMENT") || evidence.contains("FEE")
        ) return ObservationDirection.OUTFLOW
        // The intent is used only when no evidence name matched. For example, a REFUND with no
        // matching evidence becomes INFLOW.
        return when (intent.intent) {
            MessageIntent.PURCHASE, MessageIntent.PAYMENT, MessageIntent.DEBIT, MessageIntent.CASH_WITHDRAWAL,
            MessageIntent.CREDIT_PAYMENT, MessageIntent.FEE -> ObservationDirection.OUTFLOW
            MessageIntent.INCOME, MessageIntent.TOP_UP, MessageIntent.CASH_DEPOSIT, MessageIntent.REFUND -> ObservationDirection.INFLOW
            else -> ObservationDirection.UNKNOWN
        }
    }

    /**
     * Picks the highest-confidence resolution with the TRANSACTION_AMOUNT role; on ties,
     * maxByOrNull keeps the first one.
     */
    private fun choosePossibleAmount(amounts: AmountResolutionResult): ObservationAmount? {
        val transactionLike = amounts.resolutions
            .filter { it.role == AmountRole.TRANSACTION_AMOUNT }
            .maxByOrNull { it.confidence }
        if (transactionLike != null) {
            return ObservationAmount(
                amount = transactionLike.money.amount,
                currency = transactionLike.money.currency,
                moneyIndex = transactionLike.moneyIndex,
                confidence = transactionLike.confidence,
            )
        }
        // A lone amount without a transaction role is kept with capped confidence
        if (amounts.resolutions.size == 1) {
            // For example, a lone resolution at 0.9 is kept at 0.55, while one at 0.4 stays at
            // 0.4.
            val only = amounts.resolutions.single()
            return ObservationAmount(
                amount = only.money.amount,
                currency = only.money.currency,
                moneyIndex = only.moneyIndex,
                confidence = minOf(0.55, only.confidence),
            )
        }
        // Two or more resolutions without a transaction role yield no amount, since none can be
        // preferred.
        return null
    }

    /**
     * Blank merchant texts are skipped, and the result is null when no candidate remains.
     */
    private fun chooseMerchant(entities: ExtractedEntities) =
        entities.merchantCandidates.filter { it.text.isNotBlank() }.maxByOrNull { it.confidence }

    private fun observationConfidence(
        source: Double,
        intent: Double,
        transactionAmount: Double?,
        possibleAmount: Double?,
        canCreate: Boolean,
    ): Double {
        // When both amount confidences are null, a fixed 0.35 is used.
        val amount = transactionAmount ?: possibleAmount ?: 0.35
        // In both branches the weights sum to 1, so inputs between 0 and 1 stay in that range
        // before the cap. For example, with source 0.8, intent 0.9 and amount 0.7, the candidate
        // branch gives 0.2+0.36+0.245=0.805 and the other branch gives 0.24+0.495+0.105=0.84.
        return if (canCreate) {
            0.25 * source + 0.40 * intent + 0.35 * amount
        } else {
            0.30 * source + 0.55 * intent + 0.15 * amount
        }.coerceIn(0.0, 0.999)
    }

    /**
     * Fields are joined with '|' in a fixed order. The provider is upper-cased so letter case does
     * not alter the seed, and it becomes UNKNOWN when null.
     */
    private fun fingerprintSeed(
        transport: String,
        ecosystem: String,
        subsystem: String,
        provider: String?,
        intent: String,
        status: String,
        roles: List<String>,
        moneyCount: Int,
        cardPresent: Boolean,
        merchantPresent: Boolean,
        semanticEvidence: List<String>,
    ): String = listOf(
        "t=$transport",
        "eco=$ecosystem",
        "sub=$subsystem",
        "provider=${provider?.uppercase() ?: "UNKNOWN"}",
        "intent=$intent",
        "status=$status",
        "roles=${roles.joinToString(",")}",
        "money=$moneyCount",
        "card=$cardPresent",
        "merchant=$merchantPresent",
        "sem=${semanticEvidence.joinToString(",")}",
    ).joinToString("|")

    private fun stableObservationId(
        rawEventId: String?,
        timestamp: Long,
        transport: String,
        provider: String?,
        fingerprintSeed: String,
        canonicalLength: Int,
    ): String {
        // A null raw id or provider is replaced by a fixed placeholder, so the seed always has six
        // fields.
        val seed = listOf(
            rawEventId ?: "no-raw-id",
            timestamp.toString(),
            transport,
            provider ?: "unknown",
            fingerprintSeed,
            canonicalLength.toString(),
        ).joinToString("|")
        val digest = MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(Charsets.UTF_8))
        // Keeps the first 10 digest bytes, each formatted as two hex digits, giving "obs_"
        // followed by 20 characters.
        return "obs_" + digest.take(10).joinToString("") { "%02x".format(it) }
    }
}
