/*
 * Lists the kinds of mistake a correction can record, from wrong direction to a missed
 * transaction.
 */
package ru.galvidex.app.domain

enum class CorrectionReason {
    WRONG_DIRECTION,
    WRONG_TYPE,
    WRONG_CATEGORY,
    WRONG_MERCHANT,
    FALSE_POSITIVE,
    WRONG_AMOUNT,
    WRONG_INTERNAL_TRANSFER,
    DUPLICATE,
    MISSED_TRANSACTION,
}
