/*
 * Maps the set of semantic lexemes found in a message to one intent by walking a fixed priority
 * list of rules and returning at the first match. Text is first scanned into token evidence, and
 * the evidence overload does the work. Declines, failures, authorization codes, pending states,
 * holds and releases are checked before any action rule, so they win even when action words also
 * appear. Only the action rules return CREATE_CANDIDATE with veto false; every other path sets
 * veto true.
 */
package com.galvidex.recognition.intent

import com.galvidex.recognition.normalize.CanonicalText
import com.galvidex.recognition.semantics.FinancialLexicon
import com.galvidex.recognition.semantics.SemanticLexeme
import com.galvidex.recognition.semantics.SemanticTokenEvidence

object MessageIntentClassifier {

    /**
     * Any of these blocks the security-notice, balance-only and cashback-only paths and can make
     * an AUTH_CODE message an authorization request; REPAYMENT without CREDIT_LOAN counts as an
     * action yet matches no positive rule.
     */
    private val actionLexemes = setOf(
        SemanticLexeme.PURCHASE,
        SemanticLexeme.PAYMENT,
        SemanticLexeme.DEBIT,
        SemanticLexeme.CREDITED,
        SemanticLexeme.TOP_UP,
        SemanticLexeme.TRANSFER,
        SemanticLexeme.SBP,
        SemanticLexeme.CASH_WITHDRAWAL,
        SemanticLexeme.CASH_DEPOSIT,
        SemanticLexeme.REFUND,
        SemanticLexeme.REVERSAL,
        SemanticLexeme.FEE,
        SemanticLexeme.REPAYMENT,
        SemanticLexeme.SALARY,
    )

    /**
     * allowFuzzy is passed straight through to the scan.
     */
    fun classify(text: CanonicalText, allowFuzzy: Boolean = true): IntentClassification =
        classify(FinancialLexicon.scan(text, allowFuzzy))

