/*
 * Forwards each emitted session entity downstream after converting it to the domain session.
 */
package ru.galvidex.app.data

import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.DiagnosticSession

internal class DiagnosticSessionCollector(
    private val collector: FlowCollector<DiagnosticSession?>,
) : FlowCollector<DiagnosticSessionEntity?> {
    override suspend fun emit(value: DiagnosticSessionEntity?) = collector.emit(value = value?.toDomain())
}
