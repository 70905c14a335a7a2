/*
 * Classifies single words of financial message text as semantic lexemes by trying three tiers in a
 * fixed order. An exact lookup comes first, then the longest matching stem, then an edit-distance
 * match of at most one edit against selected anchor spellings. `scan` applies this to each token
 * of a `CanonicalText` and keeps the token's position. All three lookup tables are built once from
 * `entries` when the object initializes. Both table keys and incoming tokens pass through
 * `sanitize`, so matching ignores case and surrounding punctuation.
 */
package com.galvidex.recognition.semantics

import com.galvidex.recognition.normalize.CanonicalText
import kotlin.math.abs
import kotlin.math.min

object FinancialLexicon {
    /**
     * Each tier returns as soon as it matches, so confidence falls with the tier: exact gives 1.0,
     * prefix 0.97 and fuzzy 0.95 or 0.82. For example, "Покупкой," sanitizes to "покупкой", which
     * is not an exact key. The stem "покупк" then matches, giving PURCHASE by PREFIX at 0.97 with
     * "покупк" as the matched form. A token made only of punctuation sanitizes to empty and yields
     * null.
     */
    fun matchToken(token: String, allowFuzzy: Boolean = true): LexemeMatch? {
        val value = sanitize(token)
        if (value.isEmpty()) return null
        // When the same sanitized form is listed under two entries, the map keeps the one that
        // comes first in `entries`.
        exactIndex[value]?.let {
            return LexemeMatch(it.semantic, value, value, LexemeMatchMethod.EXACT, 1.0)
        }
        // Because `prefixIndex` is sorted longest first, the first hit is the longest stem the
        // token starts with. For example, "ostatkom" falls through to "ostat" and is tagged
        // BALANCE. Short stems such as "внес" or "snim" claim every word that begins with them.
        prefixIndex.firstOrNull { (prefix, _) ->
            value.length >= prefix.length && value.startsWith(prefix)
        }?.let { (prefix, entry) ->
            return LexemeMatch(entry.semantic, value, prefix, LexemeMatchMethod.PREFIX, 0.97)
        }
        // Fuzzy matching is skipped for tokens under five characters. This keeps short words such
        // as "pay" or "ok" from being pulled toward a neighbouring anchor by a single edit.
        if (allowFuzzy && value.length >= FUZZY_MIN_LENGTH) {
            fuzzyMatch(value)?.let { return it }
        }
        return null
    }

    /**
     * The index is the token's position in `text.tokens`. Tokens with no match are dropped, so the
     * indices in the result can have gaps.
     */
    fun scan(text: CanonicalText, allowFuzzy: Boolean = true): List<SemanticTokenEvidence> = text.tokens.mapIndexedNotNull { index, token ->
        matchToken(token, allowFuzzy)?.let { SemanticTokenEvidence(index, token, it) }
    }

    /**
     * Gathers every anchor within one edit of the token and keeps only those at the smallest
     * distance. It gives up if those anchors disagree on the semantic. For example, "oplaia"
     * matches no exact form and no stem, but "oplata" is one substitution away, so the result is
     * PAYMENT by FUZZY at 0.82 with distance 1.
     */
    private fun fuzzyMatch(token: String): LexemeMatch? {
        val candidates = fuzzyIndex.mapNotNull { (anchor, entry) ->
            if (abs(anchor.length - token.length) > FUZZY_MAX_DISTANCE) return@mapNotNull null
            val distance = levenshteinAtMost(token, anchor, FUZZY_MAX_DISTANCE)
            if (distance <= FUZZY_MAX_DISTANCE) Triple(anchor, entry, distance) else null
        }
        if (candidates.isEmpty()) return null

        val bestDistance = candidates.minOf { it.third }
        val best = candidates.filter { it.third == bestDistance }
        // Ambiguous when the closest anchors point to different semantics
        val semantics = best.map { it.second.semantic }.distinct()
        if (semantics.size != 1) return null

        // `best` cannot be empty here, so the elvis branch is not taken. Among the tied anchors of
        // one semantic, the shortest is reported, and equal lengths keep the list order.
        val chosen = best.minByOrNull { it.first.length } ?: return null
        return LexemeMatch(
            chosen.second.semantic,
            token,
            chosen.first,
            LexemeMatchMethod.FUZZY,
            if (bestDistance == 0) 0.95 else 0.82,
            bestDistance,
        )
    }

