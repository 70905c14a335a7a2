/*
 * Holds all classified amounts, the selected amount if any, and a failure reason.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.SemanticAmount

data class SemanticAmountResolution(
    val amounts: List<SemanticAmount>,
    val transactionAmount: SemanticAmount?,
    val errorReason: String? = null,
)
