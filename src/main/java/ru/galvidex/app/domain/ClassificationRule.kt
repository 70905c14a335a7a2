/*
 * Ties a match kind and value for one bank profile to optional merchant, type and category
 * overrides.
 */
package ru.galvidex.app.domain

data class ClassificationRule(
    val id: Long = 0,
    val bankProfileId: String,
    val matchKind: RuleMatchKind,
    val matchValue: String,
    val merchantOverride: String?,
    val typeOverride: TransactionType?,
    val categoryId: String?,
    val enabled: Boolean = true,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
)
