package ru.galvidex.app.parser

import ru.galvidex.app.domain.AmountRole
import ru.galvidex.app.domain.SemanticAmount

/**
 * Finds the merchant or counterparty named next to the transaction amount. A push and an SMS of one
 * operation must give the same name, so card numbers, dates, times and other amounts never enter
 * it; a null merchant is always safe.
 */
class MerchantResolver {
    fun resolve(text: String, amount: SemanticAmount, bankName: String): String? {
        val lineStart = text.lastIndexOf('\n', amount.startIndex - 1).let { if (it < 0) 0 else it + 1 }
        val lineEnd = text.indexOf('\n', amount.endIndex).let { if (it < 0) text.length else it }
        val amounts = MoneyParser.parseAll(text)
        // The same window as SemanticAmountResolver: after the amount up to the next amount on the
        // line, then the line before it back to the previous amount.
        val nextAmountStart = amounts.firstOrNull { it.startIndex >= amount.endIndex }?.startIndex ?: lineEnd
        val previousAmountEnd = amounts.lastOrNull { it.endIndex <= amount.startIndex }?.endIndex ?: lineStart
        val after = text.substring(amount.endIndex, nextAmountStart.coerceIn(amount.endIndex, lineEnd))
        val before = text.substring(previousAmountEnd.coerceIn(lineStart, amount.startIndex), amount.startIndex)
        return names(after, bankName).firstOrNull() ?: names(before, bankName).lastOrNull()
    }

    /**
     * Name-like pieces of a window, in text order: cut at the first balance, cashback, fee, limit or
     * debt label, without operation words and card or account numbers.
     */
    private fun names(window: String, bankName: String): List<String> {
        val cut = otherRoleLabels.mapNotNull { it.find(window)?.range?.first }.minOrNull() ?: window.length
        return window.take(cut)
            .replace(RecognitionParser.cardPattern, " ")
            .replace(operationPattern, " ")
            .split(separators)
            .mapNotNull { name(it, bankName) }
    }

    private fun name(piece: String, bankName: String): String? {
        // Words without letters are dates, times, numbers and stray marks.
        val words = piece.split(Regex("\\s+")).filter { word -> word.any(Char::isLetter) }
            .dropWhile { it in prepositions }
            .dropLastWhile { it in prepositions }
        val name = words.joinToString(" ").trim { !it.isLetterOrDigit() }
        if (name.none(Char::isLetter)) return null
        // A title or line naming the bank is not the merchant.
        val bank = SemanticText.normalize(bankName)
        if (bank.isNotEmpty() && " ${SemanticText.normalize(name)} ".contains(" $bank ")) return null
        return name
    }

    private companion object {
        val otherRoleLabels = SemanticAmountResolver.roleLabels
            .filterKeys { it != AmountRole.TRANSACTION_AMOUNT }
            .values.flatten()
            .map { Regex("(?iu)(?<![\\p{L}\\d])${Regex.escape(it)}") }
        val operationPattern = Regex(
            "(?iu)(?<![\\p{L}\\d])(?:${SemanticAmountResolver.operationWords.joinToString("|") { Regex.escape(it) }})\\p{L}*",
        )
        // Sentence ends and list marks; a dot inside a name such as "Ozon.ru" does not split.
        val separators = Regex("[,;:!?\\n]|\\.(?=\\s|$)")
        // Lower-case only, so a name such as "У Палыча" keeps its first word.
        val prepositions = setOf("в", "во", "на", "у", "от", "из", "по", "к", "для", "at", "in", "from", "to")
    }
}
