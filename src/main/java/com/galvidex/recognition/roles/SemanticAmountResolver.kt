/*
 * Assigns a role such as transaction amount, balance, fee or cashback to each money candidate in a
 * canonicalized message, then picks at most one as the primary transaction amount. resolve calls
 * resolveOne for each candidate. resolveOne cuts a character window on each side, bounded by the
 * neighbouring candidates. scanNearest turns the nearest tokens into lexicon matches, and
 * applySemanticEvidence weights each match into a score for one role. Intent-based bonuses are
 * added before the top role and its confidence are chosen. Scoring state lives only inside each
 * call; the object holds just constants and the intent set.
 */
package com.galvidex.recognition.roles

import com.galvidex.recognition.entities.ExtractedEntities
import com.galvidex.recognition.entities.MoneyCandidate
import com.galvidex.recognition.intent.IntentClassification
import com.galvidex.recognition.intent.IntentDisposition
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.normalize.CanonicalText
import com.galvidex.recognition.normalize.TextCanonicalizer
import com.galvidex.recognition.semantics.FinancialLexicon
import com.galvidex.recognition.semantics.SemanticLexeme
import kotlin.math.max
import kotlin.math.min

object SemanticAmountResolver {

    /**
     * One lexicon hit near an amount before weighting. tokenDistance is 1 for the token next to
     * the amount and counts every scanned token, matched or not.
     */
    private data class LocalSemanticEvidence(
        val semantic: SemanticLexeme,
        val side: EvidenceSide,
        val tokenDistance: Int,
        val lexemeConfidence: Double,
    )

    /**
     * Returns a resolution for every candidate, in candidate order, even when the intent rules out
     * a transaction. Only the primary index depends on the intent and on the confidence gap
     * between the two best transaction candidates.
     */
    fun resolve(
        text: CanonicalText,
        entities: ExtractedEntities,
        intent: IntentClassification,
        allowFuzzy: Boolean = true,
    ): AmountResolutionResult {
        if (entities.money.isEmpty()) {
            return AmountResolutionResult(emptyList(), null, false, listOf("No money candidates"))
        }
        /**
         * The index lets resolveOne find the neighbouring candidates whose spans bound its context
         * windows.
         */
        val moneyResolutions = entities.money.mapIndexed { index, money ->
            resolveOne(text, entities, index, money, intent, allowFuzzy)
        }

        if (
            intent.disposition != IntentDisposition.CREATE_CANDIDATE ||
            intent.intent !in actionableIntents
        ) {
            return AmountResolutionResult(
                resolutions = moneyResolutions,
                primaryTransactionMoneyIndex = null,
                ambiguousPrimary = false,
                warnings = listOf("Intent ${intent.intent} does not permit transaction creation"),
            )
        }

        /**
         * Results that resolveOne left as UNKNOWN never pass, since their role is not
         * TRANSACTION_AMOUNT and their confidence stays at or below 0.49.
         */
        val primaryCandidates = moneyResolutions
            .filter {
                it.role == AmountRole.TRANSACTION_AMOUNT &&
                    it.confidence >= MIN_PRIMARY_CONFIDENCE
            }
            .sortedByDescending { it.confidence }

        if (primaryCandidates.isEmpty()) {
            return AmountResolutionResult(
                resolutions = moneyResolutions,
                primaryTransactionMoneyIndex = null,
                ambiguousPrimary = false,
                warnings = listOf("No safely resolved transaction amount"),
                )
        }

        val best = primaryCandidates.first()
        val second = primaryCandidates.getOrNull(1)
        /**
         * A near tie leaves no primary rather than guessing. Confidences 0.84 and 0.75 differ by
         * 0.09, under 0.12, so the result is ambiguous and the index is null.
         */
        val ambiguous = second != null && best.confidence - second.confidence < PRIMARY_MARGIN

        return AmountResolutionResult(
            resolutions = moneyResolutions,
            primaryTransactionMoneyIndex = if (ambiguous) null else best.moneyIndex,
            ambiguousPrimary = ambiguous,
            warnings = if (ambiguous) {
                listOf("Multiple transaction-amount candidates are too close")
            } else {
                emptyList()
            },
        )
    }

