/*
 * Orders transactions newest first by occurredAt.
 */
package ru.galvidex.app.ui

import ru.galvidex.app.domain.TrackedTransaction

class OccurredAtDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val left = a as TrackedTransaction
        val right = b as TrackedTransaction
        // Passing right before left reverses the natural order, so later times sort first.
        return compareValues(right.occurredAt, left.occurredAt)
    }
}
