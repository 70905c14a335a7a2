package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** How many correction examples are captured: the size of each emitted list. */
class CorrectionCountFlow(private val source: Flow<List<CorrectionExampleEntity>>) : Flow<Int> {
    /**
     * Emits once per source list, even when the size repeats.
     */
    override suspend fun collect(collector: FlowCollector<Int>) = source.collect(CorrectionCountCollector(collector))
}
