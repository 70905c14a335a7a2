package com.galvidex.recognition.dedup

/**
 * Result of deduplication: the deduplicated [events] and the pairwise [audit] entries.
 */
data class DedupBatch(
    val events: List<DeduplicatedFinancialEvent>,
    val audit: List<DedupAuditEntry>,
)
