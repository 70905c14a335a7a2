/*
 * Describes where an incoming item came from; only transport is required, and the other text
 * fields default to null.
 */
package com.galvidex.recognition.source

data class SourceContextInput(
    val transport: SourceTransport,
    val packageName: String? = null,
    val sender: String? = null,
    val channelId: String? = null,
    val title: String? = null,
    val subText: String? = null,
    val sourceAllowed: Boolean = false,
    val knownFinancialProviderHint: String? = null
)
