/*
 * Groups one recognition window's outcome: the chosen engine and its transactions, the separate V4
 * and legacy transaction lists, open observations, and per-event traces.
 */
package com.galvidex.recognition.integration

import com.galvidex.recognition.observation.FinancialObservation

/**
 * Review count, the fallback flag and the routing reason are stored as given; nothing here checks
 * them against the lists.
 */
data class RecognitionWindowResult(
    val selectedEngine: SelectedEngine,
    val selectedTransactions: List<AppTransactionProjection>,
    val v4Transactions: List<AppTransactionProjection>,
    val legacyTransactions: List<LegacyProjectedTransaction>,
    val openObservations: List<FinancialObservation>,
    val eventTraces: List<SingleEventRecognitionTrace>,
    val reviewCount: Int,
    val fallbackUsed: Boolean,
    val routingReason: String,
)
