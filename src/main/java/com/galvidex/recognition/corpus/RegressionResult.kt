/*
 * Holds one variant's outcome: ids, input text, pass flag and joined mismatch reasons.
 */
package com.galvidex.recognition.corpus

data class RegressionResult(
    val caseId: String,
    val variantId: String,
    val input: String,
    val passed: Boolean,
    val reason: String,
)
