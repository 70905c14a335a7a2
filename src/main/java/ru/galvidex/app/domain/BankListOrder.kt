/*
 * Sorts and filters bank profiles and monitored apps by one priority: ids in the caller's
 * preferred set first, then the listed foundation banks in list order, then the rest by normalized
 * name. Search builds on that order, and onboarding builds on search.
 */
package ru.galvidex.app.domain

object BankListOrder {
    val foundationBanks = listOf(
        FoundationBank("sber", "Сбербанк"),
        FoundationBank("vtb", "ВТБ"),
        FoundationBank("gazprombank", "Газпромбанк"),
        FoundationBank("alfa", "Альфа-Банк"),
        FoundationBank("psb", "Промсвязьбанк"),
        FoundationBank("rosselkhoz", "Россельхозбанк"),
        FoundationBank("tbank", "Т-Банк"),
        FoundationBank("mkb", "Московский кредитный банк"),
        FoundationBank("sovcombank", "Совкомбанк"),
        FoundationBank("domrf", "Банк ДОМ.РФ"),
        FoundationBank("raiffeisen", "Райффайзенбанк"),
        FoundationBank("unicredit", "ЮниКредит Банк")
    )

    /**
     * Unlisted ids get Int.MAX_VALUE in the comparators, so they sort after every foundation bank.
     */
    private val rank = foundationBanks.mapIndexed { index, bank -> bank.id to index }.toMap()
    private val names = foundationBanks.associate { it.id to it.displayName }

    fun isFoundation(id: String) = id in rank

    /**
     * A custom name always wins; otherwise the built-in name of a foundation id is used, falling
     * back to the profile's own name.
     */
    fun displayName(bank: BankProfile): String =
        if (bank.isCustomName) bank.displayName else names[bank.id] ?: bank.displayName

    /**
     * The id is the last tie-break, so profiles with equal names still get a fixed order. Example:
     * "sber" (rank 0) comes before "vtb" (rank 1) unless "vtb" is preferred.
     */
    fun ordered(banks: List<BankProfile>, preferredIds: Set<String> = emptySet()): List<BankProfile> =
        banks.sortedWith(
            compareBy<BankProfile> { if (it.id in preferredIds) 0 else 1 }
                .thenBy { if (isFoundation(it.id)) 0 else 1 }
                .thenBy { rank[it.id] ?: Int.MAX_VALUE }
                .thenBy { normalize(displayName(it)) }
                .thenBy { it.id }
        )

    fun searchAndOrder(
        banks: List<BankProfile>,
        query: String,
        preferredIds: Set<String> = emptySet()
    ): List<BankProfile> {
        // A blank query yields no words, and all() on an empty list is true, so every bank passes.
        val words = normalize(query).split(' ').filter(String::isNotEmpty)
        return ordered(banks, preferredIds).filter { bank ->
            val haystack = normalize(
                listOf(
                    displayName(bank), names[bank.id] ?: "", bank.displayName,
                    bank.defaultName, bank.id
                ).joinToString(" ")
            )
            // Each word is a substring test, so "сбер" matches "сбербанк".
            words.all(haystack::contains)
        }
    }

    fun onboardingOptions(
        banks: List<BankProfile>,
        query: String,
        preferredIds: Set<String>
    ): List<BankProfile> {
        val all = banks.filter { !it.id.startsWith("unknown") }
        val matches = searchAndOrder(all, query, preferredIds)
        // Without a query only preferred and foundation banks are offered
        return if (query.isBlank()) matches.filter { it.id in preferredIds || isFoundation(it.id) }
        else matches.take(40)
    }

    /**
     * Among the remaining apps, false sorts before true, so "unknown-" profiles come after the
     * others before label order applies.
     */
    fun orderedApps(apps: List<MonitoredApp>, preferredIds: Set<String> = emptySet()): List<MonitoredApp> =
        apps.sortedWith(
            compareBy<MonitoredApp> { if (it.bankProfile.id in preferredIds) 0 else 1 }
                .thenBy { if (isFoundation(it.bankProfile.id)) 0 else 1 }
                .thenBy { rank[it.bankProfile.id] ?: Int.MAX_VALUE }
                .thenBy { it.bankProfile.id.startsWith("unknown-") }
                .thenBy { normalize(it.label) }
                .thenBy { it.packageName }
        )

    /**
     * Example: "Т-Банк" becomes "т банк", since runs of non-letter, non-digit characters collapse
     * to one space.
     */
    private fun normalize(value: String): String =
        value.lowercase().replace('ё', 'е')
            .replace(Regex("[^\\p{L}\\p{N}]+"), " ").trim()
}
