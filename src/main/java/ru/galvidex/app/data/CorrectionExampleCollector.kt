/*
 * Converts each emitted list of correction entities into a list of domain examples, keeping order.
 */
package ru.galvidex.app.data

import kotlinx.coroutines.flow.FlowCollector
import ru.galvidex.app.domain.CorrectionExample

internal class CorrectionExampleCollector<T>(private val downstream: FlowCollector<List<CorrectionExample>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The element type is unchecked, so elements are only type-checked when mapped.
        @Suppress("UNCHECKED_CAST")
        downstream.emit((value as List<CorrectionExampleEntity>).map { it.toDomain() })
    }
}
