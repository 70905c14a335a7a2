/*
 * Bundles built transactions and review items with the dedup ids that were consumed or rejected.
 */
package com.galvidex.recognition.transaction

data class TransactionBuildBatch(
    val transactions: List<FinalTransaction>,
    val reviews: List<TransactionReviewItem>,
    val consumedDedupIds: Set<String>,
    val rejectedDedupIds: Set<String>,
)
