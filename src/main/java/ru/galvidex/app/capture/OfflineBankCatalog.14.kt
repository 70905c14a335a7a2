package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

/**
 * Each entry keeps the full legal name exactly as written, with quotes and legal-form words, plus
 * one lowercase short form without quotes and usually without the legal form. For example, "ООО КБ
 * \"Камский горизонт\"" becomes "камский горизонт". Ids are "cbr-" plus nine digits, listed in
 * ascending order, and the last two sets are empty throughout.
 */
class OfflineBankCatalog {
    // Builds catalog entries, each pairing a bank profile with its name variants.
    private fun part16(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(
            BankProfile("cbr-049205815", "ПАО \"Татфондбанк\""),
            setOf("ПАО \"Татфондбанк\"", "татфондбанк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205844", "ООО КБЭР \"Банк Казани\""),
            setOf("ООО КБЭР \"Банк Казани\"", "кбэр банк казани"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205858", "АКБ \"Спурт\" (ПАО)"),
            setOf("АКБ \"Спурт\" (ПАО)", "спурт"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205878", "АО «Автоградбанк»"),
            setOf("АО «Автоградбанк»", "автоградбанк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205919", "ООО \"АЛТЫНБАНК\""),
            setOf("ООО \"АЛТЫНБАНК\"", "алтынбанк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205931", "ООО КБ \"Камский горизонт\""),
            setOf("ООО КБ \"Камский горизонт\"", "камский горизонт"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205933", "ПАО «АКИБАНК»"),
            setOf("ПАО «АКИБАНК»", "акибанк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049514745", "ООО \"Хакасский муниципальный банк\""),
            setOf("ООО \"Хакасский муниципальный банк\"", "хакасский муниципальный банк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049805709", "Банк \"Таатта\" АО"),
            setOf("Банк \"Таатта\" АО", "банк таатта"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049805770", "АКБ «Алмазэргиэнбанк» АО"),
            setOf("АКБ «Алмазэргиэнбанк» АО", "алмазэргиэнбанк"), emptySet(), emptySet()
        ),
    )
}
