/*
 * Defines three possible decisions for a candidate pair of records.
 */
package com.galvidex.recognition.transfer

enum class InternalTransferDecision {
    PAIR_INTERNAL,
    KEEP_SEPARATE,
    NEEDS_REVIEW
}
