/*
 * Finds money amounts, masked card endings and merchant-name candidates in canonical text and
 * returns them together as ExtractedEntities. The order of steps matters: amounts are found first,
 * card matches lying inside an amount are then dropped, and merchant text is taken from windows
 * around each amount after card text is stripped out. Amounts come from two regex passes whose
 * results are sorted by position. Merchant extraction relies on that sort to find each amount's
 * neighbours. Everything else is pure string and regex work with no state kept between calls.
 */
package com.galvidex.recognition.entities

import com.galvidex.recognition.normalize.CanonicalText
import com.galvidex.recognition.semantics.FinancialLexicon
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.ranges.IntRange

object EntityExtractor {
    /**
     * The amount is either space-grouped thousands (regular, no-break or narrow no-break space)
     * with an optional one- or two-digit fraction, or a digit run with any dot or comma
     * separators. Neither end of the match may touch a letter or digit.
     */
    private val amountThenCurrency = Regex(
        pattern = """(?<![\p{L}\d])(\d{1,3}(?:[ \u00A0\u202F]\d{3})+(?:[.,]\d{1,2})?|\d+(?:[.,]\d+)*)\s?(₽|руб(?:л(?:ь|я|ей))?\.?|р\.?|rub|rur|usd|us\$|eur|cny|rmb|kzt|amd|try|gbp|byn|br|aed|gel|uzs|kgs|сом|tjs|\$|€|£|¥|₸|֏|₾|₺)(?![\p{L}\d])""",
        setOf(RegexOption.IGNORE_CASE),
    )

    /**
     * Unlike amountThenCurrency, the trailing guard only forbids a digit, so a letter may directly
     * follow the amount.
     */
    private val currencyThenAmount = Regex(
        pattern = """(?<![\p{L}\d])(₽|руб(?:л(?:ь|я|ей))?\.?|р\.?|rub|rur|usd|us\$|eur|cny|rmb|kzt|amd|try|gbp|byn|br|aed|gel|uzs|kgs|сом|tjs|\$|€|£|¥|₸|֏|₾|₺)\s?(\d{1,3}(?:[ \u00A0\u202F]\d{3})+(?:[.,]\d{1,2})?|\d+(?:[.,]\d+)*)(?!\d)""",
        setOf(RegexOption.IGNORE_CASE),
    )

    /**
     * The mask prefix is optional, so any standalone four-digit number matches here too.
     * extractCards filters those out afterwards.
     */
    private val maskedCard = Regex(
        pattern = """(?<![\p{L}\d])(?:[*•·]+ ?|[xх]{2,} ?|\.{2,} ?)?(\d{4})(?!\d)""",
        setOf(RegexOption.IGNORE_CASE),
    )

    /**
     * Run against the whole raw match to tell whether a mask prefix was actually present.
     */
    private val explicitMaskPrefix = Regex(
        pattern = """[*•·]|[xх]{2,}|\.{2,}""",
        option = RegexOption.IGNORE_CASE,
    )

    /**
     * Has no word boundaries, so the keyword may also appear inside a longer word in the preceding
     * context.
     */
    private val cardKeywordNear = Regex(
        pattern = """(?:карта|card|karta|сч[её]т|schet|account|acct)""",
        option = RegexOption.IGNORE_CASE,
    )

    /**
     * Compared in lowercase against single tokens, so only whole tokens are dropped, never
     * substrings.
     */
    private val merchantStopWords = setOf(
        "в", "во", "на", "по", "с", "со", "от", "из",
        "для", "к", "ко", "за", "у", "о", "об",
        "при", "через", "и", "или", "v", "na", "po", "s", "ot", "iz", "dlya",
        "k", "za", "cherez", "at", "in",
        "on", "from", "to",
        "for", "the", "by", "via", "of",
        "and", "mir", "мир",
    )

    fun extract(canonical: CanonicalText): ExtractedEntities {
        val text = canonical.canonical
        // A blank input yields three empty lists without running any regex.
        if (text.isBlank()) {
            return ExtractedEntities(
                money = emptyList(),
                cards = emptyList(),
                merchantCandidates = emptyList(),
            )
        }

        val money = extractMoney(text)
        val cards = extractCards(text, money)
        val merchants = extractMerchantCandidates(text, money, cards)

        return ExtractedEntities(
            money = money,
            cards = cards,
            merchantCandidates = merchants,
        )
    }

