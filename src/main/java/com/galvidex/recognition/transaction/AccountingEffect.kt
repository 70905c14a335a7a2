/*
 * Selects how a final transaction feeds expense and income totals.
 */
package com.galvidex.recognition.transaction

enum class AccountingEffect {
    COUNTS_AS_EXPENSE,
    COUNTS_AS_INCOME,
    REDUCES_EXPENSE,
    EXCLUDED_INTERNAL_TRANSFER,
    REVIEW_ONLY,
}
