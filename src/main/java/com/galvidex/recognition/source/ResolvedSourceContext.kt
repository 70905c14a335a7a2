/*
 * Holds the resolved source ecosystem and subsystem, a confidence, whether to run the financial
 * pipeline, and reasons.
 */
package com.galvidex.recognition.source

data class ResolvedSourceContext(
    val ecosystem: SourceEcosystem,
    val subsystem: SourceSubsystem,
    val financialProviderHint: String?,
    val confidence: Double,
    val shouldRunFinancialPipeline: Boolean,
    val reasons: List<String>
)
