/*
 * Holds one exported row of legacy parser statistics, matched by parserVersion and reasonCode.
 */
package com.galvidex.recognition.replay

data class LegacyReplayStat(
  val providerId: String?,
  val source: String?,
  val parserVersion: String?,
  val result: String?,
  val reasonCode: String?,
  val count: Int,
  val confidence: Double?,
)
