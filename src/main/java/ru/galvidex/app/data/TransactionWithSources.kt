/*
 * Bundles a stored transaction with the raw event rows it came from.
 */
package ru.galvidex.app.data

data class TransactionWithSources(
    val transaction: TransactionEntity,
    val sources: List<RawEventEntity>
)
