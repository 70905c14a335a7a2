package ru.galvidex.app.data

import androidx.room.withTransaction
import ru.galvidex.app.diagnostics.JsonSupport
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.SimilarityPreview
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.domain.countsAsSpent
import ru.galvidex.app.engine.TransactionEditPolicy

class RoomTransactionRepository(
    private val database: GalviDexDatabase,
    private val dao: GalviDexDao,
) : TransactionRepository {

    override suspend fun editTransaction(edit: TransactionEdit): SimilarityPreview =
        database.withTransaction {
            // A missing row yields an empty preview and nothing is written.
            val row = dao.transactionById(edit.transactionId) ?: return@withTransaction SimilarityPreview(null, 0)
            // A type change dissolves the transfer group the row belongs to.
            if (row.transaction.type != edit.type) {
                // The group is unlinked before the row is read again, so the reread sees the row
                // without its transfer group.
                row.transaction.transferGroupId?.let { unlinkGroup(it) }
            }
            // The row is read again so the edit applies to its current state.
            val current = dao.transactionById(edit.transactionId) ?: return@withTransaction SimilarityPreview(null, 0)
            // Only expense and credit-payment rows carry a category, and they fall back to
            // "uncategorized"; every other type is saved with none.
            val category = when (edit.type) {
                TransactionType.EXPENSE, TransactionType.CREDIT_PAYMENT ->
                    edit.categoryId ?: "uncategorized"
                else -> null
            }
            dao.updateTransaction(TransactionEditPolicy.apply(current.transaction, edit, System.currentTimeMillis()))
            recordEditCorrections(current, edit, category)
            // The audit entry is tied to the row's first source, or to no source when it has none.
            record(current.sources.firstOrNull()?.id, edit.transactionId, PipelineStage.MANUAL_EDIT, "SAVED", payload = JsonSupport.obj(mapOf("type" to edit.type.name, "categoryId" to category)))

            // Without "remember similar", the edit is saved but no rule is created or updated.
            if (!edit.rememberSimilar) return@withTransaction SimilarityPreview(null, 0)
            // Without a signature there is nothing to build a rule from.
            val signature = signatureFor(current) ?: return@withTransaction SimilarityPreview(null, 0)
            val old = dao.ruleBySignature(current.transaction.bankProfileId, signature.first, signature.second)
            val now = System.currentTimeMillis()
            // Reusing the old rule's id and creation time makes the upsert replace the existing
            // rule for this signature instead of adding a second one.
            val rule = ClassificationRuleEntity(
                id = old?.id ?: 0,
                bankProfileId = current.transaction.bankProfileId,
                matchKind = signature.first,
                matchValue = signature.second,
                merchantOverride = edit.merchant?.trim()?.ifEmpty { null },
                typeOverride = edit.type.takeIf { it != current.transaction.type },
                categoryId = category,
                enabled = true,
                createdAt = old?.createdAt ?: now,
                updatedAt = now,
            )
            val insertedId = dao.upsertRule(rule)
            // A non-positive result means the existing rule was updated in place.
            val ruleId = insertedId.takeIf { it > 0 } ?: old?.id
            // The edited row is excluded, and rows with a manual override are not counted, so the
            // preview reports only rows the rule could still change.
            val matching = matchingRows(current.transaction.bankProfileId, signature, exceptId = edit.transactionId)
            val autoApplied = matching.count { !it.transaction.manualOverride }
            SimilarityPreview(ruleId, autoApplied)
        }

    /**
     * Returns how many rows were rewritten; a missing or disabled rule changes nothing and returns
     * 0.
     */
    override suspend fun applyRuleToHistory(ruleId: Long): Int = database.withTransaction {
        val rule = dao.rule(ruleId) ?: return@withTransaction 0
        if (!rule.enabled) return@withTransaction 0
        matchingRows(rule.bankProfileId, rule.matchKind to rule.matchValue, exceptId = -1).count { row ->
            if (row.transaction.manualOverride) {
                return@count false
            }
            if (row.transaction.reviewRequired) {
                return@count false
            }
            // Internal transfers are never reclassified by rules.
            if (row.transaction.type == TransactionType.INTERNAL_TRANSFER) {
                return@count false
            }
            // Without a type override the row keeps its own type.
            val typeOverride = rule.typeOverride ?: row.transaction.type
            // True when the rule actually changes the row's type.
            val internalReclass = rule.typeOverride != null && rule.typeOverride != row.transaction.type
            dao.updateTransaction(
                row.transaction.copy(
                    type = typeOverride,
                    merchant = rule.merchantOverride ?: row.transaction.merchant,
                    categoryId = if (typeOverride.countsAsSpent()) rule.categoryId ?: row.transaction.categoryId else null,
                    // A type change forces the direction; otherwise the row keeps its own.
                    direction = when {
                        internalReclass && typeOverride == TransactionType.INCOME -> Direction.IN
                        internalReclass && typeOverride.countsAsSpent() -> Direction.OUT
                        else -> row.transaction.direction
                    },
                    // A type change drops the previous accounting classification.
                    accountingEffect = if (internalReclass) null else row.transaction.accountingEffect,
                    semanticType = if (internalReclass) null else row.transaction.semanticType,
                    updatedAt = System.currentTimeMillis(),
                ),
            )
            true
        }
    }
}
