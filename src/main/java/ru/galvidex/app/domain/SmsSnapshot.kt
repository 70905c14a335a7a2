/*
 * Holds one received SMS: its sender, its text parts and when it arrived.
 */
package ru.galvidex.app.domain

data class SmsSnapshot(
    val sender: String,
    val parts: List<String>,
    val receivedAt: Long
)
