/*
 * Maps every rule entity list to domain rules, then hands the new list downstream.
 */
package ru.galvidex.app.data

import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.ClassificationRule

internal class ClassificationRuleCollector(
    private val collector: FlowCollector<List<ClassificationRule>>,
) : FlowCollector<List<ClassificationRuleEntity>> {
    /**
     * An empty incoming list is forwarded as an empty list.
     */
    override suspend fun emit(value: List<ClassificationRuleEntity>) = collector.emit(value = value.map {
        it.toDomain()
    })
}
