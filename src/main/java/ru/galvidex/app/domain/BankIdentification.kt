/*
 * Pairs a bank profile with the method, confidence and evidence strings behind its identification;
 * evidence defaults to an empty list.
 */
package ru.galvidex.app.domain

data class BankIdentification(
    val profile: BankProfile,
    val method: IdentificationMethod,
    val confidence: Double,
    val evidence: List<String> = emptyList()
)
