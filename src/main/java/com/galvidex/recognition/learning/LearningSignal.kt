/*
 * Records one fingerprint at a time, uncorrected and without a correction kind by default.
 */
package com.galvidex.recognition.learning

data class LearningSignal(
    val fingerprint: StructuralFingerprint,
    val occurredAtEpochMillis: Long,
    val corrected: Boolean = false,
    val correctionKind: CorrectionKind? = null,
)
