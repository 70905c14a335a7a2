/*
 * Value record for a projected transaction: an integer Long amount with currency, classification
 * strings, nullable provider, merchant and card fields, a review flag with optional reason, and
 * two timestamps.
 */
package ru.galvidex.app.data

data class RecognitionV4ProjectionEntity(
    val stableId: String,
    val amountMinor: Long,
    val currency: String,
    val semanticType: String,
    val direction: String,
    val accountingEffect: String,
    val provider: String?,
    val counterpartyProvider: String?,
    val merchant: String?,
    val cardLast4: String?,
    val occurredAt: Long,
    val confidence: Double,
    val reviewRequired: Boolean,
    val reviewReason: String?,
    val rawEventIdsJson: String,
    val updatedAt: Long,
)
