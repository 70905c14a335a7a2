package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

// Builds a group of bank catalog entries, each pairing a bank profile with its name sets.
class OfflineBankCatalog {
    /**
     * Returns a fixed list of 40 entries, listed in ascending order of the nine digits after the
     * "cbr-" prefix in each profile id. Each entry's first name set holds two strings: the
     * profile's display name copied verbatim, quotes and legal-form tags included, and a short
     * lowercase form. The short form drops the quotes and usually the legal-form words such as
     * ПАО, АО, ООО, КБ or АКБ, and turns hyphens into spaces. For example, "АО Банк
     * \"Развитие-Столица\"" becomes "банк развитие столица" and "ПАО \"НИКО-БАНК\"" becomes "нико
     * банк". Some short forms keep a leading word, as in "км профильный банк" and "акиб
     * почтобанк", so the stripping is not one uniform rule and each short form is written by hand.
     * Because setOf drops duplicates, a short form equal to its display name would leave that set
     * with one element. Here every display name has uppercase letters, so each set keeps both
     * strings. The last two sets are empty in every entry of this group.
     */
    private fun part13(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(BankProfile("cbr-044525946", "ПАО АКБ \"Балтика\""), setOf("ПАО АКБ \"Балтика\"", "балтика"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525949", "АО БАНК НБС"), setOf("АО БАНК НБС", "банк нбс"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525951", "КБ «Москоммерцбанк» (АО)"), setOf("КБ «Москоммерцбанк» (АО)", "москоммерцбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525957", "КБ \"Интеркредит\" (АО)"), setOf("КБ \"Интеркредит\" (АО)", "интеркредит"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525958", "Банк \"Вятич\" (АО)"), setOf("Банк \"Вятич\" (АО)", "банк вятич"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525960", "НКО \"Центр расчетов\" (АО)"), setOf("НКО \"Центр расчетов\" (АО)", "центр расчетов"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525962", "ПАО Банк \"ВВБ\""), setOf("ПАО Банк \"ВВБ\"", "банк ввб"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525969", "АО \"Кранбанк\""), setOf("АО \"Кранбанк\"", "кранбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525970", "АКБ \"Акция\" ОАО"), setOf("АКБ \"Акция\" ОАО", "акция"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525973", "АО Банк \"ТКПБ\""), setOf("АО Банк \"ТКПБ\"", "банк ткпб"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525975", "ООО \"ЖИВАГО БАНК\""), setOf("ООО \"ЖИВАГО БАНК\"", "живаго банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525978", "АО КБ \"ИВАНОВО\""), setOf("АО КБ \"ИВАНОВО\"", "иваново"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525979", "АО КБ \"Модульбанк\""), setOf("АО КБ \"Модульбанк\"", "модульбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525980", "КМ \"Профильный Банк\" (АО)"), setOf("КМ \"Профильный Банк\" (АО)", "км профильный банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525981", "АКБ \"НООСФЕРА\" (АО)"), setOf("АКБ \"НООСФЕРА\" (АО)", "ноосфера"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525984", "АО Банк \"Развитие-Столица\""), setOf("АО Банк \"Развитие-Столица\"", "банк развитие столица"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525986", "ОАО АКБ \"Пробизнесбанк\""), setOf("ОАО АКБ \"Пробизнесбанк\"", "пробизнесбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525989", "АО РНКО \"НОДА\""), setOf("АО РНКО \"НОДА\"", "нода"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525993", "\"РЕГНУМ БАНК\" (ООО)"), setOf("\"РЕГНУМ БАНК\" (ООО)", "регнум банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044525994", "КБ \"НЕФТЯНОЙ АЛЬЯНС\" (ПАО)"), setOf("КБ \"НЕФТЯНОЙ АЛЬЯНС\" (ПАО)", "нефтяной альянс"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044705095", "ООО \"МУРМАНСКИЙ РАСЧЕТНЫЙ БАНК\""), setOf("ООО \"МУРМАНСКИЙ РАСЧЕТНЫЙ БАНК\"", "мурманский расчетный банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-044705768", "БАНК \"МСКБ\" (АО)"), setOf("БАНК \"МСКБ\" (АО)", "банк мскб"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045004050", "ООО \"РЕЗОРТ БАНК\""), setOf("ООО \"РЕЗОРТ БАНК\"", "резорт банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045004728", "ПАО \"Томскпромстройбанк\""), setOf("ПАО \"Томскпромстройбанк\"", "томскпромстройбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045004815", "АО \"Банк Акцепт\""), setOf("АО \"Банк Акцепт\"", "банк акцепт"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045004832", "РНКО \"Платежный Центр\" (ООО)"), setOf("РНКО \"Платежный Центр\" (ООО)", "платежный центр"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045209701", "АО \"Эксперт Банк\""), setOf("АО \"Эксперт Банк\"", "эксперт банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045209702", "АО \"ИТ Банк\""), setOf("АО \"ИТ Банк\"", "ит банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045209703", "АО \"Мираф-Банк\""), setOf("АО \"Мираф-Банк\"", "мираф банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045209713", "Банк \"СИБЭС\" (АО)"), setOf("Банк \"СИБЭС\" (АО)", "банк сибэс"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045209885", "НКО \"Перспектива\" (ООО)"), setOf("НКО \"Перспектива\" (ООО)", "перспектива"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045354814", "ПАО \"НИКО-БАНК\""), setOf("ПАО \"НИКО-БАНК\"", "нико банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045354860", "АКБ \"Форштадт\" (АО)"), setOf("АКБ \"Форштадт\" (АО)", "форштадт"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045354880", "АО \"НСТ-БАНК\""), setOf("АО \"НСТ-БАНК\"", "нст банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045354885", "АО \"БАНК ОРЕНБУРГ\""), setOf("АО \"БАНК ОРЕНБУРГ\"", "банк оренбург"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045402719", "Банк \"ЦЕРИХ\" (ЗАО)"), setOf("Банк \"ЦЕРИХ\" (ЗАО)", "банк церих"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045773705", "АО АКИБ \"Почтобанк\""), setOf("АО АКИБ \"Почтобанк\"", "акиб почтобанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045773707", "ОАО АКБ \"ЭКОПРОМБАНК\""), setOf("ОАО АКБ \"ЭКОПРОМБАНК\"", "экопромбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045773756", "Банк Пермь (АО)"), setOf("Банк Пермь (АО)", "банк пермь"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045773764", "АКБ \"Проинвестбанк\" (АО)"), setOf("АКБ \"Проинвестбанк\" (АО)", "проинвестбанк"), emptySet(), emptySet()),
    )
}
