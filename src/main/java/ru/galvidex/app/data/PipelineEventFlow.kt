package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.galvidex.app.domain.PipelineEvent

/** A live stream of pipeline events, mapped to the domain model. */
class PipelineEventFlow(private val source: Flow<List<PipelineEventEntity>>) : Flow<List<PipelineEvent>> {
    /**
     * Unbuffered: the source waits while downstream handles each mapped list.
     */
    override suspend fun collect(collector: FlowCollector<List<PipelineEvent>>) = source.collect(PipelineEventCollector(collector))
}
