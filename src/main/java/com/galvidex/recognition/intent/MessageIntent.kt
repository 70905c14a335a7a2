/*
 * Kinds of message a classifier can assign, covering blocked or unfinished operations, money
 * movements, informational notices and non-financial text.
 */
package com.galvidex.recognition.intent

enum class MessageIntent {
    AUTHORIZATION_REQUEST,
    DECLINED,
    FAILED,
    CANCELED,
    PENDING_OPERATION,
    HOLD,
    RELEASE,
    SECURITY_NOTICE,
    PURCHASE,
    PAYMENT,
    DEBIT,
    TRANSFER,
    INCOME,
    TOP_UP,
    REFUND,
    REVERSAL,
    CASH_WITHDRAWAL,
    CASH_DEPOSIT,
    CREDIT_PAYMENT,
    FEE,
    CASHBACK_NOTICE,
    BALANCE_ONLY,
    GENERIC_CONFIRMATION,
    UNKNOWN_FINANCIAL,
    NON_FINANCIAL,
}
