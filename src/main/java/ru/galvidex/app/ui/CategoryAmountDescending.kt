/*
 * Orders category breakdowns from largest to smallest amountMinor by comparing the operands in
 * swapped order.
 */
package ru.galvidex.app.ui

import ru.galvidex.app.domain.CategoryBreakdown

internal class CategoryAmountDescending : Comparator<CategoryBreakdown> {
    override fun compare(a: CategoryBreakdown, b: CategoryBreakdown): Int = b.amountMinor.compareTo(a.amountMinor)
}
