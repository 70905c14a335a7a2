/*
 * Lists the message kinds: money movements such as purchases and transfers, non-money notices such
 * as security codes, plus UNKNOWN.
 */
package ru.galvidex.app.domain

enum class MessageKind {
    PURCHASE,
    TRANSFER_OUT,
    TRANSFER_IN,
    INCOME,
    REFUND,
    CASH_WITHDRAWAL,
    CREDIT_PAYMENT,
    FEE,
    DECLINED,
    BALANCE_NOTICE,
    SECURITY_CODE,
    ADVERTISEMENT,
    CASHBACK_NOTICE,
    CARD_STATUS,
    UNKNOWN,
}