    private fun extractMoney(text: String): List<MoneyCandidate> {
        val candidates = mutableListOf<MoneyCandidate>()
        val occupied = mutableListOf<IntRange>()

        // The amount-then-currency pass runs first, so it wins whenever both patterns cover the
        // same characters.
        amountThenCurrency.findAll(text).forEach { match ->
            extractMoneyAddMatch(occupied, candidates, text, match, amountGroup = 1, currencyGroup = 2)
        }
        currencyThenAmount.findAll(text).forEach { match ->
            extractMoneyAddMatch(occupied, candidates, text, match, amountGroup = 2, currencyGroup = 1)
        }

        // The two passes append out of order, so sorting by start is needed for
        // extractMerchantCandidates, which reads neighbours by index.
        return candidates.sortedBy { it.span.start }
    }

    private fun extractMoneyAddMatch(
        occupied: MutableList<IntRange>,
        candidates: MutableList<MoneyCandidate>,
        text: String,
        match: MatchResult,
        amountGroup: Int,
        currencyGroup: Int,
    ) {
        // IntRange is inclusive, so the span end below is range.last + 1.
        val range = match.range
        // Skip matches that overlap an already accepted amount
        if (occupied.any { it.overlaps(range) }) return
        val amountSurface = match.groupValues[amountGroup]
        val currencySurface = match.groupValues[currencyGroup]
        // An unparseable amount is skipped without marking its range as occupied, so the second
        // pattern can still claim that text.
        val amount = parseAmount(amountSurface) ?: return
        val currency = normalizeCurrency(currencySurface)
        // Every candidate from this path has explicitCurrency set to true, because both patterns
        // require a currency token.
        candidates += MoneyCandidate(
            raw = match.value,
            amount = amount,
            currency = currency,
            currencySurface = currencySurface,
            explicitCurrency = true,
            span = TextSpan(start = range.first, endExclusive = range.last + 1),
            leftContext = context(text, range.first, before = true),
            rightContext = context(text, range.last + 1, before = false),
        )
        occupied += range
    }

    private fun extractCards(
        text: String,
        money: List<MoneyCandidate>,
    ): List<CardCandidate> {
        val result = mutableListOf<CardCandidate>()
        maskedCard.findAll(text).forEach { match ->
            val raw = match.value
            val last4 = match.groupValues[1]
            val start = match.range.first
            val end = match.range.last + 1

            // Only the 18 characters just before the match are searched for a card or account
            // keyword.
            val ctx = text.substring(maxOf(0, start - 18), start)
            val explicitMask = explicitMaskPrefix.containsMatchIn(raw)
            val cardKeyword = cardKeywordNear.containsMatchIn(ctx)
            // A four-digit number with neither a mask nor a nearby keyword is ignored, so most
            // plain four-digit numbers are dropped.
            if (!explicitMask && !cardKeyword) return@forEach

            // This tests containment, not overlap. For example, "2500" in "2500 руб" lies inside
            // the money span and is not taken as a card.
            val overlapsAmount = money.any { amount ->
                start >= amount.span.start && end <= amount.span.endExclusive
            }
            if (!overlapsAmount) {
                result += CardCandidate(raw = raw.trim(), last4 = last4, span = TextSpan(start = start, endExclusive = end))
            }
        }
        // Drops repeated entries that share the same last four digits and span.
        return result.distinctBy { Triple(it.last4, it.span.start, it.span.endExclusive) }
    }

    private fun extractMerchantCandidates(
        text: String,
        money: List<MoneyCandidate>,
        cards: List<CardCandidate>,
    ): List<MerchantCandidate> {
        // Merchants are only looked for around amounts, so text with no money yields none.
        if (money.isEmpty()) return emptyList()
        val out = mutableListOf<MerchantCandidate>()

        // For each amount, the text to its right is searched up to the next amount's start (at
        // most 90 chars), and the text to its left back to the previous amount's end (at most 70
        // chars).
        money.forEachIndexed { idx, anchor ->
            val nextStart = money.getOrNull(idx + 1)?.span?.start ?: text.length
            val prevEnd = money.getOrNull(idx - 1)?.span?.endExclusive ?: 0

            // Example: an anchor ending at 20 with the next amount starting at 60 in a 200-char
            // text gives rightEnd = min(60, 110, 200) = 60.
            val rightEnd = minOf(nextStart, anchor.span.endExclusive + 90, text.length)
            val left = text.substring(anchor.span.endExclusive, rightEnd)
            val afterCandidate = cleanMerchantFragment(left, cards)
            if (afterCandidate != null) {
                // Text after the amount gets confidence 0.72 and text before gets 0.55, so
                // after-money candidates rank higher.
                out += MerchantCandidate(
                    text = afterCandidate,
                    normalized = normalizeMerchant(afterCandidate),
                    position = MerchantPosition.AFTER_MONEY,
                    anchorMoneyIndex = idx,
                    confidence = 0.72,
                    span = locateFragment(text, afterCandidate, anchor.span.endExclusive, rightEnd),
                )
            }

            val leftStart = maxOf(prevEnd, anchor.span.start - 70, 0)
            val prefix = text.substring(leftStart, anchor.span.start)
            // preferTail keeps the last tokens of the prefix, which sit nearest the amount.
            val beforeCandidate = cleanMerchantFragment(prefix, cards, preferTail = true)
            if (beforeCandidate != null) {
                out += MerchantCandidate(
                    text = beforeCandidate,
                    normalized = normalizeMerchant(beforeCandidate),
                    position = MerchantPosition.BEFORE_MONEY,
                    anchorMoneyIndex = idx,
                    confidence = 0.55,
                    span = locateFragment(text, beforeCandidate, leftStart, anchor.span.start),
                )
            }
        }

        // Candidates whose normalized form is shorter than two characters are dropped. Duplicates
        // per amount and side are removed, and at most 12 are returned.
        return out
            .filter { it.normalized.length >= 2 }
            .distinctBy { Triple(it.normalized, it.position, it.anchorMoneyIndex) }
            .take(12)
    }

