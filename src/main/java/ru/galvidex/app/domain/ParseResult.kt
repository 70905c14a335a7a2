/*
 * Closed set of parse outcomes: a matched candidate with adapter, rule and confidence, an ignored
 * reason code, or unrecognized with a bank profile.
 */
package ru.galvidex.app.domain

sealed interface ParseResult {
    data class Matched(
        val candidate: TransactionCandidate,
        val adapterId: String,
        val ruleId: String,
        val confidence: Double,
    ) : ParseResult

    data class Ignored(
        val reasonCode: String,
    ) : ParseResult

    data class Unrecognized(
        val reasonCode: String,
        val bankProfile: BankProfile,
        val confidence: Double,
    ) : ParseResult
}
