/*
 * Holds one user correction keyed by a fingerprint: optional before and after type and direction,
 * change flags for amount and internal transfer, and an epoch-millisecond timestamp.
 */
package com.galvidex.recognition.learning

data class UserCorrectionLabel(
    val fingerprint: String,
    val correctionKind: CorrectionKind,
    val beforeType: String? = null,
    val afterType: String? = null,
    val beforeDirection: String? = null,
    val afterDirection: String? = null,
    val amountChanged: Boolean = false,
    val internalTransferChanged: Boolean = false,
    val occurredAtEpochMillis: Long
)
