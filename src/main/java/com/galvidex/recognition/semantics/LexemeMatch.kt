/*
 * Records how a normalized token matched a semantic lexeme form, with method, confidence and
 * optional edit distance.
 */
package com.galvidex.recognition.semantics

data class LexemeMatch(
    val semantic: SemanticLexeme,
    val normalizedToken: String,
    val matchedForm: String,
    val method: LexemeMatchMethod,
    val confidence: Double,
    val editDistance: Int? = null
)
