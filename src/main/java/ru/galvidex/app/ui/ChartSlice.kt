/*
 * Holds one chart slice: its label, amount, color and the category ids it covers.
 */
package ru.galvidex.app.ui

data class ChartSlice(
    val label: String,
    val amount: Long,
    val color: Long,
    val categoryIds: Set<String>,
)
