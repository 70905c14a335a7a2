package com.galvidex.recognition.replay

import com.galvidex.recognition.integration.CapturedFinancialEnvelope

/**
 * Events and legacy stats read back from one diagnostic export. inputNotificationCount counts
 * every notification row, empty ones included.
 */
data class DiagnosticReplayBundle(
  val events: List<CapturedFinancialEnvelope>,
  val legacyStats: List<LegacyReplayStat>,
  val inputNotificationCount: Int,
)
