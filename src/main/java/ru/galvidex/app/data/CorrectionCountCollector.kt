/*
 * Forwards the size of each upstream list downstream as an Int.
 */
package ru.galvidex.app.data

import kotlinx.coroutines.flow.FlowCollector

internal class CorrectionCountCollector<T>(private val downstream: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that are not lists throw ClassCastException.
        downstream.emit((value as List<*>).size)
    }
}
