/*
 * Inserts a manually entered transaction after checking that its bank profile still exists and,
 * for expenses, that a category is set and still exists, then records a creation stage for the new
 * row id.
 */
package ru.galvidex.app.data

import ru.galvidex.app.domain.ManualTransactionInput
import ru.galvidex.app.domain.ManualTransactionPolicy
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.TransactionType

internal class AddManualTransactionAction(
    private val input: ManualTransactionInput,
    private val repository: RoomTransactionRepository,
) {
    suspend operator fun invoke(): Long {
        val entity = ManualTransactionPolicy.entity(input)
        val dao = repository.dao
        val profile = dao.bankProfile(input.bankProfileId)
            ?: throw IllegalArgumentException("Банк больше недоступен. Выберите другой")
        if (input.type == TransactionType.EXPENSE) {
            // An expense without a category id fails here with IllegalArgumentException before
            // anything is written.
            val category = requireNotNull(input.categoryId)
            requireNotNull(dao.category(category)) { "Категория удалена. Выберите другую" }
        }
        val id = dao.insertTransaction(entity)
        // Recorded only after the insert, so it can carry the new row id.
        repository.record(null, id, PipelineStage.TRANSACTION_CREATED, "MANUAL_CREATED")
        return id
    }
}
