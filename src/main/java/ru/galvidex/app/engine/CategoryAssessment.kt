/*
 * Holds the outcome of picking a spending category for a payment, and turns its score into a
 * Russian confidence label.
 */
package ru.galvidex.app.engine

data class CategoryAssessment(
    val categoryId: String? = null,
    val score: Double = 0.0,
    val reason: String = "Недостаточно сведений о назначении платежа",
    val suggestions: List<CategorySuggestion> = emptyList(),
) {
    /**
     * A missing or "uncategorized" id gives "Не определена" whatever the score; otherwise a score
     * of 0.7 gives "Средняя".
     */
    val level: String
        get() = when {
            categoryId == null || categoryId == "uncategorized" -> "Не определена"
            score >= 0.85 -> "Высокая"
            score >= 0.65 -> "Средняя"
            else -> "Низкая"
        }
}
