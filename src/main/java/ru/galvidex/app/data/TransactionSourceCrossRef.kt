/*
 * Pairs a transaction id with the id of one raw event behind it.
 */
package ru.galvidex.app.data

data class TransactionSourceCrossRef(
    val transactionId: Long,
    val rawEventId: Long
)
