/*
 * Immutable input record for one captured message: its raw text, transport, time and id, optional
 * sender metadata, and a flag saying whether the source is allowed.
 */
package com.galvidex.recognition.integration

import com.galvidex.recognition.source.SourceTransport

data class CapturedFinancialEnvelope(
    val rawEventId: String,
    val occurredAtEpochMillis: Long,
    val transport: SourceTransport,
    val rawText: String,
    val packageName: String? = null,
    val sender: String? = null,
    val channelId: String? = null,
    val title: String? = null,
    val subText: String? = null,
    val sourceAllowed: Boolean,
    val knownProviderHint: String? = null,
)
