/*
 * Pairs one category id and label with its color and amount.
 */
package ru.galvidex.app.domain

data class CategoryBreakdown(
    val categoryId: String,
    val label: String,
    val colorArgb: Long,
    val amountMinor: Long,
)