    private fun cleanMerchantFragment(
        raw: String,
        cards: List<CardCandidate>,
        preferTail: Boolean = false,
    ): String? {
        if (raw.isBlank()) return null
        // Removes quote marks and date/time-like groups such as "12:30" or "01.02.2024" before
        // anything else.
        var fragment = raw
            .replace(Regex("""["«»]"""), "")
            .replace(Regex("""\b\d{1,2}[.:/]\d{2}(?:[.:/]\d{2,4})?\b"""), "")
            .trim()
        if (fragment.isBlank()) return null

        // Cut the fragment at the first balance/fee/limit marker
        val cutMarker = Regex(
            """\b(?:доступ|доступно|остат(?:ок|ка)?|баланс|balans|dostupno|ostatok|кэшб|cashback|комисс|fee|долг|задолж|лимит|limit)\b""",
            RegexOption.IGNORE_CASE,
        ).find(fragment)
        // Everything from the first balance, fee, limit or cashback word onward is discarded. The
        // text before it is kept.
        if (cutMarker != null) {
            fragment = fragment.substring(0, cutMarker.range.first).trim()
        }

        // Removes the exact raw text of each accepted card, so masked card fragments don't leak
        // into merchant names.
        cards.forEach { card ->
            fragment = fragment.replace(card.raw, " ")
        }
        // Removes card and account keywords, then every character except letters, digits, &, ', +,
        // - and space.
        fragment = fragment
            .replace(Regex("""\b(?:карта|card|karta|сч[её]т|account|acct)\b""", RegexOption.IGNORE_CASE), " ")
            .replace(Regex("""[^\p{L}\p{N}&'+\- ]+"""), " ")
            .trim(' ', '-', '\'')
        if (fragment.isBlank()) return null

        val tokens = fragment
            .split(Regex("""\s+"""))
            .filter { token ->
                val clean = token.trim('-', '\'', '+', '&')
                if (clean.isBlank()) return@filter false
                val low = clean.lowercase(Locale.ROOT)
                if (merchantStopWords.contains(low)) return@filter false
                // Tokens that FinancialLexicon.matchToken recognizes (returns non-null) are
                // treated as financial vocabulary and dropped.
                if (FinancialLexicon.matchToken(clean, false) != null) return@filter false
                // Tokens with no letter at all, such as bare numbers, are dropped.
                if (clean.matches(Regex("""[^\p{L}]+"""))) return@filter false
                true
            }
        if (tokens.isEmpty()) return null

        // At most five tokens are kept, from the start or from the end depending on preferTail.
        val windowSize = 5
        val selected = if (preferTail) tokens.takeLast(windowSize) else tokens.take(windowSize)
        val joined = selected.joinToString(" ").trim(' ', '-', '\'')
        if (joined.length < 2) return null
        if (!joined.any { it.isLetter() }) return null
        return joined
    }

    /**
     * Lowercases and collapses every run of non-letter, non-digit characters to one space. For
     * example, "Coffee-Bar & Co" becomes "coffee bar co".
     */
    private fun normalizeMerchant(value: String): String {
        return value
            .lowercase(Locale.ROOT)
            .replace(Regex("""[^\p{L}\p{N}]+"""), " ")
            .replace(Regex("""\s+"""), " ")
            .trim()
    }

