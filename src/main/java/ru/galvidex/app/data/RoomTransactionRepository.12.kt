package ru.galvidex.app.data

import androidx.room.withTransaction
import java.util.UUID
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.TransactionType

class RoomTransactionRepository(
    private val database: GalviDexDatabase,
    private val dao: GalviDexDao,
) : TransactionRepository {
    /**
     * One database transaction covers the checks, the unlinking, the new pairing and the
     * correction, so a failure partway leaves no half-paired rows.
     */
    override suspend fun pairAsInternalTransfer(firstId: Long, secondId: Long): Boolean = database.withTransaction {
        val first = dao.transactionById(firstId) ?: return@withTransaction false
        val second = dao.transactionById(secondId) ?: return@withTransaction false
        // Pairing needs two distinct rows with the same non-null amount and currency, different
        // bank profiles and opposite directions; otherwise nothing changes.
        if (
            first.transaction.id == second.transaction.id ||
            first.transaction.amountMinor == null ||
            first.transaction.amountMinor != second.transaction.amountMinor ||
            first.transaction.currency != second.transaction.currency ||
            first.transaction.bankProfileId == second.transaction.bankProfileId ||
            !opposite(first.transaction.direction, second.transaction.direction)
        ) return@withTransaction false

        // Исправление неверно отмеченной пары всегда заменяет старую группу.
        first.transaction.transferGroupId?.let { unlinkGroup(it) }
        second.transaction.transferGroupId?.let { unlinkGroup(it) }
        // Both rows are read again here, so the new pair is built from their already unlinked
        // state.
        pairInternal(firstId, secondId, manual = true)
        // The correction records the type from before any unlinking.
        insertCorrection(first, CorrectionReason.WRONG_INTERNAL_TRANSFER, first.transaction.type.name, "INTERNAL_TRANSFER")
        true
    }

    override suspend fun unlinkInternalTransfer(transactionId: Long) {
        database.withTransaction {
            val row = dao.transactionById(transactionId) ?: return@withTransaction
            val groupId = row.transaction.transferGroupId ?: return@withTransaction
            insertCorrection(row, CorrectionReason.WRONG_INTERNAL_TRANSFER, "INTERNAL_TRANSFER", "UNLINKED")
            unlinkGroup(groupId)
        }
    }

    private suspend fun pairInternal(firstId: Long, secondId: Long, manual: Boolean) {
        val first = dao.transactionById(firstId)?.transaction ?: return
        val second = dao.transactionById(secondId)?.transaction ?: return
        val group = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        // Each row points its counterparty at the other's bank profile.
        dao.updateTransaction(first.copy(type = TransactionType.INTERNAL_TRANSFER, counterpartyBankProfileId = second.bankProfileId, transferGroupId = group, userVerified = manual, userVerifiedAt = now))
        dao.updateTransaction(second.copy(type = TransactionType.INTERNAL_TRANSFER, counterpartyBankProfileId = first.bankProfileId, transferGroupId = group, userVerified = manual, userVerifiedAt = now))
    }

    // Возвращает участникам группы тип по направлению; у расходов остаётся категория.
    private suspend fun unlinkGroup(groupId: String) {
        val now = System.currentTimeMillis()
        for (row in dao.transactionsInGroup(groupId)) {
            // Outgoing rows keep their category or fall back to "uncategorized"; incoming and
            // unknown rows lose it.
            dao.updateTransaction(
                row.copy(
                    type = when (row.direction) {
                        Direction.OUT -> TransactionType.EXPENSE
                        Direction.IN -> TransactionType.INCOME
                        Direction.UNKNOWN -> TransactionType.UNKNOWN
                    },
                    transferGroupId = null,
                    userVerified = true,
                    counterpartyBankProfileId = null,
                    categoryId = if (row.direction == Direction.OUT) row.categoryId ?: "uncategorized" else null,
                    userVerifiedAt = now,
                ),
            )
        }
    }

}
