package com.galvidex.recognition.observation

import com.galvidex.recognition.entities.CurrencyCode
import com.galvidex.recognition.intent.MessageIntent
import java.math.BigDecimal

/**
 * Correlation data for observations.
 */
data class ObservationCorrelation(
    val providerHint: String?,
    val amount: BigDecimal?,
    val currency: CurrencyCode?,
    val cardLast4: String?,
    val merchantNormalized: String?,
    val intent: MessageIntent,
    val direction: ObservationDirection,
    val occurredAtEpochMillis: Long,
    val referenceIds: Set<String> = emptySet(),
)
