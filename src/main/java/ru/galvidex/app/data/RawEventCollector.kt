/*
 * Converts each emitted list of raw event entities into domain events, keeping order.
 */
package ru.galvidex.app.data

import kotlinx.coroutines.flow.FlowCollector
import ru.galvidex.app.domain.RawEvent

internal class RawEventCollector<T>(private val downstream: FlowCollector<List<RawEvent>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: a non-list fails here, wrong elements fail during mapping.
        @Suppress("UNCHECKED_CAST")
        downstream.emit((value as List<RawEventEntity>).map { it.toDomain() })
    }
}
