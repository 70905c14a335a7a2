/*
 * Describes an expense category with its ARGB colour, icon key, system flag and sort position.
 */
package ru.galvidex.app.domain

data class ExpenseCategory(
    val id: String,
    val name: String,
    val colorArgb: Long,
    val iconKey: String,
    val isSystem: Boolean,
    val sortOrder: Int,
)
