/*
 * Describes a finished export by its file name, content Uri, MIME type and share flag.
 */
package ru.galvidex.app.export

import android.net.Uri

data class ReadyHistoryExport(
    val filename: String,
    val uri: Uri,
    val mime: String,
    val share: Boolean,
)
