package com.galvidex.recognition.integration

/**
 * Record returns nothing, so callers cannot learn whether an event was kept.
 */
interface RecognitionDiagnosticSink {
    fun record(event: IntegrationDiagnosticEvent)
}