    private fun locateFragment(
        text: String,
        fragment: String,
        start: Int,
        end: Int,
    ): TextSpan? {
        // The search is case-insensitive and limited to the window, taking the first occurrence.
        // The result is null when cleaning changed the fragment so that it no longer appears
        // verbatim, for example when it now joins words that were separated by removed
        // punctuation.
        val local = text.substring(start, end)
        val idx = local.indexOf(fragment, ignoreCase = true)
        if (idx < 0) return null
        return TextSpan(start = start + idx, endExclusive = start + idx + fragment.length)
    }

    private fun parseAmount(surface: String): BigDecimal? {
        // Strips all three space kinds used as thousands separators. For example, "1 234,56"
        // becomes "1234,56", and normalizeSingleSeparator then turns it into "1234.56".
        var s = surface
            .replace(" ", "")
            .replace("\u00A0", "")
            .replace("\u202F", "")
            .trim()
        if (s.isEmpty()) return null

        // With both separators present, the last one is the decimal separator
        val lastComma = s.lastIndexOf(',')
        val lastDot = s.lastIndexOf('.')
        if (lastComma >= 0 && lastDot >= 0) {
            // Example: in "1.234,5" the comma comes last, so dots are removed and the comma
            // becomes the decimal point, giving "1234.5".
            val decimalSep = if (lastComma > lastDot) ',' else '.'
            val groupingSep = if (decimalSep == ',') '.' else ','
            s = s.replace(groupingSep.toString(), "").replace(decimalSep, '.')
        } else if (lastComma >= 0) {
            s = normalizeSingleSeparator(s, ',')
        } else if (lastDot >= 0) {
            s = normalizeSingleSeparator(s, '.')
        }

        // A string BigDecimal cannot parse throws, and runCatching turns that into null, so the
        // match is skipped.
        return runCatching {
            BigDecimal(s).setScale(maxOf(0, BigDecimal(s).scale()), RoundingMode.UNNECESSARY)
        }.getOrNull()
    }

    /**
     * Decides whether a lone separator type is decimal or thousands grouping, from how often it
     * occurs and how many digits follow its last occurrence.
     */
    private fun normalizeSingleSeparator(s: String, sep: Char): String {
        val idx = s.lastIndexOf(sep)
        if (idx < 0) return s
        val tailDigits = s.length - idx - 1
        val sepCount = s.count { it == sep }
        // One or two trailing digits mean a decimal part; otherwise the separator groups thousands
        return when {
            // Examples: "1.234.56" gives "1234.56", "1,234,567" gives "1234567", "12,5" gives
            // "12.5", and "1,234" or "1,2345" both drop the separator.
            sepCount > 1 && tailDigits in 1..2 -> {
                val integer = s.substring(0, idx).replace(sep.toString(), "")
                val frac = s.substring(idx + 1)
                "$integer.$frac"
            }
            sepCount > 1 -> s.replace(sep.toString(), "")
            tailDigits in 1..2 -> s.replace(sep, '.')
            tailDigits == 3 -> s.replace(sep.toString(), "")
            else -> s.replace(sep.toString(), "")
        }
    }

    private fun normalizeCurrency(surface: String): CurrencyCode {
        // Lowercasing and removing dots makes "Руб." and "р." match the plain keys. Any surface
        // not listed maps to UNKNOWN.
        val key = surface.lowercase(Locale.ROOT).replace(".", "").trim()
        return when (key) {
            "₽", "rub", "rur", "руб", "р", "рубль", "рубля", "рублей" -> CurrencyCode.RUB
            "₸", "kzt" -> CurrencyCode.KZT
            "€", "eur" -> CurrencyCode.EUR
            "$", "usd", "us$" -> CurrencyCode.USD
            "£", "gbp" -> CurrencyCode.GBP
            "¥", "cny", "rmb" -> CurrencyCode.CNY
            "byn", "br" -> CurrencyCode.BYN
            "֏", "amd" -> CurrencyCode.AMD
            "₾", "gel" -> CurrencyCode.GEL
            "aed" -> CurrencyCode.AED
            "kgs", "сом" -> CurrencyCode.KGS
            "₺", "try" -> CurrencyCode.TRY
            "tjs" -> CurrencyCode.TJS
            "uzs" -> CurrencyCode.UZS
            else -> CurrencyCode.UNKNOWN
        }
    }

    private fun context(
        text: String,
        anchor: Int,
        before: Boolean,
    ): String {
        // Returns up to 72 characters on the chosen side of the anchor, trimmed and clamped to the
        // text bounds.
        return if (before) {
            text.substring(maxOf(0, anchor - 72), anchor).trim()
        } else {
            text.substring(anchor, minOf(text.length, anchor + 72)).trim()
        }
    }

    private fun IntRange.overlaps(other: IntRange): Boolean {
        // Both ranges are inclusive, so ranges that share just one index count as overlapping.
        return first <= other.last && other.first <= last
    }
}
