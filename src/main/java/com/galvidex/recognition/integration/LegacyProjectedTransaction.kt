/*
 * Immutable record of one transaction returned by LegacyRecognizerPort.recognize, holding amount,
 * currency, type, direction, optional counterpart details, timestamp and confidence.
 */
package com.galvidex.recognition.integration

import com.galvidex.recognition.entities.CurrencyCode
import com.galvidex.recognition.transaction.FinalTransactionDirection
import com.galvidex.recognition.transaction.FinalTransactionType
import java.math.BigDecimal

/**
 * Only provider, merchant and cardLast4 have defaults, so every other field must be passed.
 */
data class LegacyProjectedTransaction(
    val legacyId: String,
    val amount: BigDecimal,
    val currency: CurrencyCode,
    val type: FinalTransactionType,
    val direction: FinalTransactionDirection,
    val provider: String? = null,
    val merchant: String? = null,
    val cardLast4: String? = null,
    val occurredAtEpochMillis: Long,
    val confidence: Double,
)