    /**
     * `exact` holds full word forms, `prefixes` holds stems and `fuzzyAnchors` holds spellings to
     * tolerate typos against. Entries such as SBP and NEGATION pass only `exact`, so they never
     * match by stem or by edit distance.
     */
    private data class Entry(
        val semantic: SemanticLexeme,
        val exact: Set<String> = emptySet(),
        val prefixes: Set<String> = emptySet(),
        val fuzzyAnchors: Set<String> = emptySet(),
    )

    /**
     * Applies both to incoming tokens and, through the filter on `fuzzyIndex`, to the anchors
     * themselves.
     */
    private const val FUZZY_MIN_LENGTH = 5
    /**
     * A value of 1 allows a single insertion, deletion or substitution.
     */
    private const val FUZZY_MAX_DISTANCE = 1

    /**
     * Order matters in three places: it decides which entry wins duplicate exact keys, how
     * equal-length stems tie in `prefixIndex` (the sort is stable), and the list order among fuzzy
     * candidates. This property must also stay above the three index properties, because object
     * properties initialize top to bottom and the indexes read it.
     */
    private val entries = listOf(
        Entry(
            SemanticLexeme.PURCHASE,
            setOf("покупка", "покупки", "покуп", "pokupka", "pokupki", "pokup", "purchase"),
            setOf("покупк", "pokupk", "purchas"),
            setOf("покупка", "pokupka", "purchase")
        ),
        Entry(
            SemanticLexeme.PAYMENT,
            setOf("оплата", "оплаты", "оплат", "oplata", "oplat", "payment", "pay"),
            setOf("оплат", "oplat", "payment"),
            setOf("оплата", "oplata", "payment")
        ),
        Entry(
            SemanticLexeme.DEBIT,
            setOf("списание", "списано", "списали", "списан", "spisanie", "spisano", "spisali", "debit", "debited"),
            setOf("списан", "списал", "списы", "spisan", "spisal", "spisy", "debit"),
            setOf("списание", "списано", "spisanie", "spisano", "debited")
        ),
        Entry(
            SemanticLexeme.CREDITED,
            setOf("зачисление", "зачислено", "зачислен", "zachislenie", "zachisleno", "credited", "поступление", "поступило", "postuplenie", "postupilo"),
            setOf("зачисл", "zachisl", "поступл", "postupl", "credited"),
            setOf("зачислено", "zachisleno", "поступление", "postuplenie", "credited")
        ),
        Entry(
            SemanticLexeme.TOP_UP,
            setOf("пополнение", "пополнено", "пополнили", "popolnenie", "popolneno", "topup", "top-up", "replenishment"),
            setOf("попол", "popol", "topup", "replenish"),
            setOf("пополнение", "popolnenie", "topup")
        ),
        Entry(
            SemanticLexeme.TRANSFER,
            setOf("перевод", "перевели", "переведено", "perevod", "pereveli", "perevedeno", "transfer", "transferred"),
            setOf("перевод", "перевед", "перевел", "perevod", "pereved", "perevel", "transfer"),
            setOf("перевод", "perevod", "transfer")
        ),
        Entry(SemanticLexeme.SBP, setOf("сбп", "sbp", "сбпэй", "sbpay")),
        Entry(
            SemanticLexeme.CASH_WITHDRAWAL,
            setOf("снятие", "снято", "сняли", "выдача", "snyatie", "snyato", "withdrawal", "withdrawn"),
            setOf("снят", "сним", "выдач", "snyat", "snim", "withdraw"),
            setOf("снятие", "snyatie", "withdrawal")
        ),
        Entry(
            SemanticLexeme.CASH_DEPOSIT,
            setOf("внесение", "внесено", "внесли", "vnesenie", "vneseno", "deposit"),
            setOf("внес", "vnes", "deposit"),
            setOf("внесение", "vnesenie", "deposit")
        ),
        Entry(
            SemanticLexeme.REFUND,
            setOf("возврат", "возвращено", "возвращены", "vozvrat", "vozvrashcheno", "refund", "refunded"),
            setOf("возврат", "возвращ", "vozvrat", "vozvrash", "refund"),
            setOf("возврат", "vozvrat", "refund")
        ),
        Entry(
            SemanticLexeme.REVERSAL,
            setOf("сторно", "storno", "reversal", "reversed"),
            setOf("сторн", "storn", "revers")
        ),
        Entry(
            SemanticLexeme.FEE,
            setOf("комиссия", "комиссии", "комисс", "komissiya", "komiss", "fee", "commission"),
            setOf("комисс", "komiss", "commission"),
            setOf("комиссия", "komissiya", "commission")
        ),
        Entry(
            SemanticLexeme.CASHBACK,
            setOf("кэшбэк", "кешбэк", "кэшбек", "кешбек", "cashback", "cash-back"),
            setOf("кэшб", "кешб", "cashback"),
            setOf("кэшбэк", "cashback")
        ),
        Entry(SemanticLexeme.BONUS, setOf("бонус", "бонусы", "баллы", "bonus", "bonuses", "points"), setOf("бонус", "bonus")),
        Entry(
            SemanticLexeme.BALANCE,
            setOf("баланс", "balans", "balance", "остаток", "остатка", "ostatok", "remainder"),
            setOf("баланс", "balans", "balance", "остат", "ostat"),
            setOf("баланс", "balans", "balance", "остаток", "ostatok")
        ),
        Entry(
            SemanticLexeme.AVAILABLE,
            setOf("доступно", "доступный", "доступна", "dostupno", "dostupnyi", "available", "avail"),
            setOf("доступ", "dostup"),
            setOf("доступно", "dostupno", "available")
        ),
        Entry(SemanticLexeme.LIMIT, setOf("лимит", "лимита", "limit", "limits"), setOf("лимит", "limit")),
        Entry(SemanticLexeme.DEBT, setOf("долг", "задолженность", "задолженности", "debt", "arrears"), setOf("задолж", "debt", "arrear")),
        Entry(SemanticLexeme.MINIMUM_PAYMENT, setOf("минимальный", "минимум", "minimal", "minimum"), setOf("минимал", "minimal", "minimum")),
        Entry(SemanticLexeme.CREDIT_LOAN, setOf("кредит", "кредита", "заем", "заём", "credit", "loan"), setOf("кредит", "credit", "loan")),
        Entry(
            SemanticLexeme.REPAYMENT,
            setOf("погашение", "погашено", "погасили", "pogashenie", "pogasheno", "repayment", "repaid"),
            setOf("погаш", "pogash", "repay"),
            setOf("погашение", "pogashenie", "repayment")
        ),
        Entry(SemanticLexeme.SALARY, setOf("зарплата", "зарплаты", "зарплат", "zarplata", "salary", "payroll"), setOf("зарплат", "zarplat", "salary", "payroll")),
        Entry(SemanticLexeme.INTEREST, setOf("процент", "проценты", "процентов", "interest"), setOf("процент", "interest")),
        Entry(
            SemanticLexeme.AUTH_CODE,
            setOf("код", "code", "otp", "пароль", "password", "pin"),
            setOf("парол", "password"),
            setOf("пароль", "password")
        ),
        Entry(
            SemanticLexeme.CONFIRM,
            setOf("подтвердить", "подтверждение", "подтвердите", "podtverdit", "podtverzhdenie", "confirm", "confirmation"),
            setOf("подтверд", "podtverd", "confirm"),
            setOf("подтверждение", "podtverzhdenie", "confirmation")
        ),
        Entry(
            SemanticLexeme.SECURITY_WARNING,
            setOf("никому", "сообщайте", "soobshchaite", "безопасность", "security"),
            setOf("безопас", "security")
        ),
        Entry(
            SemanticLexeme.DECLINED,
            setOf("отклонено", "отклонена", "отклонен", "отказ", "otkloneno", "otklonena", "otkaz", "declined", "rejected"),
            setOf("отклон", "otklon", "declin", "reject"),
            setOf("отклонено", "otkloneno", "declined", "rejected")
        ),
        Entry(
            SemanticLexeme.FAILED,
            setOf("ошибка", "ошибкой", "error", "failed", "failure", "неуспешно", "neuspeshno"),
            setOf("ошиб", "error", "fail", "неуспеш", "neuspesh")
        ),
        Entry(
            SemanticLexeme.CANCELED,
            setOf("отмена", "отменено", "отменена", "otmena", "otmeneno", "cancel", "canceled", "cancelled"),
            setOf("отмен", "otmen", "cancel")
        ),
        Entry(
            SemanticLexeme.SUCCESS,
            setOf("успешно", "успешен", "uspeshno", "success", "successful", "ok"),
            setOf("успеш", "uspesh", "success")
        ),
        Entry(
            SemanticLexeme.EXECUTED,
            setOf("выполнено", "выполнена", "выполнен", "выполненa", "provedeno", "проведено", "ispolneno", "executed", "completed"),
            setOf("выполн", "проведен", "proveden", "исполн", "ispoln", "execut", "complet")
        ),
        Entry(
            SemanticLexeme.PENDING,
            setOf("ожидает", "ожидание", "pending", "processing", "обрабатывается", "obrabatyvaetsya"),
            setOf("ожида", "pending", "process", "обрабаты", "obrabaty")
        ),
        Entry(
            SemanticLexeme.HOLD,
            setOf("холд", "hold", "заблокировано", "зарезервировано", "reserved"),
            setOf("заблокир", "зарезерв", "reserv")
        ),
        Entry(
            SemanticLexeme.RELEASE,
            setOf("разблокировано", "освобождено", "released", "unblocked"),
            setOf("разблокир", "освобожд", "releas", "unblock")
        ),
        Entry(SemanticLexeme.NEGATION, setOf("не", "нет", "not", "no")),
        Entry(SemanticLexeme.CARD, setOf("карта", "карты", "карте", "карту", "karta", "karty", "card"), setOf("карт", "kart")),
        Entry(SemanticLexeme.ACCOUNT, setOf("счет", "счёт", "счета", "schet", "account", "acct"), setOf("счет", "счёт", "schet", "account")),
        Entry(SemanticLexeme.AMOUNT_LABEL, setOf("сумма", "summa", "amount", "итого", "total"), setOf("сумм", "summ", "amount")),
        Entry(
            SemanticLexeme.MERCHANT_LABEL,
            setOf("магазин", "merchant", "торговая", "точка", "получатель", "recipient"),
            setOf("магазин", "merchant", "получател", "recipient")
        )
    )

