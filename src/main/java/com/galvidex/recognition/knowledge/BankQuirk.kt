/*
 * Named traits of a bank's message formats and apps, as plain enum constants.
 */
package com.galvidex.recognition.knowledge

enum class BankQuirk {
    TRANSLITERATION_COMMON,
    BALANCE_AFTER_TRANSACTION_COMMON,
    MULTI_AMOUNT_MESSAGES_COMMON,
    TWO_PHASE_AUTH_CONFIRMATION_COMMON,
    MARKETPLACE_SUPER_APP,
    WALLET_AND_BANK_SHARE_APP,
    SMS_SENDER_VARIANTS_COMMON,
}
