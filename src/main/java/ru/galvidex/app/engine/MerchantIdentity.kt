/*
 * Turns free-form merchant text into a stable comparison key. It first matches catalog brand
 * aliases as whole words. If that finds no single brand, it falls back to the normalized text with
 * legal-form prefixes and city suffixes removed. The alias list is built lazily and sorted longest
 * first, and the regex patterns keep that order, so `brand` returns the longest matching alias.
 * The object also pulls MCC codes and payment purpose from bank message bodies, reading only the
 * text before cashback or promotional sections.
 */
package ru.galvidex.app.engine

import ru.galvidex.app.parser.SemanticText

object MerchantIdentity {
    /**
     * Each entry holds the normalized alias, the normalized brand name and the brand; the
     * longest-first order is what lets `brand` pick the longest alias.
     */
    private val aliases: List<Triple<String, String, CategoryBrandCatalog.Brand>> by lazy {
        CategoryBrandCatalog.brands.flatMap { brand ->
            brand.aliases.map { alias ->
                Triple(
                    SemanticText.normalize(alias),
                    SemanticText.normalize(brand.name),
                    brand
                )
            }
        }.sortedByDescending { it.first.length }
    }

    private val patterns: List<Pair<Regex, Triple<String, String, CategoryBrandCatalog.Brand>>> by lazy {
        aliases.map { alias ->
            val tokens = alias.first.split(' ').joinToString(" *") {
                Regex.escape(it)
            }
            // No lowercase Latin letter or digit may touch the match on either side, but trailing
            // digits are allowed: "ozon2" matches alias "ozon", "ozonx" does not.
            val regex = Regex(
                "(?<![a-z0-9])$tokens(?:[0-9]+)?(?![a-z0-9])"
            )
            regex to alias
        }
    }

    fun key(value: String?): String? {
        if (value == null) return null
        val normalized = SemanticText.normalize(value)
            .trim()
            .takeIf { it.isNotEmpty() }
            ?: return null
        val matches = patterns
            .filter { (pattern, _) -> pattern.containsMatchIn(normalized) }
            .map { it.second }
        val canonical = matches.firstOrNull()
        // A canonical name is returned only when every matching alias shares one brand name; text
        // that hits aliases of two different brands falls through to the cleaned text.
        if (canonical != null &&
            matches.map { it.second }.distinct().size == 1
        ) {
            return canonical.second
        }
        // If no alias matched, "ooo romashka moskva 12" becomes "romashka"; the result is null
        // when nothing is left.
        return normalized
            .replace(
                Regex("^(?:ooo|zao|pao|oao|llc) +"),
                ""
            )
            .replace(
                Regex(
                    " +(?:moscow|moskva|spb|sankt peterburg)(?: +[0-9]+)?$"
                ),
                ""
            )
            .trim()
            .takeIf { it.isNotBlank() }
    }

    /**
     * The catalog brand, with its category, whose alias is found in [value] by the same word rule
     * as [key]. The longest alias wins; null when none matches.
     */
    fun brand(value: String?): CategoryBrandCatalog.Brand? {
        val normalized = value?.let(SemanticText::normalize)?.takeIf { it.isNotEmpty() } ?: return null
        return patterns.firstOrNull { (pattern, _) -> pattern.containsMatchIn(normalized) }?.second?.third
    }

    // Marketplace and payment-service names too broad to identify a merchant on their own.
    fun isBroad(value: String?): Boolean {
        // True when the key, which may already be a canonical brand name, is in the first set, or
        // when the normalized text with all spaces removed is in the second, e.g. "wild berries"
        // becomes "wildberries".
        return key(value) in setOf(
            "ozon",
            "ozon marketplace",
            "wildberries",
            "vayldberriz",
            "yandeks market",
            "yandex market",
            "megamarket",
            "megamarket marketpleys",
            "servisy yandeksa",
            "yandex pay",
            "yandeks pey",
            "cloudpayments",
            "robokassa",
            "yukassa",
            "platezhnyy servis"
        ) || value?.let { SemanticText.normalize(it).replace(
            " ",
            ""
        ) } in setOf(
            "ozon",
            "wildberries",
            "yandexmarket",
            "yandeksmarket",
            "megamarket"
        )
    }

    // Builds scope metadata from the MCC and payment purpose found in a bank message.
    fun context(body: String): String? {
        // Latin or Cyrillic m and c letters are accepted in any case, with an optional separator,
        // followed by exactly four digits; `distinct` makes a repeated identical code count once.
        val authored = authored(body)
        val mccCodes =
            Regex("(?iu)(?<![\\p{L}\\d])[mм][cс]{2}\\s*[:=№-]?\\s*(\\d{4})(?!\\d)")
                .findAll(authored)
                .map { it.groupValues[1] }
                .distinct()
                .toList()
        // Captures text after "назначение платежа:" or "платёж за" up to a newline or semicolon;
        // numbers are blanked before normalizing, and an empty result becomes null.
        val purpose = Regex(
            "(?iu)(?:назначение(?: платежа)?\\s*[:=-]|плат[её]ж\\s+за\\s+)([^\\n;]+)"
        ).find(authored)?.groupValues?.get(1)?.let {
            SemanticText.normalize(it.replace(Regex("[\\d]+(?:[.,]\\d+)?"), " "))
                .trim()
                .ifEmpty { null }
        }
        // More than one distinct MCC makes the scope ambiguous.
        if (mccCodes.size > 1) return null
        // Yields e.g. "mcc:5411|purpose:<text>", or null when neither part was found.
        return listOfNotNull(
            mccCodes.singleOrNull()?.let { "mcc:$it" },
            purpose?.let { "purpose:$it" }
        ).joinToString("|").takeIf { it.isNotBlank() }
    }

    // Only text before cashback and promotional sections is considered.
    fun authored(body: String): String =
        body.split(Regex("(?iu)(?:к[эе]шб[эе]к|cashback|рекомендуем|предложение для вас)"), 2)
            .first()
}
