/*
 * Records one scored event pair by id for the deduplication audit list.
 */
package com.galvidex.recognition.dedup

data class DedupAuditEntry(
    val leftEventId: String,
    val rightEventId: String,
    val score: DedupPairScore,
)
