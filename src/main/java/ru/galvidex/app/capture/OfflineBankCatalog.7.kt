package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

/**
 * Catalog entries are built in code, with no I/O. In each entry the variant set repeats the
 * display name exactly, including straight quotes, guillemets and brackets. It then adds one short
 * form that is all lowercase, with quotes and brackets dropped and hyphens turned into spaces. For
 * example, "КБ \"МИКО-БАНК\" ООО" gives "мико банк", and "АО \"ТРОЙКА-Д БАНК\"" gives "тройка д
 * банк". Because setOf drops duplicates, a short form identical to the display name would leave a
 * one-element set. Profile ids all keep the "cbr-" prefix followed by nine digits, and they ascend
 * through the list. The last two sets are empty in every entry here.
 */
class OfflineBankCatalog {
    // Builds one batch of bank catalog entries, each pairing a bank profile with its name variants
    // and two empty sets.
    private fun part7() = listOf(
        BankCatalogEntry(
            BankProfile("cbr-044525259", "АКБ \"НЗБанк\" ОАО"),
            setOf("АКБ \"НЗБанк\" ОАО", "нзбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525261", "АО \"РУНА-БАНК\""),
            setOf("АО \"РУНА-БАНК\"", "руна банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525265", "Эс-Би-Ай Банк ООО"),
            setOf("Эс-Би-Ай Банк ООО", "эс би ай банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525267", "ИНВЕСТТОРГБАНК АО"),
            setOf("ИНВЕСТТОРГБАНК АО", "инвестторгбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525270", "ООО КБ \"АкадемРусБанк\""),
            setOf("ООО КБ \"АкадемРусБанк\"", "академрусбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525271", "АО \"Гринфилдбанк\""),
            setOf("АО \"Гринфилдбанк\"", "гринфилдбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525273", "АО «ТелеПорт Банк»"),
            setOf("АО «ТелеПорт Банк»", "телепорт банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525274", "БАНК ИТБ (АО)"),
            setOf("БАНК ИТБ (АО)", "банк итб"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525275", "АКБ \"ПЕРЕСВЕТ\" (ПАО)"),
            setOf("АКБ \"ПЕРЕСВЕТ\" (ПАО)", "пересвет"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525278", "АО \"НК Банк\""),
            setOf("АО \"НК Банк\"", "нк банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525279", "АО КБ \"БТФ\""),
            setOf("АО КБ \"БТФ\"", "бтф"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525280", "КБ \"РТБК\" (ООО)"),
            setOf("КБ \"РТБК\" (ООО)", "ртбк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525284", "КБ \"МИКО-БАНК\" ООО"),
            setOf("КБ \"МИКО-БАНК\" ООО", "мико банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525285", "АО \"РЕАЛИСТ БАНК\""),
            setOf("АО \"РЕАЛИСТ БАНК\"", "реалист банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525286", "ОАО КБ \"МВКБ\""),
            setOf("ОАО КБ \"МВКБ\"", "мвкб"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525287", "ОАО \"АБ \"ПУШкИНО\""),
            setOf("ОАО \"АБ \"ПУШкИНО\"", "аб пушкино"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525292", "КБ \"БФГ-Кредит\" (ООО)"),
            setOf("КБ \"БФГ-Кредит\" (ООО)", "бфг кредит"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525293", "ПАО \"ОФК Банк\""),
            setOf("ПАО \"ОФК Банк\"", "офк банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525298", "АО \"ОРБАНК\""),
            setOf("АО \"ОРБАНК\"", "орбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525299", "ООО \"НКО \"Вестерн Юнион ДП Восток\""),
            setOf("ООО \"НКО \"Вестерн Юнион ДП Восток\"", "вестерн юнион дп восток"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525300", "ООО ПЧРБ Банк"),
            setOf("ООО ПЧРБ Банк", "пчрб банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525303", "ООО НКО \"ПэйПал РУ\""),
            setOf("ООО НКО \"ПэйПал РУ\"", "пэйпал ру"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525304", "ООО КБ \"МИЛБАНК\""),
            setOf("ООО КБ \"МИЛБАНК\"", "милбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525306", "ПАО КБ \"ЕВРОКОММЕРЦ\""),
            setOf("ПАО КБ \"ЕВРОКОММЕРЦ\"", "еврокоммерц"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525308", "ООО \"Инбанк\""),
            setOf("ООО \"Инбанк\"", "инбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525318", "АКБ «СЛАВИЯ» (АО)"),
            setOf("АКБ «СЛАВИЯ» (АО)", "славия"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525320", "АО \"ТРОЙКА-Д БАНК\""),
            setOf("АО \"ТРОЙКА-Д БАНК\"", "тройка д банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525322", "ООО КБ \"Агросоюз\""),
            setOf("ООО КБ \"Агросоюз\"", "агросоюз"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525325", "ООО КБ \"Жилкредит\""),
            setOf("ООО КБ \"Жилкредит\"", "жилкредит"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525326", "АКБ «Трансстройбанк» (АО)"),
            setOf("АКБ «Трансстройбанк» (АО)", "трансстройбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525328", "АО \"РМБ\" БАНК"),
            setOf("АО \"РМБ\" БАНК", "рмб банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525333", "НКО \"Альтернатива\" (ООО)"),
            setOf("НКО \"Альтернатива\" (ООО)", "альтернатива"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525335", "ООО КБ \"РБС\""),
            setOf("ООО КБ \"РБС\"", "рбс"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525337", "КБ \"Рублевский\" ООО"),
            setOf("КБ \"Рублевский\" ООО", "рублевский"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525340", "ООО \"Ориджин Банк\""),
            setOf("ООО \"Ориджин Банк\"", "ориджин банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525342", "ООО \"Джаст Банк\""),
            setOf("ООО \"Джаст Банк\"", "джаст банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525346", "ООО КБ \"СИНКО-БАНК\""),
            setOf("ООО КБ \"СИНКО-БАНК\"", "синко банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525348", "АКБ \"Ланта-Банк\" (АО)"),
            setOf("АКБ \"Ланта-Банк\" (АО)", "ланта банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525349", "АО КБ \"ИС Банк\""),
            setOf("АО КБ \"ИС Банк\"", "ис банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525350", "\"АМБ Банк\" (ПАО)"),
            setOf("\"АМБ Банк\" (ПАО)", "амб банк"),
            emptySet(),
            emptySet(),
        ),
    )
}
