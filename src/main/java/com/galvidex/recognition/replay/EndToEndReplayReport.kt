/*
 * Pairs a loaded replay bundle with the pipeline window it produced and a list of named checks.
 */
package com.galvidex.recognition.replay

import com.galvidex.recognition.integration.RecognitionV4Pipeline
import com.galvidex.recognition.transaction.FinalTransaction

data class EndToEndReplayReport(
  val bundle: DiagnosticReplayBundle,
  val window: RecognitionV4Pipeline.V4Window,
  val assertions: List<ReplayAssertion>,
) {
  /**
   * This is true for an empty list, as after a plain replay.
   */
  val passed: Boolean get() = assertions.all { it.passed }
  val transactions: List<FinalTransaction> get() = window.transactions
}
