/*
 * Kinds of source that BankSourceBinding.sourceType can take.
 */
package ru.galvidex.app.domain

enum class BankSourceType {
    PACKAGE,
    SMS_SENDER,
}
