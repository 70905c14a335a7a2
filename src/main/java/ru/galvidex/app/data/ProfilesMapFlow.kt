/*
 * Adapts a flow of profile rows so that each collected list of rows is emitted as a list of domain
 * profiles.
 */
package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.BankProfile

class ProfilesMapFlow(
    private val flow: Flow<List<BankProfileEntity>>,
) : Flow<List<BankProfile>> {
    override suspend fun collect(collector: FlowCollector<List<BankProfile>>) =
        flow.collect(ProfilesMapCollector(collector))
}
