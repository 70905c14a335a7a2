/*
 * Builds domain transactions from joined rows: each row is resolved against profile and category
 * maps, assessed against the rules, then the whole list goes to RefundLinker.link.
 */
package ru.galvidex.app.data

import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.engine.RecognitionInsights
import ru.galvidex.app.engine.RefundLinker

internal suspend fun combineTransactions(
    rows: List<TransactionWithSources>,
    profiles: List<BankProfileEntity>,
    categories: List<CategoryEntity>,
    rules: List<ClassificationRuleEntity>
): List<TrackedTransaction> {
    // With duplicate ids, associate keeps the last entry.
    val profilesById = profiles.associate { it.id to it.toDomain() }
    val categoriesById = categories.associate { it.id to it.toDomain() }
    return RefundLinker.link(
        rows.map { row -> RecognitionInsights.assess(row.toDomain(profilesById, categoriesById), rules) }
    )
}
