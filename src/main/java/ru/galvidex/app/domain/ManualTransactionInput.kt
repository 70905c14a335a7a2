package ru.galvidex.app.domain

import java.time.LocalDate

/** Поля формы ручной транзакции. */
data class ManualTransactionInput(
    val bankProfileId: String,
    val amountMinor: Long,
    val type: TransactionType,
    val categoryId: String?,
    val date: LocalDate,
)
