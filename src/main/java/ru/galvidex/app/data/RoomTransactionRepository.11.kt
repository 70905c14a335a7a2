package ru.galvidex.app.data

import androidx.room.withTransaction
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.ProblemReason
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType

class RoomTransactionRepository(
    private val database: GalviDexDatabase,
    private val dao: GalviDexDao,
) : TransactionRepository {

    override suspend fun renameCategory(id: String, name: String) {
        // A blank or whitespace-only name is ignored, so the old name stays.
        val clean = name.trim().ifEmpty { return }
        // System categories are never renamed; an unknown id does nothing.
        dao.category(id)?.takeIf { !it.isSystem }?.let {
            dao.upsertCategory(it.copy(name = clean))
        }
    }

    override suspend fun deleteCategory(id: String) {
        database.withTransaction {
            // This returns from the transaction block only, so a missing or system category leaves
            // everything unchanged.
            val category = dao.category(id) ?: return@withTransaction
            if (category.isSystem) return@withTransaction
            val now = System.currentTimeMillis()
            // Transactions are moved to "uncategorized" and rule references are cleared before the
            // delete, all in one transaction, so no row is left pointing at a removed category.
            dao.replaceTransactionCategory(id, "uncategorized", now)
            dao.clearRuleCategory(id, now)
            dao.deleteCustomCategory(id)
        }
    }

    override suspend fun setRuleEnabled(id: Long, enabled: Boolean) {
        dao.setRuleEnabled(id, enabled, System.currentTimeMillis())
    }

    override suspend fun deleteRule(id: Long) {
        dao.deleteRule(id)
    }

    override suspend fun recordProblem(transactionId: Long, reason: ProblemReason) {
        database.withTransaction {
            val row = dao.transactionById(transactionId) ?: return@withTransaction
            val correction = when (reason) {
                ProblemReason.WRONG_AMOUNT -> CorrectionReason.WRONG_AMOUNT
                ProblemReason.INTERNAL_TRANSFER -> CorrectionReason.WRONG_INTERNAL_TRANSFER
                ProblemReason.NOT_BANKING -> CorrectionReason.FALSE_POSITIVE
                ProblemReason.DUPLICATE -> CorrectionReason.DUPLICATE
                ProblemReason.UNRECOGNIZED -> CorrectionReason.MISSED_TRANSACTION
                ProblemReason.OTHER -> CorrectionReason.WRONG_TYPE
            }
            insertCorrection(row, correction, reason.name, null)
        }
    }

    override suspend fun setType(transactionId: Long, type: TransactionType) {
        val row = dao.transactionById(transactionId)?.transaction ?: return
        // Only the type changes; merchant and category are carried over, and no rule is created.
        editTransaction(
            TransactionEdit(
                transactionId = transactionId,
                merchant = row.merchant,
                type = type,
                categoryId = row.categoryId,
                createRule = false,
            ),
        )
    }

}
