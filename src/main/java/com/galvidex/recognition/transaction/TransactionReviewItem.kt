/*
 * Holds one entry awaiting review, linking it to related dedup IDs; the proposed transaction ID,
 * amount, currency, provider and timestamp may all be null.
 */
package com.galvidex.recognition.transaction

import com.galvidex.recognition.entities.CurrencyCode
import java.math.BigDecimal

data class TransactionReviewItem(
    val reviewId: String,
    val relatedDedupIds: List<String>,
    val proposedTransactionId: String?,
    val reason: String,
    val amount: BigDecimal?,
    val currency: CurrencyCode?,
    val provider: String?,
    val occurredAtEpochMillis: Long?
)
