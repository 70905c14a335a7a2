/*
 * Groups the transaction, category, rule and bank lists into one value, along with a Long creation
 * stamp and a scope string.
 */
package ru.galvidex.app.export

import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.ClassificationRule
import ru.galvidex.app.domain.ExpenseCategory
import ru.galvidex.app.domain.TrackedTransaction

data class HistorySnapshot(
    val transactions: List<TrackedTransaction>,
    val categories: List<ExpenseCategory>,
    val rules: List<ClassificationRule>,
    val banks: List<BankProfile>,
    val generatedAt: Long,
    val scope: String,
)
