package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

/**
 * Offline lookup table of bank profiles. Every entry pairs a BankProfile (id, display name) with a
 * set of alias strings and two further sets, which are always empty in the entries below.
 */
object OfflineBankCatalog {
    /**
     * Builds a new list on every call, so callers that look up often should keep the result rather
     * than call this repeatedly. Entries are ordered by ascending id, which keeps additions easy
     * to place and duplicate ids easy to spot. Each alias set holds the display name verbatim plus
     * one normalized form. That form is lower-cased, drops straight quotes, guillemets and
     * legal-form tokens such as АО, ООО, ПАО, ЗАО, КБ and АКБ, and turns hyphens, dots and
     * parentheses into single spaces. For example, "КБ \"ДС-Банк\" (ООО)" becomes "дс банк" and
     * "КБ \"Дж.П. Морган Банк Интернешнл\" (ООО)" becomes "дж п морган банк интернешнл". The word
     * "банк" is kept when it is part of the name itself. New entries should follow the same
     * normalization, or input written that way will not match them.
     */
    private fun part6(): List<BankCatalogEntry> =
    listOf(
            BankCatalogEntry(BankProfile("cbr-044525166", "АО \"ТЭМБР-БАНК\""), setOf("АО \"ТЭМБР-БАНК\"", "тэмбр банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525169", "АО КБ \"МБР-банк\""), setOf("АО КБ \"МБР-банк\"", "мбр банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525173", "АКБ \"ПРОМИНВЕСТБАНК\" (ПАО)"), setOf("АКБ \"ПРОМИНВЕСТБАНК\" (ПАО)", "проминвестбанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525176", "ПАО АКБ \"Металлинвестбанк\""), setOf("ПАО АКБ \"Металлинвестбанк\"", "металлинвестбанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525178", "Банк «СЕРВИС РЕЗЕРВ» (АО)"), setOf("Банк «СЕРВИС РЕЗЕРВ» (АО)", "банк сервис резерв"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525179", "ООО КБ \"НКБ\""), setOf("ООО КБ \"НКБ\"", "нкб"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525180", "ООО КБ \"Пульс Столицы\""), setOf("ООО КБ \"Пульс Столицы\"", "пульс столицы"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525182", "АО \"НДБанк\""), setOf("АО \"НДБанк\"", "ндбанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525183", "Центркомбанк ООО"), setOf("Центркомбанк ООО", "центркомбанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525184", "АО \"МБ Банк\""), setOf("АО \"МБ Банк\"", "мб банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525185", "«БНП ПАРИБА БАНК» АО"), setOf("«БНП ПАРИБА БАНК» АО", "бнп париба банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525186", "АО \"СПБ Банк\""), setOf("АО \"СПБ Банк\"", "спб банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525188", "КБ \"ДС-Банк\" (ООО)"), setOf("КБ \"ДС-Банк\" (ООО)", "дс банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525191", "Креди Агриколь КИБ АО"), setOf("Креди Агриколь КИБ АО", "креди агриколь киб"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525192", "АО РОСЭКСИМБАНК"), setOf("АО РОСЭКСИМБАНК", "росэксимбанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525193", "АО \"ЕвроАксис Банк\""), setOf("АО \"ЕвроАксис Банк\"", "евроаксис банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525196", "\"Банк Кремлевский\" ООО"), setOf("\"Банк Кремлевский\" ООО", "банк кремлевский"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525201", "ПАО АКБ «АВАНГАРД»"), setOf("ПАО АКБ «АВАНГАРД»", "авангард"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525202", "АО \"РенКап Банк\""), setOf("АО \"РенКап Банк\"", "ренкап банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525203", "АО \"ПроБанк\""), setOf("АО \"ПроБанк\"", "пробанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525204", "АО АКБ \"ЕВРОФИНАНС МОСНАРБАНК\""), setOf("АО АКБ \"ЕВРОФИНАНС МОСНАРБАНК\"", "еврофинанс моснарбанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525208", "АО БАНК \"ТГБ\""), setOf("АО БАНК \"ТГБ\"", "банк тгб"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525211", "АО БАНК \"РСКБ\""), setOf("АО БАНК \"РСКБ\"", "банк рскб"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525213", "АКБ \"БЭНК ОФ ЧАЙНА\" (АО)"), setOf("АКБ \"БЭНК ОФ ЧАЙНА\" (АО)", "бэнк оф чайна"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525215", "ООО \"Банк БКФ\""), setOf("ООО \"Банк БКФ\"", "банк бкф"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525218", "КБ \"Дж.П. Морган Банк Интернешнл\" (ООО)"), setOf("КБ \"Дж.П. Морган Банк Интернешнл\" (ООО)", "дж п морган банк интернешнл"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525222", "ИНГ БАНК (ЕВРАЗИЯ) АО"), setOf("ИНГ БАНК (ЕВРАЗИЯ) АО", "инг банк евразия"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525229", "ООО КБ \"АРЕСБАНК\""), setOf("ООО КБ \"АРЕСБАНК\"", "аресбанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525234", "Азия-Инвест Банк (АО)"), setOf("Азия-Инвест Банк (АО)", "азия инвест банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525236", "АО \"Банк Кредит Свисс (Москва)\""), setOf("АО \"Банк Кредит Свисс (Москва)\"", "банк кредит свисс москва"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525237", "ПАО \"Межтопэнергобанк\""), setOf("ПАО \"Межтопэнергобанк\"", "межтопэнергобанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525238", "АКБ \"АПАБАНК\" (АО)"), setOf("АКБ \"АПАБАНК\" (АО)", "апабанк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525241", "ЗАО \"М БАНК\""), setOf("ЗАО \"М БАНК\"", "м банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525242", "КБ \"ВЕГА-БАНК\" (ООО)"), setOf("КБ \"ВЕГА-БАНК\" (ООО)", "вега банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525244", "ПАО \"Банк Екатерининский\""), setOf("ПАО \"Банк Екатерининский\"", "банк екатерининский"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525247", "МП Банк (ООО)"), setOf("МП Банк (ООО)", "мп банк"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525250", "Банк \"ВПБ\" (АО)"), setOf("Банк \"ВПБ\" (АО)", "банк впб"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525253", "АО КБ \"РУБЛЕВ\""), setOf("АО КБ \"РУБЛЕВ\"", "рублев"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525254", "АО КБ \"КОСМОС\""), setOf("АО КБ \"КОСМОС\"", "космос"), emptySet(), emptySet()),
            BankCatalogEntry(BankProfile("cbr-044525257", "АО \"РФК-банк\""), setOf("АО \"РФК-банк\"", "рфк банк"), emptySet(), emptySet())
        )
}
