package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.ClassificationRule

/**
 * The downstream collector sees exactly one mapped rule list for each list source emits.
 */
internal class ClassificationRuleFlow(
    private val source: Flow<List<ClassificationRuleEntity>>,
) : Flow<List<ClassificationRule>> {
    override suspend fun collect(collector: FlowCollector<List<ClassificationRule>>) =
        source.collect(collector = ClassificationRuleCollector(collector = collector))
}
