package ru.galvidex.app.data

import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.BankProfile

/** Converts table rows to domain profiles inside the repository Flow pipeline. */
class ProfilesMapCollector(
    private val collector: FlowCollector<List<BankProfile>>,
) : FlowCollector<List<BankProfileEntity>> {
    /**
     * Each upstream list is mapped whole and emitted once, so an empty list emits an empty list.
     */
    override suspend fun emit(value: List<BankProfileEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
