/*
 * Gathers the fixed string ids of the built-in spending categories as compile-time constants, so
 * they work in when branches and annotations.
 */
package ru.galvidex.app.domain

object SystemCategoryIds {
    const val GROCERIES = "groceries"
    const val CAFE = "cafe"
    const val TRANSPORT = "transport"
    const val SHOPPING = "shopping"
    const val SUBSCRIPTIONS = "subscriptions"
    const val ENTERTAINMENT = "entertainment"
    const val HEALTH = "health"
    const val EDUCATION = "education"
    const val TRAVEL = "travel"
    const val HOME = "home"
    const val BEAUTY = "beauty"
    const val PETS = "pets"
    const val TAXES = "taxes"
    const val CASH = "cash"
    const val TRANSFERS = "transfers"
    const val CREDIT = "credit"
    /**
     * OTHER and UNCATEGORIZED are different strings, so id comparisons treat them as separate
     * categories.
     */
    const val OTHER = "other"
    const val UNCATEGORIZED = "uncategorized"
}
