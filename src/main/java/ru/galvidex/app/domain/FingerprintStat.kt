package ru.galvidex.app.domain

/**
 * Статистика резолвера по отпечатку сообщения.
 */
data class FingerprintStat(
    val bankProfileId: String,
    val source: EventSource,
    val fingerprint: String,
    val parserVersion: String,
    val result: String,
    val reasonCode: String?,
    val count: Long,
    val confidence: Double,
    val firstSeenAt: Long,
    val lastSeenAt: Long,
)
