/*
 * Builds a UserCorrectionLabel from one user correction. The fingerprint, correction kind, both
 * change flags and the timestamp pass through unchanged, while any type or direction text is
 * reduced to a symbol first.
 */
package com.galvidex.recognition.learning

object CorrectionFeedback {
    /**
     * Null inputs stay null. For example, "card payment!" becomes "CARD_PAYMENT", and "!!!"
     * becomes an empty string.
     */
    fun label(
        fingerprint: String,
        correctionKind: CorrectionKind,
        occurredAtEpochMillis: Long,
        beforeType: String? = null,
        afterType: String? = null,
        beforeDirection: String? = null,
        afterDirection: String? = null,
        amountChanged: Boolean = false,
        internalTransferChanged: Boolean = false,
    ): UserCorrectionLabel = UserCorrectionLabel(
        fingerprint = fingerprint,
        correctionKind = correctionKind,
        beforeType = beforeType?.safeSymbol(),
        afterType = afterType?.safeSymbol(),
        beforeDirection = beforeDirection?.safeSymbol(),
        afterDirection = afterDirection?.safeSymbol(),
        amountChanged = amountChanged,
        internalTransferChanged = internalTransferChanged,
        occurredAtEpochMillis = occurredAtEpochMillis,
    )

    // Reduces free text to an upper-case symbol of [A-Z0-9_], at most 64 characters long.
    private fun String.safeSymbol(): String =
        uppercase().replace(Regex("[^A-Z0-9_]+"), "_").trim('_').take(64)
}
