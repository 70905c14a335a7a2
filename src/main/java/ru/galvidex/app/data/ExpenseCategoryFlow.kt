package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.ExpenseCategory

/**
 * Collecting this flow collects source once per call and converts every emitted category list.
 */
internal class ExpenseCategoryFlow(
    private val source: Flow<List<CategoryEntity>>,
) : Flow<List<ExpenseCategory>> {
    override suspend fun collect(collector: FlowCollector<List<ExpenseCategory>>) =
        source.collect(collector = ExpenseCategoryCollector(collector = collector))
}
