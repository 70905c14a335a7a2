package ru.galvidex.app.parser

import ru.galvidex.app.capture.FinancialFingerprint
import ru.galvidex.app.domain.MessageKind

/**
 * Each category is checked in a fixed order and the first one with any keyword wins, so moving a
 * block changes results for texts that match several categories.
 */
class MessageClassifier {
    fun classify(text: String): MessageClassification {
        val lower = SemanticText.normalize(text)
        // Checked first so that a message with a one-time code is never stored as a transaction.
        // The regex also catches forms like "otp: 123456" (4 to 8 digits).
        val security = hit(lower, listOf("код подтверждения", "никому не сообщайте", "никому не говорите", "одноразовый код", "код для", "пароль", "otp code")) +
            Regex("""\botp\s*[:=-]?\s*\d{4,8}\b""").findAll(lower).map { it.value }.toList()
        if (security.isNotEmpty()) return MessageClassification(MessageKind.SECURITY_CODE, 0.99, security)
        // Must run before the purchase check, because declined texts such as "попытка оплаты" also
        // contain "оплат".
        val declined = hit(lower, listOf("отклонен", "отклонён", "не выполнен", "не выполнена", "недостаточно средств", "операция отменена", "отказ в операции", "попытка оплаты"))
        if (declined.isNotEmpty()) return MessageClassification(MessageKind.DECLINED, 0.98, declined)
        val ad = hit(lower, listOf("специальное предложение", "предложение для вас", "оформите", "скидка до", "кэшбэк до", "реклам", "пополните", "пора пополнить", "участвуйте", "гослотере", "вам одобрен", "рекомендуем"))
        if (ad.isNotEmpty()) return MessageClassification(MessageKind.ADVERTISEMENT, 0.96, ad)
        val cardStatus = hit(lower, listOf("карта заблокирована", "карта разблокирована", "карта готова", "доставка карты", "срок действия карты", "выписка готова"))
        if (cardStatus.isNotEmpty()) return MessageClassification(MessageKind.CARD_STATUS, 0.97, cardStatus)
        val credit = hit(lower, listOf("погашение кредита", "платеж по кредит", "платёж по кредит", "кредитный платеж", "кредитный платёж"))
        if (credit.isNotEmpty()) return MessageClassification(MessageKind.CREDIT_PAYMENT, 0.96, credit)
        val cash = hit(lower, listOf("снятие", "выдача налич", "получение налич", "cash withdrawal", "банкомат"))
        if (cash.isNotEmpty()) return MessageClassification(MessageKind.CASH_WITHDRAWAL, 0.94, cash)
        val refund = hit(lower, listOf("возврат покупки", "возврат средств", "возмещен", "возмещён", "refund"))
        if (refund.isNotEmpty()) return MessageClassification(MessageKind.REFUND, 0.95, refund)
        // Must run before income and outgoing transfers, because "зачисление по сбп" contains
        // "зачисление" and "перевод от" contains "перевод".
        val transferIn = hit(lower, listOf("перевод от", "зачислен перевод", "зачисление по сбп", "поступил перевод", "получен перевод", "вам перевели", "transfer received"))
        if (transferIn.isNotEmpty()) return MessageClassification(MessageKind.TRANSFER_IN, 0.94, transferIn)
        val income = hit(lower, listOf("зачисление", "поступление", "зачислено", "пополнение", "зарплата", "credited"))
        if (income.isNotEmpty()) return MessageClassification(MessageKind.INCOME, 0.88, income)
        val transferOut = hit(lower, listOf("перевод по сбп", "перевод выполнен", "переведено", "исходящий перевод", "transfer sent", "сбп перевод", "перевод"))
        if (transferOut.isNotEmpty()) return MessageClassification(MessageKind.TRANSFER_OUT, 0.92, transferOut)
        val fee = hit(lower, listOf("списана комиссия", "комиссия за", "service fee", "fee charged"))
        if (fee.isNotEmpty()) return MessageClassification(MessageKind.FEE, 0.92, fee)
        val purchase = hit(lower, listOf("покупка", "оплата", "оплачено", "списание", "списано", "purchase", "payment", "debited"))
        if (purchase.isNotEmpty()) return MessageClassification(MessageKind.PURCHASE, 0.90, purchase)
        // Cashback texts that also say "покупка" or "оплата" are classed as a purchase, because
        // that check comes first.
        val cashback = hit(lower, listOf("начислен кэшбэк", "начислен кешбэк", "кэшбэк начислен", "cashback credited"))
        if (cashback.isNotEmpty()) return MessageClassification(MessageKind.CASHBACK_NOTICE, 0.96, cashback)
        val balance = hit(lower, listOf("текущий баланс", "доступный остаток", "баланс карты", "остаток на счете", "остаток на счёте"))
        if (balance.isNotEmpty()) return MessageClassification(MessageKind.BALANCE_NOTICE, 0.94, balance)
        // With no keyword hit, confidence is 0.4 only if the raw text passes the financial
        // fingerprint. Otherwise it is 0.0.
        return MessageClassification(MessageKind.UNKNOWN, if (FinancialFingerprint.matches(text)) 0.4 else 0.0, emptyList())
    }
    // Keywords found in the already normalized text.
    private fun hit(lower: String, words: List<String>) = words.filter { lower.contains(SemanticText.normalize(it), ignoreCase = false) }
}
