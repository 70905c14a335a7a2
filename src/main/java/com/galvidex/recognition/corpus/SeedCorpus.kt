package com.galvidex.recognition.corpus

import com.galvidex.recognition.intent.IntentDisposition
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.roles.AmountRole

/**
 * Seed cases for the recognition corpus. Each pairs a template with the intent, disposition,
 * transaction amount and amount roles it is expected to produce.
 */
object SeedCorpus {
    /**
     * Every row that expects an amount expects "1490", so whatever {TX} is rendered to must stay
     * at that value, or all those rows have to change together. Rows with OBSERVE_ONLY always
     * expect a null amount. Each roles list follows the left-to-right order of the amount
     * placeholders in its template. For example, multi_amount_purchase has {TX}, {CASHBACK} and
     * {BAL}, giving TRANSACTION_AMOUNT, CASHBACK_AMOUNT and AVAILABLE_BALANCE. A role comes from
     * the surrounding wording, not from the placeholder name: {TX} is FEE_AMOUNT after "Комиссия"
     * and CASHBACK_AMOUNT after "Кэшбэк". authorization_transfer contains {TX} yet expects no
     * roles at all. postfix_debit checks an amount placed before the verb. Only the first row sets
     * a sender.
     */
    val templates: List<CorpusTemplate> = listOf(
        CorpusTemplate(
            id = "ozon_purchase_available_real_shape",
            sender = "OZON_BANK",
            channel = "PUSH",
            template = "{PURCHASE} {TX}. Ozon. {AVAILABLE} {BAL}",
            expected = CorpusExpectation(MessageIntent.PURCHASE, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.AVAILABLE_BALANCE)),
            mutationProfile = MutationProfile.PURCHASE_WITH_BALANCE,
        ),
        CorpusTemplate(id = "generic_purchase_balance", channel = "SMS", template = "{PURCHASE} {TX}. {BALANCE} {BAL}", expected = CorpusExpectation(MessageIntent.PURCHASE, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.BALANCE)), mutationProfile = MutationProfile.PURCHASE_WITH_BALANCE),
        CorpusTemplate(id = "payment_available", channel = "PUSH", template = "{PAYMENT} {TX}. MAGNIT. {AVAILABLE} {BAL}", expected = CorpusExpectation(MessageIntent.PAYMENT, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.AVAILABLE_BALANCE)), mutationProfile = MutationProfile.PURCHASE_WITH_BALANCE),
        CorpusTemplate(id = "debit_balance", channel = "SMS", template = "{DEBIT} {TX}. {BALANCE} {BAL}", expected = CorpusExpectation(MessageIntent.DEBIT, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.BALANCE)), mutationProfile = MutationProfile.PURCHASE_WITH_BALANCE),
        CorpusTemplate(id = "income_available", channel = "SMS", template = "{CREDITED} {TX}. {AVAILABLE} {BAL}", expected = CorpusExpectation(MessageIntent.INCOME, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.AVAILABLE_BALANCE)), mutationProfile = MutationProfile.STANDARD),
        CorpusTemplate(id = "topup_balance", channel = "PUSH", template = "{TOPUP} {TX}. {BALANCE} {BAL}", expected = CorpusExpectation(MessageIntent.TOP_UP, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.BALANCE)), mutationProfile = MutationProfile.STANDARD),
        CorpusTemplate(id = "transfer_out", channel = "SMS", template = "{TRANSFER} {TX} через СБП", expected = CorpusExpectation(MessageIntent.TRANSFER, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "refund_available", channel = "PUSH", template = "Возврат {TX}. {AVAILABLE} {BAL}", expected = CorpusExpectation(MessageIntent.REFUND, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.AVAILABLE_BALANCE)), mutationProfile = MutationProfile.STANDARD),
        CorpusTemplate(id = "credit_payment", channel = "PUSH", template = "Погашение кредита {TX}", expected = CorpusExpectation(MessageIntent.CREDIT_PAYMENT, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "fee", channel = "SMS", template = "Комиссия {TX}", expected = CorpusExpectation(MessageIntent.FEE, IntentDisposition.CREATE_CANDIDATE, null, listOf(AmountRole.FEE_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "cash_withdrawal", channel = "SMS", template = "Снятие наличных {TX}", expected = CorpusExpectation(MessageIntent.CASH_WITHDRAWAL, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "authorization_transfer", channel = "SMS", template = "{AUTH} 5932 для {TRANSFER_GEN} {TX}. Никому не сообщайте код", expected = CorpusExpectation(MessageIntent.AUTHORIZATION_REQUEST, IntentDisposition.OBSERVE_ONLY, null, emptyList()), mutationProfile = MutationProfile.AUTHORIZATION),
        CorpusTemplate(id = "declined_purchase", channel = "PUSH", template = "{PURCHASE} {TX} {DECLINED}", expected = CorpusExpectation(MessageIntent.DECLINED, IntentDisposition.OBSERVE_ONLY, null, listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.DECLINED),
        CorpusTemplate(id = "failed_transfer", channel = "SMS", template = "{TRANSFER} {TX} не выполнен", expected = CorpusExpectation(MessageIntent.FAILED, IntentDisposition.OBSERVE_ONLY, null, listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.NONE),
        CorpusTemplate(id = "balance_only", channel = "PUSH", template = "{BALANCE} {BAL}", expected = CorpusExpectation(MessageIntent.BALANCE_ONLY, IntentDisposition.OBSERVE_ONLY, null, listOf(AmountRole.BALANCE)), mutationProfile = MutationProfile.STANDARD),
        CorpusTemplate(id = "cashback_only", channel = "PUSH", template = "Кэшбэк {TX}", expected = CorpusExpectation(MessageIntent.CASHBACK_NOTICE, IntentDisposition.OBSERVE_ONLY, null, listOf(AmountRole.CASHBACK_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "postfix_debit", channel = "SMS", template = "{TX} списано с карты *1234", expected = CorpusExpectation(MessageIntent.DEBIT, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "multi_amount_purchase", channel = "PUSH", template = "Покупка {TX}. Кэшбэк {CASHBACK}. Доступно {BAL}", expected = CorpusExpectation(MessageIntent.PURCHASE, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.CASHBACK_AMOUNT, AmountRole.AVAILABLE_BALANCE)), mutationProfile = MutationProfile.NONE),
    )
}
