package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

/**
 * Offline table of banks, each keyed by a "cbr-" id followed by nine digits. Every entry pairs one
 * BankProfile with a set of name strings and two further sets, which are empty for every entry
 * listed here.
 */
class OfflineBankCatalog {

    /**
     * Entries here are in ascending id order, from 044525801 to 044525933, and no id repeats. Keep
     * new entries in that order and keep ids unique so the list stays easy to scan against its
     * source.
     */
    private fun part12(): List<BankCatalogEntry> {
        // Each entry follows the same pattern. The first name string repeats the profile's display
        // name character for character, including legal form, quotes, guillemets and brackets. The
        // second string is a lowercased short form with the legal-form words (ООО, АО, ПАО, ЗАО,
        // ОАО, КБ, АКБ, РНКО) and all quote marks removed, and with hyphens turned into spaces.
        // For example, "КБ \"Холдинг-Кредит\" ООО" becomes "холдинг кредит", and "Банк «ВБРР»
        // (АО)" becomes "банк вбрр". A leading "Банк" and "КИБ" stay in the short form, as in
        // "банк гпб" and "киб евроальянс", so the stripping is decided per entry rather than by
        // one fixed rule. Because the two strings always differ in case or punctuation, setOf
        // keeps both. If a new entry's short form ended up identical to its display name, the set
        // would quietly hold a single string. The display name is copied as written even where its
        // quote marks are unbalanced, so that string matches the profile exactly.
        return listOf(
        BankCatalogEntry(
            BankProfile("cbr-044525801", "ООО «Бланк банк»"),
            setOf("ООО «Бланк банк»", "бланк банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525808", "ООО \"КЭБ ЭйчЭнБи Банк\""),
            setOf("ООО \"КЭБ ЭйчЭнБи Банк\"", "кэб эйчэнби банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525811", "ООО \"Драйв Клик Банк\""),
            setOf("ООО \"Драйв Клик Банк\"", "драйв клик банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525814", "ООО \"Промрегионбанк\""),
            setOf("ООО \"Промрегионбанк\"", "промрегионбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525816", "РНКО \"АМАНАТ\" (ООО)"),
            setOf("РНКО \"АМАНАТ\" (ООО)", "аманат"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525823", "Банк ГПБ (АО)"),
            setOf("Банк ГПБ (АО)", "банк гпб"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525827", "АО \"Свой Банк\""),
            setOf("АО \"Свой Банк\"", "свой банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525829", "АКБ \"СЛАВЯНСКИЙ БАНК\" (ЗАО)"),
            setOf("АКБ \"СЛАВЯНСКИЙ БАНК\" (ЗАО)", "славянский банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525832", "ЗАО \"МАБ\""),
            setOf("ЗАО \"МАБ\"", "маб"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525834", "АО \"Вологдабанк\""),
            setOf("АО \"Вологдабанк\"", "вологдабанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525837", "ООО КБ \"Мегаполис\""),
            setOf("ООО КБ \"Мегаполис\"", "мегаполис"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525845", "ПАО \"Норвик Банк\""),
            setOf("ПАО \"Норвик Банк\"", "норвик банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525847", "КБ \"БДБ\" (ООО)"),
            setOf("КБ \"БДБ\" (ООО)", "бдб"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525852", "КБ \"НМБ\" ООО"),
            setOf("КБ \"НМБ\" ООО", "нмб"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525857", "ООО КБ \"РОСАВТОБАНК\""),
            setOf("ООО КБ \"РОСАВТОБАНК\"", "росавтобанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525860", "\"Республиканский Кредитный Альянс\" ООО"),
            setOf("\"Республиканский Кредитный Альянс\" ООО", "республиканский кредитный альянс"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525861", "ООО КБ \"ЭРГОБАНК\""),
            setOf("ООО КБ \"ЭРГОБАНК\"", "эргобанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525880", "Банк «ВБРР» (АО)"),
            setOf("Банк «ВБРР» (АО)", "банк вбрр"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525881", "КБ \"Крокус-Банк\" (ООО)"),
            setOf("КБ \"Крокус-Банк\" (ООО)", "крокус банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525882", "Банк \"Еврокредит\" (ООО)"),
            setOf("Банк \"Еврокредит\" (ООО)", "банк еврокредит"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525885", "ПАО АКБ \"Новация\""),
            setOf("ПАО АКБ \"Новация\"", "новация"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525887", "КБ \"КРК\" (ОАО)"),
            setOf("КБ \"КРК\" (ОАО)", "крк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525895", "ООО \"КБ \"МЕЖТРАСТБАНК\""),
            setOf("ООО \"КБ \"МЕЖТРАСТБАНК\"", "межтрастбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525897", "АКБ \"ЧУВАШКРЕДИТПРОМБАНК\" ПАО"),
            setOf("АКБ \"ЧУВАШКРЕДИТПРОМБАНК\" ПАО", "чувашкредитпромбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525899", "ПАО \"Банк Премьер Кредит\""),
            setOf("ПАО \"Банк Премьер Кредит\"", "банк премьер кредит"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525900", "ООО «Цифра банк»"),
            setOf("ООО «Цифра банк»", "цифра банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525901", "АО КБ \"Соколовский\""),
            setOf("АО КБ \"Соколовский\"", "соколовский"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525902", "ОАО \"НББ\""),
            setOf("ОАО \"НББ\"", "нбб"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525903", "ООО КБ \"Аксонбанк\""),
            setOf("ООО КБ \"Аксонбанк\"", "аксонбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525907", "АКБ \"СВА\" (АО)"),
            setOf("АКБ \"СВА\" (АО)", "сва"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525910", "КБ \"Холдинг-Кредит\" ООО"),
            setOf("КБ \"Холдинг-Кредит\" ООО", "холдинг кредит"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525911", "АО \"ГУТА-БАНК\""),
            setOf("АО \"ГУТА-БАНК\"", "гута банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525916", "АО \"Газэнергобанк\""),
            setOf("АО \"Газэнергобанк\"", "газэнергобанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525921", "СБ Банк (ООО)"),
            setOf("СБ Банк (ООО)", "сб банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525922", "АО \"Банк Интеза\""),
            setOf("АО \"Банк Интеза\"", "банк интеза"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525928", "ЗАО КБ \"ЛАДА-КРЕДИТ\""),
            setOf("ЗАО КБ \"ЛАДА-КРЕДИТ\"", "лада кредит"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525929", "АО КИБ \"ЕВРОАЛЬЯНС\""),
            setOf("АО КИБ \"ЕВРОАЛЬЯНС\"", "киб евроальянс"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525931", "ООО КБ \"ПЛАТИНА\""),
            setOf("ООО КБ \"ПЛАТИНА\"", "платина"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525932", "Банк \"Клиентский\" (АО)"),
            setOf("Банк \"Клиентский\" (АО)", "банк клиентский"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525933", "АКБ \"НРБанк\" (АО)"),
            setOf("АКБ \"НРБанк\" (АО)", "нрбанк"),
            emptySet(),
            emptySet(),
        ),
        )
    }
}
