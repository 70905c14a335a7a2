/*
 * Checks a manual transaction form and builds the TransactionEntity to insert, while amount text
 * is parsed by TransactionEditPolicy. The entity method runs its require checks in order, so the
 * first failing one supplies the user message. It then picks the merchant label, direction,
 * category and accounting fields from whether the type is EXPENSE.
 */
package ru.galvidex.app.domain

import java.time.ZoneId

import ru.galvidex.app.data.TransactionEntity
import ru.galvidex.app.engine.TransactionEditPolicy

/**
 * Ручная транзакция: проверка пользовательского ввода и построение сущности для вставки.
 */
object ManualTransactionPolicy {
  /**
   * Разбирает пользовательский ввод суммы в минорные единицы через [TransactionEditPolicy].
   */
  fun parseAmount(text: String): Long? = TransactionEditPolicy.parseAmount(text)

  /**
   * Строит сущность ручной транзакции для вставки; при некорректном вводе бросает
   * [IllegalArgumentException] с сообщением для пользователя.
   */
  fun entity(
    input: ManualTransactionInput,
    zone: ZoneId = ZoneId.systemDefault(),
    now: Long = System.currentTimeMillis(),
  ): TransactionEntity {
    // Checks run in this order, so a blank bank is reported before a zero amount.
    require(input.bankProfileId.isNotBlank()) { "Выберите банк" }
    require(input.amountMinor > 0) { "Укажите сумму больше нуля" }
    require(input.type == TransactionType.EXPENSE || input.type == TransactionType.INCOME) { "Выберите расход или доход" }
    // A category is required only for expenses; an income passes without one, and any category
    // given with it is dropped below.
    require(input.type != TransactionType.EXPENSE || !input.categoryId.isNullOrBlank()) { "Выберите категорию" }

    val isExpense = input.type == TransactionType.EXPENSE
    // This is midnight of the chosen date in the given zone, so the stored millis depend on the
    // zone.
    val epochMillis = input.date.atStartOfDay(zone).toInstant().toEpochMilli()

    return TransactionEntity(
      bankProfileId = input.bankProfileId,
      amountMinor = input.amountMinor,
      categoryId = if (isExpense) input.categoryId else null,
      merchant = if (isExpense) "Расход вручную" else "Доход вручную",
      cardLast4 = null,
      occurredAt = epochMillis,
      direction = if (isExpense) Direction.OUT else Direction.IN,
      type = input.type,
      confidence = 1.0,
      isTransferLike = false,
      manualOverride = false,
      reviewRequired = false,
      createdAt = now,
      updatedAt = now,
      recognitionEngine = "MANUAL",
      semanticType = if (isExpense) "EXPENSE" else "INCOME",
      accountingEffect = if (isExpense) "COUNTS_AS_EXPENSE" else "COUNTS_AS_INCOME",
    )
  }
}
