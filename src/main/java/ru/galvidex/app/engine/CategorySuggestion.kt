/*
 * One alternative category for a payment, with its score and a readable reason.
 */
package ru.galvidex.app.engine

data class CategorySuggestion(
    val categoryId: String,
    val score: Double,
    val reason: String,
)
