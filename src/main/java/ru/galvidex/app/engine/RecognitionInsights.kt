/*
 * Recomputes a tracked transaction's category assessment. A manual override, a missing raw message
 * or a missing amount each end the check early. Otherwise a TransactionCandidate is rebuilt from
 * the transaction's fields and its first raw source, then run through ClassificationEngine with
 * the given rules. The result is then reconciled with the stored category and copied onto the
 * transaction.
 */
package ru.galvidex.app.engine

import ru.galvidex.app.data.ClassificationRuleEntity
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionCandidate

object RecognitionInsights {
    fun assess(
        tx: TrackedTransaction,
        rules: List<ClassificationRuleEntity>
    ): TrackedTransaction {
        // Only the first raw source feeds the engine.
        val rawEvent = tx.rawSources.firstOrNull()
        // Branch order matters: a manual override scores 1.0 even when the raw message is gone.
        val assessment = when {
            tx.manualOverride -> CategoryAssessment(
                categoryId = tx.category?.id,
                score = 1.0,
                reason = "Категория выбрана вами; автоматические обновления её сохраняют"
            )

            rawEvent == null -> CategoryAssessment(
                categoryId = tx.category?.id,
                score = 0.0,
                reason = "Исходное сообщение удалено. Причину выбора проверить нельзя"
            )

            tx.amountMinor == null -> CategoryAssessment(
                reason = "Сначала проверьте сумму операции"
            )

            else -> ClassificationEngine().apply(
                TransactionCandidate(
                    bankProfile = tx.bankProfile,
                    amountMinor = tx.amountMinor,
                    currency = tx.currency,
                    merchant = tx.merchant,
                    cardLast4 = tx.cardLast4,
                    occurredAt = tx.occurredAt,
                    direction = tx.direction,
                    type = tx.type,
                    confidence = tx.confidence,
                    isTransferLike = tx.isTransferLike,
                    rawEvent = rawEvent
                ),
                rules
            ).assessment
        }
        // A stored category that differs from the current assessment is kept, with zero confidence.
        val preparedAssessment = if (
            assessment.categoryId != tx.category?.id &&
            tx.category?.id != null &&
            tx.category.id != "uncategorized"
        ) {
            // Stored "food" against an engine result of "transport" keeps "food" at score 0.0; a
            // null or "uncategorized" stored category takes the engine result, and a manual
            // override matches its own id, so it is left as is.
            assessment.copy(
                categoryId = tx.category.id,
                score = 0.0,
                reason = "Сохранённая категория отличается от текущих признаков. Можно выбрать предложенный вариант"
            )
        } else {
            assessment
        }
        // Only the assessment changes on the returned copy.
        return tx.copy(categoryAssessment = preparedAssessment)
    }
}
