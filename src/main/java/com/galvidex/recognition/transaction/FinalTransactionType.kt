/*
 * Kinds a final transaction can be classified as, including transfers, refunds and cash movements.
 */
package com.galvidex.recognition.transaction

enum class FinalTransactionType {
    EXPENSE,
    INCOME,
    OUTGOING_TRANSFER,
    INCOMING_TRANSFER,
    INTERNAL_TRANSFER,
    CREDIT_PAYMENT,
    REFUND,
    CASH_WITHDRAWAL,
    CASH_DEPOSIT,
    FEE,
    UNKNOWN,
}
