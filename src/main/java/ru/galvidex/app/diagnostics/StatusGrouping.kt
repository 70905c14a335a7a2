/*
 * Supplies a Grouping keyed by each map's status entry, for use with eachCount, fold and similar
 * grouping operations.
 */
package ru.galvidex.app.diagnostics

import kotlin.collections.Grouping

// Groups diagnostic records by their "status" entry.
class StatusGrouping(private val source: Iterable<Map<String, Any?>>) : Grouping<Map<String, Any?>, String> {
    override fun sourceIterator(): Iterator<Map<String, Any?>> = source.iterator()
    /**
     * A missing or null status becomes the key "null".
     */
    override fun keyOf(element: Map<String, Any?>): String = element["status"].toString()
}