    private fun resolveOne(
        text: CanonicalText,
        entities: ExtractedEntities,
        index: Int,
        money: MoneyCandidate,
        classification: IntentClassification,
        allowFuzzyLexicon: Boolean,
    ): MoneyRoleResolution {
        val scores = LinkedHashMap<AmountRole, Double>()
        val evidence = ArrayList<AmountRoleEvidence>()

        // Windows stop at the end of the previous amount and the start of the next, so one
        // amount's words are not read as context for its neighbour. This assumes entities.money is
        // sorted by position with non-overlapping spans inside text.canonical; otherwise substring
        // can throw.
        val previousEnd = entities.money.getOrNull(index - 1)
            ?.span
            ?.endExclusive
            ?: 0
        val nextStart = entities.money.getOrNull(index + 1)
            ?.span
            ?.start
            ?: text.canonical.length

        val leftWindow = text.canonical.substring(
            max(previousEnd, money.span.start - LOCAL_WINDOW_CHARS),
            money.span.start,
        )
        val rightWindow = text.canonical.substring(
            money.span.endExclusive,
            min(nextStart, money.span.endExclusive + LOCAL_WINDOW_CHARS),
        )

        val leftEvidence = scanNearest(
            raw = leftWindow,
            side = EvidenceSide.LEFT,
            allowFuzzyLexicon = allowFuzzyLexicon,
        )
        val rightEvidence = scanNearest(
            raw = rightWindow,
            side = EvidenceSide.RIGHT,
            allowFuzzyLexicon = allowFuzzyLexicon,
        )

        (leftEvidence + rightEvidence).forEach { localEvidence ->
            applySemanticEvidence(localEvidence, scores, evidence)
        }

        // A lone amount gets 5.2 with no local words: score 5.2, margin 5.2, confidence 0.45 +
        // 0.347×0.38 + 0.65×0.17 ≈ 0.69, enough to become primary. With several amounts, 2.2 alone
        // stays under MIN_ROLE_SCORE and needs local evidence. tokenDistance 99 marks
        // message-level evidence.
        if (
            classification.disposition == IntentDisposition.CREATE_CANDIDATE &&
            classification.intent in actionableIntents
        ) {
            val contextualFallback = if (entities.money.size == 1) 5.2 else 2.2
            addScore(scores, AmountRole.TRANSACTION_AMOUNT, contextualFallback)
            evidence += AmountRoleEvidence(
                semantic = intentFallbackSemantic(classification.intent),
                side = EvidenceSide.MESSAGE,
                tokenDistance = 99,
                contribution = contextualFallback,
            )
        }

        // These intent bonuses add score without an evidence entry, so the evidence list does not
        // account for them.
        if (classification.intent == MessageIntent.BALANCE_ONLY) {
            addScore(scores, AmountRole.BALANCE, 5.0)
        }

        if (classification.intent == MessageIntent.CASHBACK_NOTICE) {
            addScore(scores, AmountRole.CASHBACK_AMOUNT, 5.0)
        }

        // sortedByDescending is stable, so on equal scores the role first inserted into the
        // LinkedHashMap ranks first. With one role present, secondScore is 0 and the margin is the
        // whole score.
        val ordered = scores.entries.sortedByDescending { it.value }
        val best = ordered.firstOrNull()
        val secondScore = ordered.getOrNull(1)?.value ?: 0.0

        if (best == null || best.value < MIN_ROLE_SCORE) {
            return MoneyRoleResolution(
                moneyIndex = index,
                money = money,
                role = AmountRole.UNKNOWN,
                confidence = 0.25,
                roleScores = scores.toMap(),
                evidence = evidence,
                reason = "No strong local semantic role evidence",
            )
        }

        val margin = best.value - secondScore
        val baseConfidence = scoreToConfidence(best.value, margin)
        // A close race becomes UNKNOWN only when the leader is also weak. Scores 6.5 and 6.0
        // (margin 0.5) give UNKNOWN, while 7.5 and 7.2 keep the leader.
        val finalRole = if (margin < ROLE_MARGIN && best.value < 7.0) {
            AmountRole.UNKNOWN
        } else {
            best.key
        }
        // The 0.49 cap keeps UNKNOWN results below MIN_PRIMARY_CONFIDENCE.
        val confidence = if (finalRole == AmountRole.UNKNOWN) {
            min(baseConfidence, 0.49)
        } else {
            baseConfidence
        }

        return MoneyRoleResolution(
            moneyIndex = index,
            money = money,
            role = finalRole,
            confidence = confidence,
            roleScores = scores.toMap(),
            evidence = evidence,
            reason = if (finalRole == AmountRole.UNKNOWN) {
                "Top role scores are too close: ${ordered.take(3)}"
            } else {
                "Best role ${best.key} score=${"%.2f".format(best.value)} margin=${"%.2f".format(margin)}"
            },
        )
    }

