/*
 * Gathers what describes one recognition failure; the three trailing hints default to null.
 */
package com.galvidex.recognition.learning

data class FingerprintInput(
    val parserVersion: String,
    val structuralSeed: String,
    val failureReason: RecognitionFailureReason,
    val confidence: Double,
    val providerHint: String? = null,
    val transport: String? = null,
    val sourceSubsystem: String? = null,
)
