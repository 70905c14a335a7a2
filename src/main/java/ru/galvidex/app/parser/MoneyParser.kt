package ru.galvidex.app.parser

import java.math.RoundingMode
import kotlin.text.Regex

object MoneyParser {

    /**
     * An amount must begin and end with a digit and be followed by a currency mark. Spaces,
     * no-break spaces and narrow no-break spaces may group digits. A bare "р" counts only before a
     * dot, whitespace or the end of the text.
     */
    private val amountPattern = Regex(
        "(?iu)([+\\-−]?[ \\u00A0\\u202F]*\\d(?:[\\d \\u00A0\\u202F.,]*\\d)?)[ \\u00A0\\u202F]*(₽|руб(?:\\.|лей)?|RUB|RUR|р(?:\\.|(?=\\s|$))|USD|EUR|\\$|€)",
    )

    data class FoundAmount(
        val amountMinor: Long,
        val explicitSign: Int,
        val currency: String,
        val startIndex: Int,
        val endIndex: Int,
    )

    data class ParsedAmount(
        val amountMinor: Long,
        val explicitSign: Int,
    )

    fun parse(text: String): ParsedAmount? =
        parseAll(text).firstOrNull()?.let { ParsedAmount(it.amountMinor, it.explicitSign) }

    fun parseAll(text: String): List<FoundAmount> =
        amountPattern.findAll(text).mapNotNull { match ->
            val rawNumber = match.groupValues[1]
                .replace(" ", "")
                .replace("\u00A0", "")
                .replace("\u202F", "")
            val sign = when {
                rawNumber.startsWith("+") -> 1
                rawNumber.startsWith("-") || rawNumber.startsWith("−") -> -1
                else -> 0
            }
            val unsigned = rawNumber.trimStart('+', '-', '−')
            val normalized = normalizeNumber(unsigned)
            // Matches that overflow Long (longValueExact throws) or fail to parse are dropped, not
            // reported. Example: "1 234,5 ₽" becomes "1234.5", which gives 123450.
            val minor = runCatching {
                normalized.toBigDecimalOrNull()
                    ?.movePointRight(2)
                    ?.setScale(0, RoundingMode.HALF_UP)
                    ?.longValueExact()
            }.getOrNull() ?: return@mapNotNull null
            // Every rouble spelling, and anything else unmatched, maps to RUB.
            val currency = when (match.groupValues[2].uppercase()) {
                "USD", "$" -> "USD"
                "EUR", "€" -> "EUR"
                else -> "RUB"
            }
            // endIndex is exclusive, one past the last matched character.
            FoundAmount(minor, sign, currency, match.range.first, match.range.last + 1)
        }.toList()

    // With both separators present the last one is decimal; a lone separator counts as decimal
    // only when followed by one or two digits, otherwise it is a thousands separator.
    private fun normalizeNumber(value: String): String {
        val lastComma = value.lastIndexOf(',')
        val lastDot = value.lastIndexOf('.')
        val decimalIndex = when {
            lastComma >= 0 && lastDot >= 0 -> maxOf(lastComma, lastDot)
            // "1,234" has three trailing digits, so the comma is a thousands separator and the
            // result is 1234. "12,5" gives 12.5.
            lastComma >= 0 && value.length - lastComma - 1 in 1..2 -> lastComma
            lastDot >= 0 && value.length - lastDot - 1 in 1..2 -> lastDot
            else -> -1
        }
        return buildString {
            value.forEachIndexed { index, char ->
                when {
                    char.isDigit() -> append(char)
                    // All other separators are dropped.
                    index == decimalIndex -> append('.')
                }
            }
        }
    }
}
