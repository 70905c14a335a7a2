/*
 * Describes a diagnostic session with its start, expiry and optional end times.
 */
package ru.galvidex.app.domain

data class DiagnosticSession(
    val id: String,
    val startedAt: Long,
    val expiresAt: Long,
    val endedAt: Long?,
) {
    /**
     * A session with endedAt null and expiresAt 1000 is active when now is 999, but not when now
     * is 1000.
     */
    fun isActive(now: Long = System.currentTimeMillis()): Boolean = endedAt == null && expiresAt > now
}
