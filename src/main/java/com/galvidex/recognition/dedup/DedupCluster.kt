/*
 * Holds a mutable list of assembled financial events grouped together.
 */
package com.galvidex.recognition.dedup

import com.galvidex.recognition.assembler.AssembledFinancialEvent

data class DedupCluster(
    val events: MutableList<AssembledFinancialEvent>,
)
