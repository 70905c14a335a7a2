package com.galvidex.recognition.entities

import java.math.BigDecimal

/** Raw money token with its amount, currency and surrounding context. */
data class MoneyCandidate(
    val raw: String,
    val amount: BigDecimal,
    val currency: CurrencyCode,
    val currencySurface: String?,
    val explicitCurrency: Boolean,
    val span: TextSpan,
    val leftContext: String,
    val rightContext: String,
)
