/*
 * Five transaction kinds, including UNKNOWN, typed by TransactionCandidate and TransactionEdit.
 */
package ru.galvidex.app.domain

enum class TransactionType {
    EXPENSE,
    INCOME,
    INTERNAL_TRANSFER,
    CREDIT_PAYMENT,
    UNKNOWN
}
