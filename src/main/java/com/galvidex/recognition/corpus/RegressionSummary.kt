/*
 * Aggregates run counts and failures; passRate treats an empty run as fully passing (1.0).
 */
package com.galvidex.recognition.corpus

data class RegressionSummary(
    val total: Int,
    val passed: Int,
    val failed: Int,
    val failures: List<RegressionResult>,
) {
    val passRate: Double
        get() = if (total == 0) 1.0 else passed.toDouble() / total.toDouble()
}
