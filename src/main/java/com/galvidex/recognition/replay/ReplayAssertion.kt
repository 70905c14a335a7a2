/*
 * Records one named check's outcome, with detail showing the observed values.
 */
package com.galvidex.recognition.replay

data class ReplayAssertion(
  val name: String,
  val passed: Boolean,
  val detail: String,
)
