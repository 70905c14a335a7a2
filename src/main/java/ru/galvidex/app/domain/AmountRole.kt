/*
 * Lists seven roles an amount can take, ending with UNKNOWN_AMOUNT.
 */
package ru.galvidex.app.domain

enum class AmountRole { TRANSACTION_AMOUNT, BALANCE, CASHBACK, FEE, CREDIT_LIMIT, DEBT, UNKNOWN_AMOUNT }
