/*
 * Immutable record of one notification: its package, id and tag, its text fields, vendor text
 * extras keyed by name, category, an ongoing flag and postedAt time.
 */
package ru.galvidex.app.domain

data class NotificationSnapshot(
    val packageName: String,
    val notificationId: Int,
    val tag: String?,
    val channelId: String?,
    val title: String?,
    val text: String?,
    val bigText: String?,
    val subText: String?,
    val summaryText: String?,
    val infoText: String?,
    val textLines: List<String>,
    val messages: List<String>,
    val historicMessages: List<String>,
    val ticker: String?,
    val vendorTextExtras: Map<String, List<String>>,
    val category: String?,
    val isOngoing: Boolean,
    val postedAt: Long,
)
