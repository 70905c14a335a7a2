/*
 * Bridges category entity lists to a collector of expense categories, mapping the items one by
 * one.
 */
package ru.galvidex.app.data

import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.ExpenseCategory

internal class ExpenseCategoryCollector(
    private val collector: FlowCollector<List<ExpenseCategory>>,
) : FlowCollector<List<CategoryEntity>> {
    /**
     * The whole list is mapped before the downstream emit is called.
     */
    override suspend fun emit(value: List<CategoryEntity>) = collector.emit(value = value.map {
        it.toDomain()
    })
}
