/*
 * Causes of a recognition failure; FingerprintInput carries exactly one, and OTHER covers causes
 * not listed.
 */
package com.galvidex.recognition.learning

enum class RecognitionFailureReason {
    UNKNOWN_PROVIDER,
    UNKNOWN_INTENT,
    NO_PRIMARY_AMOUNT,
    AMBIGUOUS_TRANSACTION_AMOUNT,
    SOURCE_UNCERTAIN,
    TEMPORAL_ASSEMBLY_AMBIGUOUS,
    DEDUP_AMBIGUOUS,
    INTERNAL_TRANSFER_AMBIGUOUS,
    NON_BOOKABLE_REACHED_FINAL,
    LOW_CONFIDENCE,
    USER_CORRECTED,
    OTHER,
}
