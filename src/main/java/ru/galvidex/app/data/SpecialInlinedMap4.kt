package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.ClassificationRule

/**
 * The downstream collector sees exactly one mapped rule list for each list sourceP0 emits.
 */
internal class SpecialInlinedMap4(
    private val sourceP0: Flow<List<ClassificationRuleEntity>>,
) : Flow<List<ClassificationRule>> {
    override suspend fun collect(collector: FlowCollector<List<ClassificationRule>>) =
        sourceP0.collect(collector = SpecialInlinedMap4Collector(collector = collector))
}
