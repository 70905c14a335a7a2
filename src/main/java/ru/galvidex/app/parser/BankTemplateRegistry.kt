/*
 * Holds a fixed set of keyword templates, one per bank, event source and message kind, and picks
 * the one that fits a message. The set is built once when the registry is created. match
 * lowercases the text, keeps templates with the same bank id, source and classified kind, requires
 * at least one of their required keywords and none of their forbidden ones, then ranks the rest by
 * the total length of the required keywords found. Each template's confidence comes from the tier
 * its bank is listed in.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.MessageKind

class BankTemplateRegistry {
    /**
     * Built eagerly at construction. Each bank appears in one tier only, so each bank, source and
     * kind has exactly one template.
     */
    val templates: List<BankMessageTemplate> = buildTemplates()

    fun match(
        bankProfileId: String,
        source: EventSource,
        text: String,
        classification: MessageClassification
    ): BankMessageTemplate? {
        // The keyword sets are all lowercase, so lowering the text makes matching
        // case-insensitive.
        val lower = text.lowercase()
        // Returns null when nothing passes. For example, "Перевод от клиента" with a TRANSFER_IN
        // classification passes through "перевод от", unless a declined stem such as "отклон" also
        // appears.
        return templates
            .asSequence()
            .filter { it.bankProfileId == bankProfileId && it.source == source && it.kind == classification.kind }
            .filter { template -> template.requiredAny.any { lower.contains(it) } }
            .filter { template -> template.forbiddenAny.none { lower.contains(it) } }
            // Prefer the template whose matched keywords cover the most characters.
            .maxByOrNull { template -> template.requiredAny.filter { lower.contains(it) }.sumOf { it.length } }
    }

    private fun buildTemplates(): List<BankMessageTemplate> {
        val out = mutableListOf<BankMessageTemplate>()
        val verified = listOf("tbank", "vtb", "alfa", "bspb")
        val partial = listOf("sber", "ozon", "gazprombank", "sovcombank", "yandex")
        val experimental = listOf("psb", "rosselkhoz", "mkb", "mtsbank", "pochtabank", "uralsib")
        // Tiers differ only in confidence: 0.95, 0.88 and 0.78.
        verified.forEach { out += templatesFor(it, 0.95) }
        partial.forEach { out += templatesFor(it, 0.88) }
        experimental.forEach { out += templatesFor(it, 0.78) }
        return out
    }

    /**
     * Adds eight templates for every EventSource entry, with ids like bank_source_kind_01.
     */
    private fun templatesFor(bank: String, confidence: Double): List<BankMessageTemplate> {
        val list = mutableListOf<BankMessageTemplate>()
        EventSource.entries.forEach { source ->
            val sourcePart = source.name.lowercase()
            list += BankMessageTemplate("${bank}_${sourcePart}_purchase_01", bank, source, MessageKind.PURCHASE, setOf("покупка", "оплата", "списано", "purchase", "payment"), declinedWords, confidence)
            list += BankMessageTemplate("${bank}_${sourcePart}_transfer_out_01", bank, source, MessageKind.TRANSFER_OUT, setOf("перевод", "сбп", "переведено", "transfer sent"), declinedWords, confidence)
            list += BankMessageTemplate("${bank}_${sourcePart}_transfer_in_01", bank, source, MessageKind.TRANSFER_IN, setOf("перевод от", "зачисление по сбп", "поступил перевод", "вам перевели"), declinedWords, confidence)
            // Income, refund and fee templates forbid nothing, so declined wording does not block
            // them.
            list += BankMessageTemplate("${bank}_${sourcePart}_income_01", bank, source, MessageKind.INCOME, setOf("зачисление", "поступление", "зачислено", "пополнение", "credited"), emptySet(), confidence)
            list += BankMessageTemplate("${bank}_${sourcePart}_refund_01", bank, source, MessageKind.REFUND, setOf("возврат", "refund"), emptySet(), confidence)
            list += BankMessageTemplate("${bank}_${sourcePart}_cash_01", bank, source, MessageKind.CASH_WITHDRAWAL, setOf("снятие", "выдача нал", "банкомат", "cash withdrawal"), declinedWords, confidence)
            list += BankMessageTemplate("${bank}_${sourcePart}_credit_01", bank, source, MessageKind.CREDIT_PAYMENT, setOf("погашение кредита", "платеж по кредит", "платёж по кредит"), declinedWords, confidence)
            list += BankMessageTemplate("${bank}_${sourcePart}_fee_01", bank, source, MessageKind.FEE, setOf("комиссия", "fee"), emptySet(), confidence)
        }
        return list
    }

    private companion object {
        /**
         * Stems are substring-matched, so "отклон" covers every form that begins with it.
         */
        val declinedWords: Set<String> = setOf("отклон", "не выполн", "недостаточно средств", "отменена")
    }
}
