/*
 * Pairs an amount with a currency; either may be null.
 */
package com.galvidex.recognition.assembler

import com.galvidex.recognition.entities.CurrencyCode
import java.math.BigDecimal

data class CorrelationAmount(
    val amount: BigDecimal?,
    val currency: CurrencyCode?,
)
