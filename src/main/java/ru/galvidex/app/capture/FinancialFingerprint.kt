/*
 * Decides whether a text looks like a money movement message by requiring two things at once: an
 * amount with a currency token, and at least one operation or balance keyword.
 */
package ru.galvidex.app.capture

object FinancialFingerprint {
    /**
     * An amount is an optional plus or minus sign, a digit, then any run of digits, spaces,
     * no-break spaces, dots or commas, and then a currency token such as RUB or RUR.
     */
    private val money = Regex("""(?i)(?:[+\u2212-]?\s*\d[\d \u00a0.,]*\s*(?:\u20bd|\u0440\.?|\u0440\u0443\u0431\.?|RUB|RUR))""")
    private val markers = listOf(
        "\u043f\u043e\u043a\u0443\u043f", "\u043e\u043f\u043b\u0430\u0442", "\u0441\u043f\u0438\u0441", "\u0437\u0430\u0447\u0438\u0441", "\u043f\u043e\u0441\u0442\u0443\u043f", "\u043f\u0435\u0440\u0435\u0432\u043e\u0434",
        "\u0441\u0431\u043f", "\u0441\u043d\u044f\u0442\u0438\u0435", "\u0432\u044b\u0434\u0430\u0447\u0430 \u043d\u0430\u043b\u0438\u0447", "\u043e\u0441\u0442\u0430\u0442\u043e\u043a", "\u0431\u0430\u043b\u0430\u043d\u0441",
        "purchase", "payment", "transfer", "credited", "debited", "pokup", "oplat", "spis", "zachis",
        "postup", "perevod", "snyatie", "ostatok", "balans"
    )

    fun matches(text: String): Boolean {
        val lower = text.lowercase()
        // The amount regex is case-insensitive, so it runs on the original text, while markers are
        // lowercase substrings checked against the lowercased copy; "Payment 500 RUB" passes
        // through "payment".
        return money.containsMatchIn(text) && markers.any(lower::contains)
    }
}
