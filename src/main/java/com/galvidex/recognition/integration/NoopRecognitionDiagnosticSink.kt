/*
 * Diagnostic sink that discards every event it is given, doing nothing.
 */
package com.galvidex.recognition.integration

object NoopRecognitionDiagnosticSink : RecognitionDiagnosticSink {
    override fun record(event: IntegrationDiagnosticEvent) = Unit
}