    private fun scanNearest(
        raw: String,
        side: EvidenceSide,
        allowFuzzyLexicon: Boolean,
    ): List<LocalSemanticEvidence> {
        // The slice is canonicalized again because a window can start or end mid-word.
        val localCanonical = TextCanonicalizer.canonicalize(raw)
        val tokens = localCanonical.tokens
        if (tokens.isEmpty()) return emptyList()

        // Keeps the eight tokens nearest the amount. The left list is reversed so that index 0 is
        // the token touching the amount on either side.
        val selectedTokens = if (side == EvidenceSide.LEFT) {
            tokens.takeLast(MAX_CONTEXT_TOKENS)
        } else {
            tokens.take(MAX_CONTEXT_TOKENS)
        }
        val ordered = if (side == EvidenceSide.LEFT) {
            selectedTokens.asReversed()
        } else {
            selectedTokens
        }

        return ordered.mapIndexedNotNull { index, token ->
            val match = FinancialLexicon.matchToken(token, allowFuzzyLexicon)
                ?: return@mapIndexedNotNull null
            LocalSemanticEvidence(
                semantic = match.semantic,
                side = side,
                tokenDistance = index + 1,
                lexemeConfidence = match.confidence,
            )
        }
    }

    /**
     * Lexemes whose ordinal has no branch return early and leave scores and output unchanged.
     */
    private fun applySemanticEvidence(
        evidence: LocalSemanticEvidence,
        scores: MutableMap<AmountRole, Double>,
        output: MutableList<AmountRoleEvidence>,
    ) {
        // Branches are keyed by SemanticLexeme ordinal.
        val (role, baseWeight) = when (evidence.semantic.ordinal) {
            15 -> AmountRole.AVAILABLE_BALANCE to 15.0
            14 -> AmountRole.BALANCE to 14.0
            12 -> AmountRole.CASHBACK_AMOUNT to 15.0
            11 -> AmountRole.FEE_AMOUNT to 15.0
            17 -> AmountRole.DEBT_AMOUNT to 15.0
            16 -> AmountRole.LIMIT_AMOUNT to 15.0
            18 -> AmountRole.MINIMUM_PAYMENT_AMOUNT to 16.0
            13 -> AmountRole.BONUS_AMOUNT to 14.0
            22 -> AmountRole.INTEREST_AMOUNT to 12.0
            in 0..10, 20, 21, 37 ->
                AmountRole.TRANSACTION_AMOUNT to when (evidence.semantic) {
                    SemanticLexeme.AMOUNT_LABEL -> 7.0
                    else -> 12.0
                }

            else -> return
        }
        // With weight 15 on the right at distance 2 and lexeme confidence 1.0, the contribution is
        // 15 × 0.62 × 1/1.36 ≈ 6.84. The same hit directly to the left gives 15. Distance 3 decays
        // to 1/1.72 ≈ 0.58.
        val sideMultiplier = if (evidence.side == EvidenceSide.LEFT) 1.0 else 0.62
        val decay = 1.0 / (1.0 + ((evidence.tokenDistance - 1) * DISTANCE_DECAY))
        val contribution = baseWeight * sideMultiplier * decay * evidence.lexemeConfidence

        addScore(scores, role, contribution)
        output += AmountRoleEvidence(
            semantic = evidence.semantic,
            side = evidence.side,
            tokenDistance = evidence.tokenDistance,
            contribution = contribution,
        )
    }

