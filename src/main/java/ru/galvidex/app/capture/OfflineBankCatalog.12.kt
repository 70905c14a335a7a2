package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

/**
 * Offline list of bank entries, kept in a fixed listOf order, so each call to part14 returns a new
 * list with the same contents. Every catalog id is "cbr-" followed by nine digits, and no id
 * repeats within this list. The alias set always starts with the full name exactly as written in
 * the profile, quotes and parentheses included. The second alias is a hand-written short form:
 * lower case, with quotes and guillemets removed, legal-form words such as ПАО, ООО, АО, ОАО, АКБ
 * and КБ dropped, and hyphens turned into spaces. For example, "ПАО КБ «Центр-инвест»" becomes
 * "центр инвест" and "АО \"БАЛАКОВО-БАНК\"" becomes "балаково банк". Some prefixes stay in the
 * short form, as in "мкб дон тексбанк" and "гб симбирск". "Банк" also stays when it is part of how
 * the name reads, as in "банк саратов". The two aliases always differ, since only the second is
 * lower case, so each set holds two items. New entries should follow the same alias pattern to
 * stay consistent with the rest.
 */
class OfflineBankCatalog {

    // Each entry: bank profile (catalog id and full name), name aliases, then two empty sets.
    private fun part14(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(BankProfile("cbr-045773790", "АО КБ «Урал ФД»"), setOf("АО КБ «Урал ФД»", "урал фд"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-045773830", "ПАО \"БыстроБанк\""), setOf("ПАО \"БыстроБанк\"", "быстробанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015052", "ООО КБ \"РостФинанс\""), setOf("ООО КБ \"РостФинанс\"", "ростфинанс"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015078", "ООО \"ЗЕМКОМБАНК\""), setOf("ООО \"ЗЕМКОМБАНК\"", "земкомбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015718", "МКБ \"Дон-Тексбанк\" ООО"), setOf("МКБ \"Дон-Тексбанк\" ООО", "мкб дон тексбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015728", "АКБ \"Капиталбанк\" (ПАО)"), setOf("АКБ \"Капиталбанк\" (ПАО)", "капиталбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015761", "ПАО \"Донхлеббанк\""), setOf("ПАО \"Донхлеббанк\"", "донхлеббанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015762", "ПАО КБ «Центр-инвест»"), setOf("ПАО КБ «Центр-инвест»", "центр инвест"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015804", "ПАО \"Донкомбанк\""), setOf("ПАО \"Донкомбанк\"", "донкомбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015846", "ОАО КБ \"Максимум\""), setOf("ОАО КБ \"Максимум\"", "максимум"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015860", "ПАО КБ \"Сельмашбанк\""), setOf("ПАО КБ \"Сельмашбанк\"", "сельмашбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015872", "ООО КБ \"Донинвест\""), setOf("ООО КБ \"Донинвест\"", "донинвест"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015946", "АО \"Таганрогбанк\""), setOf("АО \"Таганрогбанк\"", "таганрогбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046015961", "ООО КБ \"Кредит Экспресс\""), setOf("ООО КБ \"Кредит Экспресс\"", "кредит экспресс"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046311722", "АО \"Экономбанк\""), setOf("АО \"Экономбанк\"", "экономбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046311751", "АО \"НВКбанк\""), setOf("АО \"НВКбанк\"", "нвкбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046311755", "ООО Банк \"Саратов\""), setOf("ООО Банк \"Саратов\"", "банк саратов"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046311772", "(АО \"Банк \"Агророс\")"), setOf("(АО \"Банк \"Агророс\")", "банк агророс"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046311890", "АО \"БАЛАКОВО-БАНК\""), setOf("АО \"БАЛАКОВО-БАНК\"", "балаково банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046401727", "КБ \"Долинск\" (АО)"), setOf("КБ \"Долинск\" (АО)", "долинск"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046401772", "Банк \"ИТУРУП\" (ООО)"), setOf("Банк \"ИТУРУП\" (ООО)", "банк итуруп"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046577402", "АО \"ПЕРВОУРАЛЬСКБАНК\""), setOf("АО \"ПЕРВОУРАЛЬСКБАНК\"", "первоуральскбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046577406", "ПАО \"Уралтрансбанк\""), setOf("ПАО \"Уралтрансбанк\"", "уралтрансбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046577881", "ПАО \"МЕТКОМБАНК\""), setOf("ПАО \"МЕТКОМБАНК\"", "меткомбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046577904", "ПАО \"Контур.Банк\""), setOf("ПАО \"Контур.Банк\"", "контур банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046577993", "ООО КБ \"Уралфинанс\""), setOf("ООО КБ \"Уралфинанс\"", "уралфинанс"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-046614754", "ОАО \"Смоленский Банк\""), setOf("ОАО \"Смоленский Банк\"", "смоленский банк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047003748", "ООО КБ \"Калуга\""), setOf("ООО КБ \"Калуга\"", "калуга"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047003762", "ООО банк \"Элита\""), setOf("ООО банк \"Элита\"", "банк элита"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047003779", "КБ \"Первый Экспресс\" (ОАО)"), setOf("КБ \"Первый Экспресс\" (ОАО)", "первый экспресс"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047102658", "КБ \"СТРОЙЛЕСБАНК\" (ООО)"), setOf("КБ \"СТРОЙЛЕСБАНК\" (ООО)", "стройлесбанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047102742", "АО БАНК \"Ермак\""), setOf("АО БАНК \"Ермак\"", "банк ермак"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047102777", "АО КБ \"Приобье\""), setOf("АО КБ \"Приобье\"", "приобье"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047102802", "ООО КБ \"Дружба\""), setOf("ООО КБ \"Дружба\"", "дружба"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047102804", "Банк СБРР (ООО)"), setOf("Банк СБРР (ООО)", "банк сбрр"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047102821", "ООО КБ \"Кетовский\""), setOf("ООО КБ \"Кетовский\"", "кетовский"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047102830", "ООО БАНК \"КУРГАН\""), setOf("ООО БАНК \"КУРГАН\"", "банк курган"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047102861", "ОАО \"СИБНЕФТЕБАНК\""), setOf("ОАО \"СИБНЕФТЕБАНК\"", "сибнефтебанк"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047144709", "АО БАНК \"СНГБ\""), setOf("АО БАНК \"СНГБ\"", "банк снгб"), emptySet(), emptySet()),
        BankCatalogEntry(BankProfile("cbr-047308811", "ОАО ГБ \"Симбирск\""), setOf("ОАО ГБ \"Симбирск\"", "гб симбирск"), emptySet(), emptySet()),
    )

}
