package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.galvidex.app.domain.RawEvent

/** A live stream of raw events, mapped to the domain model. */
class RawEventFlow(private val source: Flow<List<RawEventEntity>>) : Flow<List<RawEvent>> {
    /**
     * Each source list is fully mapped before emitting, keeping source order.
     */
    override suspend fun collect(collector: FlowCollector<List<RawEvent>>) = source.collect(RawEventCollector(collector))
}
