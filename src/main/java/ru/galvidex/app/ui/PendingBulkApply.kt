/*
 * Pairs a rule id with a count and compares by value as a data class.
 */
package ru.galvidex.app.ui

data class PendingBulkApply(val ruleId: Long, val count: Int)
