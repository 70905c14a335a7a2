/*
 * Turns possibly null text into a CanonicalText in three ordered passes run by canonicalize:
 * Unicode cleanup, then per-line normalizing and filtering, then a search form built from the
 * joined canonical string. normalizeUnicode applies NFKC, drops invisible and directional marks
 * and carriage returns, and folds dash, quote, ellipsis and space variants to ASCII. Lines are
 * trimmed, space-collapsed, and stripped of empty, "null" and Android style or template class
 * names. They are then deduplicated case-insensitively, keeping the first occurrence. tokens are
 * the search form split on its single spaces.
 */
package com.galvidex.recognition.normalize

import java.text.Normalizer
import java.util.Locale

object TextCanonicalizer {
    /**
     * These characters are dropped outright rather than turned into spaces, so a mark inside a
     * word leaves the word whole.
     */
    private val directionalAndZeroWidth = setOf(
        '\u00AD', // soft hyphen
        '\u200B', // zero-width space
        '\u200C', // zero-width non-joiner
        '\u200D', // zero-width joiner
        '\u200E', // left-to-right mark
        '\u200F', // right-to-left mark
        '\u202A', // left-to-right embedding
        '\u202B', // right-to-left embedding
        '\u202C', // pop directional formatting
        '\u202D', // left-to-right override
        '\u202E', // right-to-left override
        '\u2060', // word joiner
        '\u2066', // left-to-right isolate
        '\u2067', // right-to-left isolate
        '\u2068', // first-strong isolate
        '\u2069', // pop directional isolate
        '\uFEFF' // BOM / zero-width no-break space
    )

    private val dashVariants = setOf(
        '\u2010', // hyphen
        '\u2011', // non-breaking hyphen
        '\u2012', // figure dash
        '\u2013', // en dash
        '\u2014', // em dash
        '\u2015', // horizontal bar
        '\u2212'  // minus sign
    )

    private val singleQuoteVariants = setOf(
        '\u2018',
        '\u2019',
        '\u201A',
        '\u201B',
        '\u2032'
    )

    private val doubleQuoteVariants = setOf(
        '\u201C',
        '\u201D',
        '\u201E',
        '\u201F',
        '\u2033',
        '\u00AB',
        '\u00BB'
    )

    /**
     * matches() needs the whole trimmed line, ignoring case, to be a dotted android or androidx
     * path ending in Style or Template, such as "android.widget.ButtonStyle".
     */
    private val technicalNoiseLine = Regex(
        pattern = """^(?:android|androidx)\.[A-Za-z0-9_.$]+(?:Style|Template)$""",
        options = setOf(RegexOption.IGNORE_CASE)
    )

    fun canonicalize(input: CharSequence?): CanonicalText {
        val raw = input?.toString().orEmpty()
        // Null becomes "" first, so null, empty and whitespace-only input all return empty fields
        // with raw kept as given.
        if (raw.isBlank()) {
            return CanonicalText(
                raw = raw,
                canonical = "",
                search = "",
                lines = emptyList(),
                tokens = emptyList()
            )
        }

        val normalizedUnicode = normalizeUnicode(raw)
        // Splitting on '\n' alone is enough because normalizeUnicode already removed every '\r'.
        // distinctBy keeps the first of case-insensitive duplicates, so lines "Total" and "TOTAL"
        // yield one entry.
        val lines = normalizedUnicode
            .split('\n')
            .asSequence()
            .map(::normalizeLine)
            .filter(String::isNotEmpty)
            .filterNot(::isTechnicalNoise)
            .distinctBy { it.lowercase(Locale.ROOT) }
            .toList()

        // Locale.ROOT keeps lowercasing independent of the device locale, for example the Turkish
        // dotted and dotless i.
        val canonical = collapseSpaces(lines.joinToString(separator = " ").lowercase(Locale.ROOT))
        val search = toSearchForm(canonical)
        // The guard is needed because "".split(' ') returns one empty token, not an empty list.
        val tokens = if (search.isEmpty()) emptyList() else search.split(' ')

        return CanonicalText(
            raw = raw,
            canonical = canonical,
            search = search,
            lines = lines.map { it.lowercase(Locale.ROOT) },
            tokens = tokens
        )
    }

