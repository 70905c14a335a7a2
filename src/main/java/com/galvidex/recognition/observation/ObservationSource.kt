package com.galvidex.recognition.observation

import com.galvidex.recognition.source.SourceEcosystem
import com.galvidex.recognition.source.SourceSubsystem
import com.galvidex.recognition.source.SourceTransport

/**
 * Source data of an observation.
 */
data class ObservationSource(
    val transport: SourceTransport,
    val ecosystem: SourceEcosystem,
    val subsystem: SourceSubsystem,
    val financialProviderHint: String?,
    val packageName: String?,
    val sender: String?,
    val channelId: String?,
)
