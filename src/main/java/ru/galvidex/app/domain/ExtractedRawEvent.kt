package ru.galvidex.app.domain

/**
 * Сырое событие, извлечённое из канала.
 * - notification — снимок уведомления, если событие пришло из уведомления;
 * - sms — снимок SMS, если событие пришло из SMS.
 *
 * [canonicalText] — нормализованный текст события.
 */
data class ExtractedRawEvent(
    val source: EventSource,
    val sourceIdentifier: String,
    val title: String?,
    val canonicalText: String,
    val receivedAt: Long,
    val notification: NotificationSnapshot? = null,
    val sms: SmsSnapshot? = null,
    /** Банк выбран пользователем. */
    val userSelectedSource: Boolean = false,
    /** Профиль банка, подсказанный для источника события. */
    val sourceBankHint: BankProfile? = null,
)