    private fun addScore(
        scores: MutableMap<AmountRole, Double>,
        role: AmountRole,
        amount: Double,
    ) {
        // A role seen for the first time starts from 0.0, so repeated hits for one role add up.
        scores[role] = (scores[role] ?: 0.0) + amount
    }

    private fun scoreToConfidence(
        score: Double,
        margin: Double,
    ): Double {
        // Score adds up to 0.38 and margin up to 0.17 on a 0.45 floor. Score 12 with margin 4
        // gives 0.45 + 0.8×0.38 + 0.5×0.17 ≈ 0.839. Full strengths would reach 1.0 before the
        // clamp to 0.995.
        val scoreStrength = (score / 15.0).coerceIn(0.0, 1.0)
        val marginStrength = (margin / 8.0).coerceIn(0.0, 1.0)
        return (0.45 + scoreStrength * 0.38 + marginStrength * 0.17).coerceIn(0.0, 0.995)
    }

    /**
     * Chooses the lexeme recorded on the fallback evidence, naming the intent that earned the
     * bonus.
     */
    private fun intentFallbackSemantic(intent: MessageIntent): SemanticLexeme = when (intent) {
        MessageIntent.PURCHASE -> SemanticLexeme.PURCHASE
        MessageIntent.PAYMENT -> SemanticLexeme.PAYMENT
        MessageIntent.DEBIT -> SemanticLexeme.DEBIT
        MessageIntent.TRANSFER -> SemanticLexeme.TRANSFER
        MessageIntent.INCOME -> SemanticLexeme.CREDITED
        MessageIntent.TOP_UP -> SemanticLexeme.TOP_UP
        MessageIntent.REFUND -> SemanticLexeme.REFUND
        MessageIntent.REVERSAL -> SemanticLexeme.REVERSAL
        MessageIntent.CASH_WITHDRAWAL -> SemanticLexeme.CASH_WITHDRAWAL
        MessageIntent.CASH_DEPOSIT -> SemanticLexeme.CASH_DEPOSIT
        MessageIntent.CREDIT_PAYMENT -> SemanticLexeme.REPAYMENT
        MessageIntent.FEE -> SemanticLexeme.FEE
        else -> SemanticLexeme.AMOUNT_LABEL
    }

    /**
     * Only these intents, together with a CREATE_CANDIDATE disposition, give the transaction
     * fallback in resolveOne and allow a primary amount in resolve.
     */
    private val actionableIntents = setOf(
        MessageIntent.PURCHASE,
        MessageIntent.PAYMENT,
        MessageIntent.DEBIT,
        MessageIntent.TRANSFER,
        MessageIntent.INCOME,
        MessageIntent.TOP_UP,
        MessageIntent.REFUND,
        MessageIntent.REVERSAL,
        MessageIntent.CASH_WITHDRAWAL,
        MessageIntent.CASH_DEPOSIT,
        MessageIntent.CREDIT_PAYMENT,
        MessageIntent.FEE,
    )

    /**
     * The character and token limits bound how far from an amount a word can count. MIN_ROLE_SCORE
     * and ROLE_MARGIN apply to raw role scores; PRIMARY_MARGIN and MIN_PRIMARY_CONFIDENCE apply to
     * confidences in 0 to 0.995.
     */
    private const val LOCAL_WINDOW_CHARS = 100
    private const val MAX_CONTEXT_TOKENS = 8
    private const val DISTANCE_DECAY = 0.36
    private const val MIN_ROLE_SCORE = 2.5
    private const val ROLE_MARGIN = 0.7
    private const val PRIMARY_MARGIN = 0.12
    private const val MIN_PRIMARY_CONFIDENCE = 0.62
}
