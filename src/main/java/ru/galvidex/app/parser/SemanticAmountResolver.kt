/*
 * Extracts every money amount from a message, tags each with a role from label words on its own
 * line, then picks the single amount that stands for the operation, or for the fee in FEE
 * messages. A label is searched first before the amount, in a window that stops at a preceding
 * amount so labels are not shared. Failing that, it is searched after the amount, up to the next
 * amount. The pick prefers exactly one amount of the expected role, then the one signed amount
 * among several, then a lone unlabeled amount, and otherwise returns a reason code.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.AmountRole
import ru.galvidex.app.domain.MessageKind
import ru.galvidex.app.domain.SemanticAmount

class SemanticAmountResolver {
    fun resolve(text: String, kind: MessageKind): SemanticAmountResolution {
        val extracted = MoneyParser.parseAll(text)
        if (extracted.isEmpty()) return SemanticAmountResolution(emptyList(), null, "AMOUNT_NOT_EXTRACTED")
        val semantic = extracted.map { amount ->
            val lineStart = text.lastIndexOf('\n', amount.startIndex - 1).let { if (it < 0) 0 else it + 1 }
            val lineEnd = text.indexOf('\n', amount.endIndex).let { if (it < 0) text.length else it }
            // Clips the before window at the end of an earlier amount, so its label is not taken
            // again; the maxOf below keeps the window on this line when that amount sits on an
            // earlier line.
            val prevAmountEnd = extracted.lastOrNull { it.endIndex <= amount.startIndex }?.endIndex ?: lineStart
            val before = text.substring(maxOf(lineStart, prevAmountEnd), amount.startIndex).lowercase()
            val after = text.substring(amount.endIndex, lineEnd).lowercase()
            // Label closest before the amount on the same line
            val roleBefore = roleLabels.flatMap { (role, labels) -> labels.mapNotNull { label -> before.lastIndexOf(label).takeIf { it >= 0 }?.let { it to role } } }.maxByOrNull { it.first }?.second
            // Only look after the amount up to the next extracted amount
            val nextAmountStart = extracted.firstOrNull { it.startIndex >= amount.endIndex }?.startIndex ?: lineEnd
            // Example: an amount ending at 10 with the next starting at 15 gives a 5-character
            // window; a next amount on a later line only caps at the line end.
            val localAfter = after.take((nextAmountStart - amount.endIndex).coerceAtLeast(0))
            // After the amount, the earliest label wins, unlike the before side where the closest,
            // that is the last, label wins.
            val roleAfter = roleLabels.flatMap { (role, labels) -> labels.mapNotNull { label -> localAfter.indexOf(label).takeIf { it >= 0 }?.let { it to role } } }.minByOrNull { it.first }?.second
            // A label before the amount outranks one after it.
            val role = roleBefore ?: roleAfter ?: AmountRole.UNKNOWN_AMOUNT
            SemanticAmount(amount.amountMinor, amount.currency, role, amount.explicitSign, amount.startIndex, amount.endIndex)
        }
        val expectedRole = if (kind == MessageKind.FEE) AmountRole.FEE else AmountRole.TRANSACTION_AMOUNT
        val expected = semantic.filter { it.role == expectedRole }
        val unknown = semantic.filter { it.role == AmountRole.UNKNOWN_AMOUNT }
        val selection = when {
            expected.size == 1 -> expected.single()
            // With several expected amounts, only a single explicitly signed one is taken; none or
            // two signed ones give null.
            expected.size > 1 -> expected.singleOrNull { it.explicitSign != 0 }
            unknown.size == 1 -> unknown.single()
            // Reached only with no expected and no unlabeled amounts, so a lone amount with the
            // other operation role still counts, e.g. a purchase-labelled sum in a FEE message.
            semantic.size == 1 && semantic.single().role !in excludedRoles -> semantic.single()
            else -> null
        }
        // Example: two unlabeled amounts and no expected one give the ambiguous reason rather than
        // not found.
        val reason = if (selection != null) null else if (expected.size > 1 || unknown.size > 1) "AMBIGUOUS_TRANSACTION_AMOUNT" else "TRANSACTION_AMOUNT_NOT_FOUND"
        return SemanticAmountResolution(semantic, selection, reason)
    }

    internal companion object {
        /**
         * Matched as substrings, so stems cover inflected forms.
         */
        val operationWords = listOf("покуп", "оплат", "спис", "перевод", "зачис", "поступ", "снятие", "выдача", "на сумму", "пополнен", "погашен", "purchase", "payment", "transfer", "credited", "debited")
        // Each role matches both the raw labels and their normalized forms
        val roleLabels = mapOf(
            AmountRole.TRANSACTION_AMOUNT to operationWords,
            AmountRole.BALANCE to listOf("баланс", "остаток", "доступно", "available", "balance"),
            AmountRole.CASHBACK to listOf("кэшбэк", "кешбэк", "cashback"),
            AmountRole.FEE to listOf("комиссия", "fee"),
            AmountRole.CREDIT_LIMIT to listOf("кредитный лимит", "credit limit"),
            AmountRole.DEBT to listOf("задолженность", "долг", "debt"),
        ).mapValues { (_, labels) -> (labels + labels.map { SemanticText.normalize(it) }).distinct() }
        /**
         * Amounts with these roles never become the lone fallback pick.
         */
        private val excludedRoles = setOf(AmountRole.BALANCE, AmountRole.CASHBACK, AmountRole.CREDIT_LIMIT, AmountRole.DEBT)
    }
}
