package ru.galvidex.app.diagnostics

import kotlin.collections.Grouping

import ru.galvidex.app.data.CorrectionExampleEntity

// Groups correction examples by the name of their reason.
class ReasonGrouping(private val source: Iterable<CorrectionExampleEntity>) : Grouping<CorrectionExampleEntity, String> {
    override fun sourceIterator(): Iterator<CorrectionExampleEntity> = source.iterator()
    /**
     * Examples whose reasons share the same name land in one group.
     */
    override fun keyOf(element: CorrectionExampleEntity): String = element.reason.name
}
