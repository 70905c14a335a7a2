/*
 * Diagnostic record naming a stage, its outcome and optional string details.
 */
package com.galvidex.recognition.integration

data class IntegrationDiagnosticEvent(
    val rawEventId: String?,
    val stage: String,
    val outcome: String,
    val details: Map<String, String> = emptyMap(),
)
