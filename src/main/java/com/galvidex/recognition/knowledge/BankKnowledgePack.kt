/*
 * Describes one bank as data: identity, support level, and the aliases, SMS senders, packages,
 * title and channel hints, lexemes, ignore phrases and quirks.
 */
package com.galvidex.recognition.knowledge

import com.galvidex.recognition.semantics.SemanticLexeme

/**
 * Every collection defaults to empty, so only id, displayName and supportLevel are required;
 * extraLexemes maps each string key to one SemanticLexeme.
 */
data class BankKnowledgePack(
    val id: String,
    val displayName: String,
    val supportLevel: BankSupportLevel,
    val aliases: Set<String> = emptySet(),
    val smsSenders: Set<String> = emptySet(),
    val packages: Set<BankPackageHint> = emptySet(),
    val titleHints: Set<String> = emptySet(),
    val channelHints: Set<String> = emptySet(),
    val extraLexemes: Map<String, SemanticLexeme> = emptyMap(),
    val hardIgnorePhrases: Set<String> = emptySet(),
    val quirks: Set<BankQuirk> = emptySet()
)
