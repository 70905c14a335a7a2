/*
 * Immutable export state holding a busy flag, an optional ready result and a message.
 */
package ru.galvidex.app.export

data class HistoryExportState(val busy: Boolean = false, val ready: ReadyHistoryExport? = null, val message: String? = null)
