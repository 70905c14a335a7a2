/*
 * Bundles one matching pass: groups, unpaired dedup IDs, pair scores needing review, and audit
 * entries.
 */
package com.galvidex.recognition.transfer

data class InternalTransferBatch(
    val groups: List<InternalTransferGroup>,
    val unpairedDedupIds: List<String>,
    val needsReview: List<InternalTransferPairScore>,
    val audit: List<InternalTransferAuditEntry>
)
