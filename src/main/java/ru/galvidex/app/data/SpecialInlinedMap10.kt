package ru.galvidex.app.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import ru.galvidex.app.domain.DiagnosticSession

/**
 * Each collect call collects sourceP0 anew and maps every entity it emits before passing it on.
 */
internal class SpecialInlinedMap10(
    private val sourceP0: Flow<DiagnosticSessionEntity?>,
) : Flow<DiagnosticSession?> {
    override suspend fun collect(collector: FlowCollector<DiagnosticSession?>) =
        sourceP0.collect(collector = SpecialInlinedMap10Collector(collector = collector))
}
