/*
 * Holds a fixed, hand-written list of bank notification templates, each paired with the
 * recognition result the template is expected to produce. Each entry's template text mixes literal
 * Russian or merchant words with brace placeholders such as {TX}, {BAL}, {PURCHASE} and
 * {AVAILABLE}. Its CorpusExpectation gives the intent, the disposition, a value that is either the
 * string 1490 or null, and the amount roles. Each entry also carries a MutationProfile tag and a
 * PUSH or SMS source.
 */
package com.galvidex.recognition.corpus

import com.galvidex.recognition.intent.IntentDisposition
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.roles.AmountRole

/**
 * As a Kotlin object, the list is built once on first access and shared by every reader. listOf
 * returns a read-only List, so callers cannot add or remove seeds through it.
 */
object SeedCorpus {
    /**
     * The 18 entries have distinct ids. Only the first sets providerHint; the rest take the
     * constructor's default. The role list follows the order of amount placeholders in the
     * template, so "{TX}. {BALANCE} {BAL}" gives TRANSACTION_AMOUNT then BALANCE. {BAL} maps to
     * AVAILABLE_BALANCE after {AVAILABLE} or the literal Доступно, and to BALANCE after {BALANCE}.
     * {TX} usually maps to TRANSACTION_AMOUNT, but fee maps it to FEE_AMOUNT and cashback_only to
     * CASHBACK_AMOUNT. authorization_transfer contains {TX} yet expects no roles at all. Five
     * entries expect OBSERVE_ONLY: authorization, declined, failed, balance-only and
     * cashback-only. Those five, plus fee, expect null instead of 1490. The multi_amount_purchase
     * entry spells its keywords literally rather than as placeholders. It expects three roles and,
     * like failed_transfer, uses MutationProfile.NONE.
     */
    val templates: List<CorpusTemplate> = listOf(
        CorpusTemplate(
            id = "ozon_purchase_available_real_shape",
            providerHint = "OZON_BANK",
            source = "PUSH",
            template = "{PURCHASE} {TX}. Ozon. {AVAILABLE} {BAL}",
            expectation = CorpusExpectation(MessageIntent.PURCHASE, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.AVAILABLE_BALANCE)),
            mutationProfile = MutationProfile.PURCHASE_WITH_BALANCE,
        ),
        CorpusTemplate(id = "generic_purchase_balance", source = "SMS", template = "{PURCHASE} {TX}. {BALANCE} {BAL}", expectation = CorpusExpectation(MessageIntent.PURCHASE, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.BALANCE)), mutationProfile = MutationProfile.PURCHASE_WITH_BALANCE),
        CorpusTemplate(id = "payment_available", source = "PUSH", template = "{PAYMENT} {TX}. MAGNIT. {AVAILABLE} {BAL}", expectation = CorpusExpectation(MessageIntent.PAYMENT, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.AVAILABLE_BALANCE)), mutationProfile = MutationProfile.PURCHASE_WITH_BALANCE),
        CorpusTemplate(id = "debit_balance", source = "SMS", template = "{DEBIT} {TX}. {BALANCE} {BAL}", expectation = CorpusExpectation(MessageIntent.DEBIT, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.BALANCE)), mutationProfile = MutationProfile.PURCHASE_WITH_BALANCE),
        CorpusTemplate(id = "income_available", source = "SMS", template = "{CREDITED} {TX}. {AVAILABLE} {BAL}", expectation = CorpusExpectation(MessageIntent.INCOME, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.AVAILABLE_BALANCE)), mutationProfile = MutationProfile.STANDARD),
        CorpusTemplate(id = "topup_balance", source = "PUSH", template = "{TOPUP} {TX}. {BALANCE} {BAL}", expectation = CorpusExpectation(MessageIntent.TOP_UP, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.BALANCE)), mutationProfile = MutationProfile.STANDARD),
        CorpusTemplate(id = "transfer_out", source = "SMS", template = "{TRANSFER} {TX} через СБП", expectation = CorpusExpectation(MessageIntent.TRANSFER, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "refund_available", source = "PUSH", template = "Возврат {TX}. {AVAILABLE} {BAL}", expectation = CorpusExpectation(MessageIntent.REFUND, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.AVAILABLE_BALANCE)), mutationProfile = MutationProfile.STANDARD),
        CorpusTemplate(id = "credit_payment", source = "PUSH", template = "Погашение кредита {TX}", expectation = CorpusExpectation(MessageIntent.CREDIT_PAYMENT, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "fee", source = "SMS", template = "Комиссия {TX}", expectation = CorpusExpectation(MessageIntent.FEE, IntentDisposition.CREATE_CANDIDATE, null, listOf(AmountRole.FEE_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "cash_withdrawal", source = "SMS", template = "Снятие наличных {TX}", expectation = CorpusExpectation(MessageIntent.CASH_WITHDRAWAL, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "authorization_transfer", source = "SMS", template = "{AUTH} 5932 для {TRANSFER_GEN} {TX}. Никому не сообщайте код", expectation = CorpusExpectation(MessageIntent.AUTHORIZATION_REQUEST, IntentDisposition.OBSERVE_ONLY, null, emptyList()), mutationProfile = MutationProfile.AUTHORIZATION),
        CorpusTemplate(id = "declined_purchase", source = "PUSH", template = "{PURCHASE} {TX} {DECLINED}", expectation = CorpusExpectation(MessageIntent.DECLINED, IntentDisposition.OBSERVE_ONLY, null, listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.DECLINED),
        CorpusTemplate(id = "failed_transfer", source = "SMS", template = "{TRANSFER} {TX} не выполнен", expectation = CorpusExpectation(MessageIntent.FAILED, IntentDisposition.OBSERVE_ONLY, null, listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.NONE),
        CorpusTemplate(id = "balance_only", source = "PUSH", template = "{BALANCE} {BAL}", expectation = CorpusExpectation(MessageIntent.BALANCE_ONLY, IntentDisposition.OBSERVE_ONLY, null, listOf(AmountRole.BALANCE)), mutationProfile = MutationProfile.STANDARD),
        CorpusTemplate(id = "cashback_only", source = "PUSH", template = "Кэшбэк {TX}", expectation = CorpusExpectation(MessageIntent.CASHBACK_NOTICE, IntentDisposition.OBSERVE_ONLY, null, listOf(AmountRole.CASHBACK_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "postfix_debit", source = "SMS", template = "{TX} списано с карты *1234", expectation = CorpusExpectation(MessageIntent.DEBIT, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT)), mutationProfile = MutationProfile.SIMPLE_TRANSACTION),
        CorpusTemplate(id = "multi_amount_purchase", source = "PUSH", template = "Покупка {TX}. Кэшбэк {CASHBACK}. Доступно {BAL}", expectation = CorpusExpectation(MessageIntent.PURCHASE, IntentDisposition.CREATE_CANDIDATE, "1490", listOf(AmountRole.TRANSACTION_AMOUNT, AmountRole.CASHBACK_AMOUNT, AmountRole.AVAILABLE_BALANCE)), mutationProfile = MutationProfile.NONE),
    )
}
