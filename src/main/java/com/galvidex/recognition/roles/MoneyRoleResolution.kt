/*
 * Pairs an indexed money candidate with its chosen role, confidence, per-role scores, supporting
 * evidence and reason text.
 */
package com.galvidex.recognition.roles

import com.galvidex.recognition.entities.MoneyCandidate

data class MoneyRoleResolution(
    val moneyIndex: Int,
    val money: MoneyCandidate,
    val role: AmountRole,
    val confidence: Double,
    val roleScores: Map<AmountRole, Double>,
    val evidence: List<AmountRoleEvidence>,
    val reason: String,
)
