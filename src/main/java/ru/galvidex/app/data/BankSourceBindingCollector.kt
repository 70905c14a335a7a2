/*
 * Converts each emitted entity list into domain bindings and forwards it to the wrapped collector.
 */
package ru.galvidex.app.data

import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.BankSourceBinding

internal class BankSourceBindingCollector(
    private val collector: FlowCollector<List<BankSourceBinding>>,
) : FlowCollector<List<BankSourceBindingEntity>> {
    /**
     * The mapped list keeps the order and size of the incoming list.
     */
    override suspend fun emit(value: List<BankSourceBindingEntity>) = collector.emit(value = value.map {
        it.toDomain()
    })
}
