/*
 * Groups assembled events with two observation lists, one of open and one of unconsumed
 * observations.
 */
package com.galvidex.recognition.assembler

import com.galvidex.recognition.observation.FinancialObservation

data class TemporalAssemblyBatch(
    val events: List<AssembledFinancialEvent>,
    val openObservations: List<FinancialObservation>,
    val unconsumedObservations: List<FinancialObservation>,
)
