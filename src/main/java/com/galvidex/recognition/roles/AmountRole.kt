/*
 * Lists the roles a recognized money amount can take, including UNKNOWN for an unclassified one.
 */
package com.galvidex.recognition.roles

enum class AmountRole {
    TRANSACTION_AMOUNT,
    AVAILABLE_BALANCE,
    BALANCE,
    CASHBACK_AMOUNT,
    FEE_AMOUNT,
    DEBT_AMOUNT,
    LIMIT_AMOUNT,
    MINIMUM_PAYMENT_AMOUNT,
    BONUS_AMOUNT,
    INTEREST_AMOUNT,
    UNKNOWN,
}
