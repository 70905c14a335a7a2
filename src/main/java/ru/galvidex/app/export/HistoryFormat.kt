/*
 * Pairs each export format with its file extension and MIME type.
 */
package ru.galvidex.app.export

enum class HistoryFormat(val extension: String, val mime: String) { CSV("csv", "text/csv"), ZIP("zip", "application/zip") }
