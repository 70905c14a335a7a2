/*
 * Describes one amount found in text: minor units, currency, role, explicit sign and its start and
 * end indices.
 */
package ru.galvidex.app.domain

data class SemanticAmount(
    val amountMinor: Long,
    val currency: String,
    val role: AmountRole,
    val explicitSign: Int,
    val startIndex: Int,
    val endIndex: Int,
)