    private fun normalizeUnicode(text: String): String {
        // NFKC folds compatibility forms, including fullwidth digits/symbols,
        // into their canonical equivalents before regex or tokenizing.
        val composed = Normalizer.normalize(text, Normalizer.Form.NFKC)
        val output = StringBuilder(composed.length)

        var index = 0
        while (index < composed.length) {
            val char = composed[index]

            when {
                char in directionalAndZeroWidth -> Unit
                char == '\r' -> {
                    // Keep only terminator semantics, not the CRLF representation.
                }
                // CRLF therefore ends up as a single '\n'.
                char == '\n' -> output.append('\n')
                char in dashVariants -> output.append('-')
                char in singleQuoteVariants -> output.append('\'')
                char in doubleQuoteVariants -> output.append('"')
                char == '\u2026' -> output.append("...")
                // This branch must stay after the '\n' branch, because '\n' is whitespace too and
                // would otherwise become a space. Tabs and other space characters all become ' '.
                char.isUnicodeSpace() -> output.append(' ')
                else -> output.append(char)
            }

            index += 1
        }

        return output.toString()
    }

    private fun normalizeLine(line: String): String {
        return collapseSpaces(line.trim())
    }

    private fun isTechnicalNoise(line: String): Boolean {
        val value = line.trim()
        return value.equals("null", ignoreCase = true) ||
            technicalNoiseLine.matches(value)
    }

    /**
     * Reads neighbours from the input, not the output. For "paid $12.50 to a-b, ok" it gives "paid
     * $ 12.50 to a-b ok": '$' is spaced off, '.' between digits and '-' between letters stay, and
     * ',' becomes a space.
     */
    private fun toSearchForm(text: String): String {
        if (text.isEmpty()) return text

        val output = StringBuilder(text.length)

        text.forEachIndexed { index, char ->
            val previous = text.getOrNull(index - 1)
            val next = text.getOrNull(index + 1)

            when {
                char.isLetterOrDigit() -> output.append(char)

                char.isCurrencySymbol() -> {
                    if (output.isNotEmpty() && output.last() != ' ') output.append(' ')
                    output.append(char)
                    if (next != null && !next.isWhitespace()) output.append(' ')
                }

                // '*' is kept only right before a digit, so "*1234" stays one token.
                char == '*' && next?.isDigit() == true -> output.append(char)
                (char == ',' || char == '.') && previous?.isDigit() == true && next?.isDigit() == true ->
                    output.append(char)

                // A leading "-5" or trailing "a-" loses its hyphen to a space.
                char == '-' && previous?.isLetterOrDigit() == true && next?.isLetterOrDigit() == true ->
                    output.append(char)

                else -> output.appendSpace()
            }
        }

        // The trim removes a space left at the end by appendSpace or a currency symbol.
        return collapseSpaces(output.toString().trim())
    }

    /**
     * The space is skipped at the start and after an existing space, so separator runs never
     * double up.
     */
    private fun StringBuilder.appendSpace() {
        if (isNotEmpty() && last() != ' ') append(' ')
    }

    private fun Char.isUnicodeSpace(): Boolean {
        // The union covers no-break spaces, which isSpaceChar accepts and isWhitespace rejects.
        return Character.isWhitespace(this) || Character.isSpaceChar(this)
    }

    private fun Char.isCurrencySymbol(): Boolean {
        // getType returns an Int while CURRENCY_SYMBOL is a Byte, hence the conversion.
        return Character.getType(this).toByte() == Character.CURRENCY_SYMBOL
    }

    /**
     * Only ASCII ' ' is collapsed, which works because other spaces are already folded to ' '. For
     * example, "a   b " becomes "a b".
     */
    private fun collapseSpaces(text: String): String {
        if (text.isEmpty()) return text

        val output = StringBuilder(text.length)
        var previousWasSpace = false

        text.forEach { char ->
            if (char == ' ') {
                if (!previousWasSpace) output.append(char)
                previousWasSpace = true
            } else {
                output.append(char)
                previousWasSpace = false
            }
        }

        return output.toString().trim()
    }
}
