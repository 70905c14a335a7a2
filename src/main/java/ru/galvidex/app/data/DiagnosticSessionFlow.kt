package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.DiagnosticSession

/**
 * Each collect call collects source anew and maps every entity it emits before passing it on.
 */
internal class DiagnosticSessionFlow(
    private val source: Flow<DiagnosticSessionEntity?>,
) : Flow<DiagnosticSession?> {
    override suspend fun collect(collector: FlowCollector<DiagnosticSession?>) =
        source.collect(collector = DiagnosticSessionCollector(collector = collector))
}
