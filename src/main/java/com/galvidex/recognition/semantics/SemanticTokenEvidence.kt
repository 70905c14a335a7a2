/*
 * Ties a lexeme match back to its token's position and original text.
 */
package com.galvidex.recognition.semantics

data class SemanticTokenEvidence(
    val tokenIndex: Int,
    val originalToken: String,
    val match: LexemeMatch
)
