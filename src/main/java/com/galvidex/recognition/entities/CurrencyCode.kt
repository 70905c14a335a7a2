/*
 * Enumerates fourteen ISO 4217 currency codes plus a separate UNKNOWN constant.
 */
package com.galvidex.recognition.entities

enum class CurrencyCode {
    RUB,
    USD,
    EUR,
    CNY,
    KZT,
    AMD,
    TRY,
    GBP,
    BYN,
    AED,
    GEL,
    UZS,
    KGS,
    TJS,
    UNKNOWN,
}
