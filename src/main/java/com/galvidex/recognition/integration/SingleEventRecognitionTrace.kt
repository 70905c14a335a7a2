/*
 * Records how one raw event was recognised: its intent, source subsystem and hard-stop flag, plus
 * the reasons and warnings gathered along the way.
 */
package com.galvidex.recognition.integration

import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.source.SourceSubsystem

/**
 * Provider, observation and hard-stop reason are nullable, so a trace can exist for an event that
 * produced no observation.
 */
data class SingleEventRecognitionTrace(
    val rawEventId: String,
    val intent: MessageIntent,
    val subsystem: SourceSubsystem,
    val provider: String?,
    val observation: FinancialObservation?,
    val hardStop: Boolean,
    val hardStopReason: String?,
    val reasons: List<String>,
    val warnings: List<String>,
)
