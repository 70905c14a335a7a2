/*
 * Limits a diagnostic export to one session, a from–to time range, or a window around one
 * transaction.
 */
package ru.galvidex.app.domain

sealed interface DiagnosticExportScope {
    data class Session(val sessionId: String) : DiagnosticExportScope
    data class Period(val from: Long, val to: Long) : DiagnosticExportScope
    /**
     * The default radius is 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    data class TransactionWindow(
        val transactionId: Long,
        val radiusMillis: Long = 5 * 60 * 1000L,
    ) : DiagnosticExportScope
}
