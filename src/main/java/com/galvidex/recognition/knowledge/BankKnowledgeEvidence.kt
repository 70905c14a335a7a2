/*
 * Holds the outcome of matching one bank provider: its score, whether its hint is flagged safe,
 * which identifying hint matched, added semantic lexemes and reasons.
 */
package com.galvidex.recognition.knowledge

import com.galvidex.recognition.semantics.SemanticLexeme

/**
 * Match fields default to null and collections to empty, so only the hints that matched need be
 * given.
 */
data class BankKnowledgeEvidence(
    val providerId: String,
    val displayName: String,
    val score: Double,
    val providerHintSafe: Boolean,
    val matchedPackage: String? = null,
    val matchedSender: String? = null,
    val matchedTitleHint: String? = null,
    val matchedChannelHint: String? = null,
    val matchedAlias: String? = null,
    val extraSemanticHints: Set<SemanticLexeme> = emptySet(),
    val hardIgnoreMatched: Boolean = false,
    val reasons: List<String> = emptyList()
)
