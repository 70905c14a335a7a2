package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.galvidex.app.domain.CorrectionExample

/** The captured correction examples, mapped to the domain model. */
class CorrectionExampleFlow(private val source: Flow<List<CorrectionExampleEntity>>) : Flow<List<CorrectionExample>> {
    /**
     * Each collect re-collects source; an empty source list yields an empty mapped list.
     */
    override suspend fun collect(collector: FlowCollector<List<CorrectionExample>>) = source.collect(CorrectionExampleCollector(collector))
}
