/*
 * Holds role resolutions, the primary transaction's money index, an ambiguity flag and warnings.
 */
package com.galvidex.recognition.roles

data class AmountResolutionResult(
    val resolutions: List<MoneyRoleResolution>,
    val primaryTransactionMoneyIndex: Int?,
    val ambiguousPrimary: Boolean,
    val warnings: List<String>,
) {
    /**
     * Matches on moneyIndex rather than list position; null if the index is unset or matches no
     * resolution.
     */
    val primaryTransaction: MoneyRoleResolution?
        get() = primaryTransactionMoneyIndex?.let { index -> resolutions.firstOrNull { it.moneyIndex == index } }
}
