/*
 * As a fun interface, any lambda taking an IntegrationDiagnosticEvent can serve as sink.
 */
package com.galvidex.recognition.integration

fun interface RecognitionDiagnosticSink {
    fun record(event: IntegrationDiagnosticEvent)
}
