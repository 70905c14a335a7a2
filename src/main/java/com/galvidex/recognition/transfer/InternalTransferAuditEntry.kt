/*
 * Pairs two dedup IDs with the pair score kept for auditing.
 */
package com.galvidex.recognition.transfer

data class InternalTransferAuditEntry(
    val leftDedupId: String,
    val rightDedupId: String,
    val score: InternalTransferPairScore
)
