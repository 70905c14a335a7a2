/*
 * Records a semantic lexeme's side, token distance and numeric contribution as role evidence.
 */
package com.galvidex.recognition.roles

import com.galvidex.recognition.semantics.SemanticLexeme

data class AmountRoleEvidence(
    val semantic: SemanticLexeme,
    val side: EvidenceSide,
    val tokenDistance: Int,
    val contribution: Double,
)
