/*
 * Turns each fingerprint stat entity list into domain stats and emits the result to the wrapped
 * collector.
 */
package ru.galvidex.app.data

import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.FingerprintStat

internal class FingerprintStatCollector(
    private val collector: FlowCollector<List<FingerprintStat>>,
) : FlowCollector<List<FingerprintStatEntity>> {
    /**
     * Each incoming list produces exactly one mapped list downstream.
     */
    override suspend fun emit(value: List<FingerprintStatEntity>) = collector.emit(value = value.map {
        it.toDomain()
    })
}
