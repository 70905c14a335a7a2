/*
 * Result of classifying one message: intent, disposition, confidence, the lexemes seen as
 * evidence, and reasons.
 */
package com.galvidex.recognition.intent

import com.galvidex.recognition.semantics.SemanticLexeme

data class IntentClassification(
    val intent: MessageIntent,
    val disposition: IntentDisposition,
    val confidence: Double,
    val semanticEvidence: Set<SemanticLexeme>,
    val reasons: List<String>,
    val veto: Boolean,
) {
    /**
     * A CREATE_CANDIDATE disposition still yields false when veto is set.
     */
    val shouldCreateCandidate: Boolean
        get() = disposition == IntentDisposition.CREATE_CANDIDATE && !veto
}
