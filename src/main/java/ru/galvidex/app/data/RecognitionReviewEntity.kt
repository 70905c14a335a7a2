/*
 * Value record for one review entry; resolved defaults to false when omitted.
 */
package ru.galvidex.app.data

data class RecognitionReviewEntity(
    val reviewId: String,
    val stableTransactionId: String?,
    val rawEventIdsJson: String,
    val reason: String,
    val occurredAt: Long,
    val resolved: Boolean = false,
)
