package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.galvidex.app.domain.FingerprintStat

/**
 * A live stream of fingerprint statistics, mapped to the domain model.
 */
class FingerprintStatFlow(private val source: Flow<List<FingerprintStatEntity>>) : Flow<List<FingerprintStat>> {
    /**
     * Cold: nothing runs until collected, and each source emission passes through
     * FingerprintStatCollector.
     */
    override suspend fun collect(collector: FlowCollector<List<FingerprintStat>>) =
        source.collect(FingerprintStatCollector(collector))
}
