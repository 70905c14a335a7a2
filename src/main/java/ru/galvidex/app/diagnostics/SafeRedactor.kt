/*
 * Runs four regex passes in sequence, each working on the previous result, and returns the text
 * with placeholders in place of the matched values.
 */
package ru.galvidex.app.diagnostics

// Masks card numbers, accounts, phone numbers and names, keeping the label before them.
object SafeRedactor {
    private val card = Regex("(?iu)((?:карта|card)\\s*[:№#-]?\\s*)[*•xх\\s-]*(?:\\d{4}(?:[\\s-]\\d{4}){3}|\\d{4,19})")
    private val account = Regex("(?iu)((?:сч[её]т|account|р/с)\\s*[:№#-]?\\s*)[A-ZА-Я0-9*•xх -]{6,34}")
    private val phone = Regex("(?<!\\d)(?:\\+?7|8)[\\s()-]*\\d{3}[\\s()-]*\\d{3}[\\s-]*\\d{2}[\\s-]*\\d{2}(?!\\d)")
    private val person = Regex("(?iu)((?:получатель|отправитель|клиент|recipient|sender)\\s*[:—-]\\s*)[\\p{L}][\\p{L} .'-]{1,79}")

    fun redact(value: String): String {
        // Group 1 keeps the label, so "card: 1234 5678 9012 3456" becomes "card: {CARD}". Cards
        // are masked first, so their digits are gone before the phone pass runs.
        val maskedCards = card.replace(value) { match -> "${match.groupValues[1]}{CARD}" }
        val maskedAccounts = account.replace(maskedCards) { match -> "${match.groupValues[1]}{ACCOUNT}" }
        // Phones need no label and are replaced whole, including any +7 or 8 prefix.
        val maskedPhones = phone.replace(maskedAccounts, "{PHONE}")
        return person.replace(maskedPhones) { match -> "${match.groupValues[1]}{PERSON}" }
    }
}
