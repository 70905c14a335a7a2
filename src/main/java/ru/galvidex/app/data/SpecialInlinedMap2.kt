package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.BankSourceBinding

/**
 * Each collect call collects sourceP0 again, wrapping the downstream collector in the mapping
 * collector.
 */
internal class SpecialInlinedMap2(
    private val sourceP0: Flow<List<BankSourceBindingEntity>>,
) : Flow<List<BankSourceBinding>> {
    override suspend fun collect(collector: FlowCollector<List<BankSourceBinding>>) =
        sourceP0.collect(collector = SpecialInlinedMap2Collector(collector = collector))
}
