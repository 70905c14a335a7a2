/*
 * Holds one chosen amount with its currency, its index among extracted money values, and its
 * confidence.
 */
package com.galvidex.recognition.observation

import com.galvidex.recognition.entities.CurrencyCode

import java.math.BigDecimal

data class ObservationAmount(val amount: BigDecimal, val currency: CurrencyCode, val moneyIndex: Int, val confidence: Double)
