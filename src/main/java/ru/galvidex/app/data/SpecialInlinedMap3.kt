package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.ExpenseCategory

/**
 * Collecting this flow collects sourceP0 once per call and converts every emitted category list.
 */
internal class SpecialInlinedMap3(
    private val sourceP0: Flow<List<CategoryEntity>>,
) : Flow<List<ExpenseCategory>> {
    override suspend fun collect(collector: FlowCollector<List<ExpenseCategory>>) =
        sourceP0.collect(collector = SpecialInlinedMap3Collector(collector = collector))
}
