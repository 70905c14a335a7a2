/*
 * Immutable value record for one recognition observation: a nullable raw event id, timestamp,
 * classification strings, a Double confidence, three boolean flags and a structural fingerprint
 * string.
 */
package ru.galvidex.app.data

data class RecognitionObservationEntity(
    val observationId: String,
    val rawEventId: Long?,
    val occurredAt: Long,
    val transport: String,
    val provider: String?,
    val intent: String,
    val status: String,
    val direction: String,
    val confidence: Double,
    val canCreateCandidate: Boolean,
    val requiresTemporalAssembly: Boolean,
    val isOpen: Boolean,
    val structuralFingerprint: String,
)
