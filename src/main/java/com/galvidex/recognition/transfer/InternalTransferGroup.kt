/*
 * Describes one paired transfer directed from one dedup ID to another.
 */
package com.galvidex.recognition.transfer

import com.galvidex.recognition.entities.CurrencyCode
import java.math.BigDecimal

/**
 * Unlike the review item, every field here is non-null, so a group needs its amount, currency,
 * providers and timestamp known.
 */
data class InternalTransferGroup(
    val groupId: String,
    val fromDedupId: String,
    val toDedupId: String,
    val amount: BigDecimal,
    val currency: CurrencyCode,
    val fromProvider: String,
    val toProvider: String,
    val occurredAtEpochMillis: Long,
    val confidence: Double,
    val reasons: List<String>
)
