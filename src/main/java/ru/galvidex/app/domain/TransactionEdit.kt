/*
 * Holds changes for the transaction with transactionId; amountMinor defaults to null when omitted.
 */
package ru.galvidex.app.domain

data class TransactionEdit(
    val transactionId: Long,
    val merchant: String?,
    val type: TransactionType,
    val categoryId: String?,
    val rememberSimilar: Boolean,
    val amountMinor: Long? = null
)