    fun classify(evidence: List<SemanticTokenEvidence>): IntentClassification {
        // Only presence counts: repeated or reordered lexemes give the same result.
        val lexemes = evidence.map { it.match.semantic }.toSet()
        val financialAction = lexemes.any { it in actionLexemes }
        // EXECUTED or SUCCESS disables the authorization-request rule and raises TRANSFER
        // confidence.
        val executionEvidence = SemanticLexeme.EXECUTED in lexemes || SemanticLexeme.SUCCESS in lexemes

        // Both helpers attach the full lexeme set and a single reason; veto pairs OBSERVE_ONLY
        // with veto true.
        fun positive(intent: MessageIntent, confidence: Double, reason: String) =
            IntentClassification(intent, IntentDisposition.CREATE_CANDIDATE, confidence, lexemes, listOf(reason), false)

        fun veto(intent: MessageIntent, confidence: Double, reason: String) =
            IntentClassification(intent, IntentDisposition.OBSERVE_ONLY, confidence, lexemes, listOf(reason), true)

        // Negative outcomes take precedence over any action words.
        if (SemanticLexeme.DECLINED in lexemes)
            // Example: {PURCHASE, DECLINED} returns DECLINED at 0.995, never PURCHASE.
            return veto(MessageIntent.DECLINED, 0.995, "DECLINED marker overrides any purchase/payment/transfer words")

        if (SemanticLexeme.CANCELED in lexemes)
            return veto(MessageIntent.CANCELED, 0.99, "CANCELED marker means no completed transaction should be created")

        // Example: {NEGATION, EXECUTED} has no FAILED marker, so it gets 0.94; this runs before
        // executionEvidence is used, so that EXECUTED never counts as success.
        val failed = SemanticLexeme.FAILED in lexemes ||
            (SemanticLexeme.NEGATION in lexemes && SemanticLexeme.EXECUTED in lexemes)
        if (failed)
            return veto(MessageIntent.FAILED, if (SemanticLexeme.FAILED in lexemes) 0.99 else 0.94,
                if (SemanticLexeme.FAILED in lexemes) "FAILED marker detected" else "NEGATION + EXECUTED interpreted as failed operation")

        // AUTH_CODE also needs CONFIRM, SECURITY_WARNING or an action word, and no EXECUTED or
        // SUCCESS. Example: {AUTH_CODE, PURCHASE} gives 0.90, while {AUTH_CODE, PURCHASE, SUCCESS}
        // skips this and later becomes PURCHASE at 0.98.
        val authorizationRequest = SemanticLexeme.AUTH_CODE in lexemes && !executionEvidence &&
            (SemanticLexeme.CONFIRM in lexemes || SemanticLexeme.SECURITY_WARNING in lexemes || financialAction)
        if (authorizationRequest) {
            val confidence = if (SemanticLexeme.SECURITY_WARNING in lexemes || SemanticLexeme.CONFIRM in lexemes) 0.995 else 0.90
            return veto(MessageIntent.AUTHORIZATION_REQUEST, confidence,
                "AUTH_CODE without execution confirmation is an authorization request, not a completed transaction")
        }

        // PENDING, HOLD and RELEASE are tested in that order, so the first one present decides.
        if (SemanticLexeme.PENDING in lexemes)
            return veto(MessageIntent.PENDING_OPERATION, 0.97,
                "PENDING marker: retain as observation only until a later confirmation arrives")

        if (SemanticLexeme.HOLD in lexemes)
            return veto(MessageIntent.HOLD, 0.96, "HOLD/reservation is not treated as a final transaction at this stage")

        if (SemanticLexeme.RELEASE in lexemes)
            return veto(MessageIntent.RELEASE, 0.95, "Release/unblock event must be assembled with prior observations before accounting")

        // A warning beside an action word falls through to the positive rules; without one the
        // result is IGNORE, not OBSERVE_ONLY.
        if (SemanticLexeme.SECURITY_WARNING in lexemes && !financialAction)
            return IntentClassification(MessageIntent.SECURITY_NOTICE, IntentDisposition.IGNORE, 0.97, lexemes,
                listOf("Security warning without a completed financial action"), true)

        // The first positive marker wins: {REFUND, PURCHASE} is a REFUND, and {PURCHASE, FEE} is a
        // PURCHASE because FEE is tested last.
        if (SemanticLexeme.REFUND in lexemes)
            return positive(MessageIntent.REFUND, 0.99, "REFUND marker")
        if (SemanticLexeme.REVERSAL in lexemes)
            return positive(MessageIntent.REVERSAL, 0.98, "REVERSAL/STORNO marker")
        // CREDIT_LOAN without REPAYMENT matches no positive rule.
        if (SemanticLexeme.CREDIT_LOAN in lexemes && SemanticLexeme.REPAYMENT in lexemes)
            return positive(MessageIntent.CREDIT_PAYMENT, 0.99, "CREDIT_LOAN + REPAYMENT")
        if (SemanticLexeme.CASH_WITHDRAWAL in lexemes)
            return positive(MessageIntent.CASH_WITHDRAWAL, 0.99, "cash withdrawal marker")
        if (SemanticLexeme.CASH_DEPOSIT in lexemes)
            return positive(MessageIntent.CASH_DEPOSIT, 0.99, "cash deposit marker")
        // SBP counts as a transfer; the reason names SBP whenever it occurs.
        if (SemanticLexeme.TRANSFER in lexemes || SemanticLexeme.SBP in lexemes)
            return positive(MessageIntent.TRANSFER, if (executionEvidence) 0.99 else 0.95,
                if (SemanticLexeme.SBP in lexemes) "SBP/transfer marker" else "TRANSFER marker")
        // SALARY sets 0.99 and the reason even when CREDITED is also present.
        if (SemanticLexeme.CREDITED in lexemes || SemanticLexeme.SALARY in lexemes)
            return positive(MessageIntent.INCOME, if (SemanticLexeme.SALARY in lexemes) 0.99 else 0.97,
                if (SemanticLexeme.SALARY in lexemes) "SALARY/crediting marker" else "CREDITED marker")
        if (SemanticLexeme.TOP_UP in lexemes)
            return positive(MessageIntent.TOP_UP, 0.97, "TOP_UP marker")
        if (SemanticLexeme.PURCHASE in lexemes)
            return positive(MessageIntent.PURCHASE, 0.98, "PURCHASE marker")
        if (SemanticLexeme.PAYMENT in lexemes)
            return positive(MessageIntent.PAYMENT, 0.96, "PAYMENT marker")
        if (SemanticLexeme.DEBIT in lexemes)
            return positive(MessageIntent.DEBIT, 0.96, "DEBIT marker")
        if (SemanticLexeme.FEE in lexemes)
            return positive(MessageIntent.FEE, 0.93, "standalone FEE marker")

        // Reached only after no positive rule matched; a leftover action lexeme such as lone
        // REPAYMENT skips this and the cashback rule.
        val balanceOnly = (SemanticLexeme.BALANCE in lexemes || SemanticLexeme.AVAILABLE in lexemes) && !financialAction
        if (balanceOnly)
            return IntentClassification(MessageIntent.BALANCE_ONLY, IntentDisposition.OBSERVE_ONLY, 0.97, lexemes,
                listOf("Balance/available funds detected without transaction action"), true)

        val cashbackOnly = (SemanticLexeme.CASHBACK in lexemes || SemanticLexeme.BONUS in lexemes) && !financialAction
        if (cashbackOnly)
            return IntentClassification(MessageIntent.CASHBACK_NOTICE, IntentDisposition.OBSERVE_ONLY, 0.94, lexemes,
                listOf("Cashback/bonus notice without a primary transaction action"), true)

        // Example: {SUCCESS} or {REPAYMENT, EXECUTED} ends here at 0.80.
        if (executionEvidence)
            return IntentClassification(MessageIntent.GENERIC_CONFIRMATION, IntentDisposition.OBSERVE_ONLY,
                0.80, lexemes, listOf("Execution/success marker without enough action semantics; temporal assembler may resolve it"), true)

        // Example: NEGATION or CONFIRM alone lands here at 0.45.
        if (lexemes.isNotEmpty())
            return IntentClassification(MessageIntent.UNKNOWN_FINANCIAL, IntentDisposition.NEEDS_REVIEW,
                0.45, lexemes, listOf("Financial lexemes exist but no safe intent rule matched"), true)

        // Only an empty scan gets here, so the empty evidence set equals lexemes.
        return IntentClassification(MessageIntent.NON_FINANCIAL, IntentDisposition.IGNORE, 0.99,
            emptySet(), listOf("No financial semantic evidence"), true)
    }
}
