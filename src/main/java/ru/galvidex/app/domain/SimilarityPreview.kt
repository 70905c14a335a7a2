/*
 * Pairs an optional rule id with a count of matching history items.
 */
package ru.galvidex.app.domain

data class SimilarityPreview(
    val ruleId: Long?,
    val matchingHistoryCount: Int,
)
