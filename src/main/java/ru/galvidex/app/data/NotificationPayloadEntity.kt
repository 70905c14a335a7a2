/*
 * Carries one notification's text, linked to its raw event through rawEventId.
 */
package ru.galvidex.app.data

/**
 * List-shaped content is stored as non-null JSON strings; single text fields may be null.
 */
data class NotificationPayloadEntity(
    val rawEventId: Long,
    val notificationId: Int,
    val tag: String?,
    val channelId: String?,
    val text: String?,
    val bigText: String?,
    val subText: String?,
    val summaryText: String?,
    val infoText: String?,
    val textLinesJson: String,
    val messagesJson: String,
    val historicMessagesJson: String,
    val ticker: String?,
    val vendorTextJson: String,
    val category: String?,
    val isOngoing: Boolean,
)
