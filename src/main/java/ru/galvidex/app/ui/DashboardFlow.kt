/*
 * Exposes a stream of dashboard states. Each time any of the given flows emits, the latest values
 * from all of them go to a fresh DashboardStateCombiner, which emits the resulting state.
 */
package ru.galvidex.app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

internal class DashboardFlow(
    private val flows: List<Flow<*>>,
    private val viewModel: GalviDexViewModel,
) : Flow<DashboardState> {
    override suspend fun collect(collector: FlowCollector<DashboardState>) {
        // combineTransform waits until every flow has emitted at least once. It passes the values
        // in the same order as the flows list, and the combiner reads them by that index.
        combineTransform<Any?, DashboardState>(flows) { values ->
            DashboardStateCombiner(viewModel)(this, values)
        }.collect(collector)
    }
}