    private val exactIndex: Map<String, Entry> = buildMap {
        // The qualifier is required because inside `buildMap` a bare `entries` would resolve to
        // the map builder's own `entries` view rather than the lexicon list.
        this@FinancialLexicon.entries.forEach { entry ->
            entry.exact.forEach { putIfAbsent(sanitize(it), entry) }
        }
    }

    // Longest prefixes first so the most specific stem wins
    private val prefixIndex: List<Pair<String, Entry>> =
        entries.flatMap { entry -> entry.prefixes.map { sanitize(it) to entry } }
            .sortedByDescending { it.first.length }

    /**
     * Anchors shorter than `FUZZY_MIN_LENGTH` are dropped, so an anchor added with fewer than five
     * characters is silently ignored.
     */
    private val fuzzyIndex: List<Pair<String, Entry>> =
        entries.flatMap { entry -> entry.fuzzyAnchors.map { sanitize(it) to entry } }
            .filter { it.first.length >= FUZZY_MIN_LENGTH }

    // Edit distance that gives up early and returns maxDistance + 1 once the bound is exceeded
    private fun levenshteinAtMost(a: String, b: String, maxDistance: Int): Int {
        // The early exits return the exact distance when one side is empty, capped at `maxDistance
        // + 1`, and avoid allocating rows for equal or far-apart lengths.
        if (a == b) return 0
        if (abs(a.length - b.length) > maxDistance) return maxDistance + 1
        if (a.isEmpty()) return min(b.length, maxDistance + 1)
        if (b.isEmpty()) return min(a.length, maxDistance + 1)
        // Row zero holds the cost of turning the empty prefix of `a` into each prefix of `b`,
        // which is simply the number of insertions, j.
        var previous = IntArray(b.length + 1) { it }
        var current = IntArray(b.length + 1)
        for (i in a.indices) {
            // Turning the first i+1 characters of `a` into an empty string takes i+1 deletions.
            current[0] = i + 1
            var rowMin = current[0]
            for (j in b.indices) {
                val substitution = if (a[i] == b[j]) 0 else 1
                // These are the three options: insert into `a`, delete from `a`, or substitute
                // (free when the characters are equal). For "oplaia" against "oplata", only the
                // 'i'/'t' position costs 1, so the final value is 1.
                current[j + 1] = minOf(
                    current[j] + 1,
                    previous[j + 1] + 1,
                    previous[j] + substitution
                )
                rowMin = minOf(rowMin, current[j + 1])
            }
            // Values never decrease from one row to the next along any path, so once a whole row
            // exceeds the bound the final distance must exceed it too.
            if (rowMin > maxDistance) return maxDistance + 1
            // Swapping reuses the two arrays instead of allocating a new row for each character of
            // `a`.
            val swap = previous
            previous = current
            current = swap
        }
        // After the last swap, the finished row lives in `previous`, and its last cell is the full
        // distance.
        return previous[b.length]
    }

    // Lowercases and strips surrounding characters other than letters, digits and '-'
    private fun sanitize(input: String): String = input
        .lowercase()
        .trim()
        .trim { !it.isLetterOrDigit() && it != '-' }
}
