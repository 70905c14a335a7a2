package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.BankSourceBinding

/**
 * Each collect call collects source again, wrapping the downstream collector in the mapping
 * collector.
 */
internal class BankSourceBindingFlow(
    private val source: Flow<List<BankSourceBindingEntity>>,
) : Flow<List<BankSourceBinding>> {
    override suspend fun collect(collector: FlowCollector<List<BankSourceBinding>>) =
        source.collect(collector = BankSourceBindingCollector(collector = collector))
}
