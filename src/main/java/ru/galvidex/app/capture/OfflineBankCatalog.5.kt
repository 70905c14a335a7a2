package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

/**
 * Offline catalog of bank entries built entirely from literals in this file, so it needs no I/O
 * and cannot fail at load. Every entry here follows one shape: a BankProfile of an id plus a
 * display name, a set of name aliases, and two further sets that are empty for every bank listed.
 */
class OfflineBankCatalog {

    private fun part5(): List<BankCatalogEntry> =
        listOf(
            BankCatalogEntry(
                BankProfile("cbr-044525096", "\"Интерактивный Банк\" (ООО)"),
                setOf(
                    "\"Интерактивный Банк\" (ООО)",
                    "\u0438\u043d\u0442\u0435\u0440\u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0439 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525097", "ООО \"АТБ\" Банк"),
                setOf(
                    "ООО \"АТБ\" Банк",
                    "\u0430\u0442\u0431 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525098", "АО РНКО «ПлатаПэй»"),
                setOf(
                    "АО РНКО «ПлатаПэй»",
                    "\u043f\u043b\u0430\u0442\u0430\u043f\u044d\u0439",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525101", "ООО \"Дойче Банк\""),
                setOf(
                    "ООО \"Дойче Банк\"",
                    "\u0434\u043e\u0439\u0447\u0435 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525102", "АО \"Денизбанк Москва\""),
                setOf(
                    "АО \"Денизбанк Москва\"",
                    "\u0434\u0435\u043d\u0438\u0437\u0431\u0430\u043d\u043a \u043c\u043e\u0441\u043a\u0432\u0430",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525103", "ООО КБ \"Центрально-Европейский Банк\""),
                setOf(
                    "ООО КБ \"Центрально-Европейский Банк\"",
                    "\u0446\u0435\u043d\u0442\u0440\u0430\u043b\u044c\u043d\u043e \u0435\u0432\u0440\u043e\u043f\u0435\u0439\u0441\u043a\u0438\u0439 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525104", "ООО \"Банк Точка\""),
                setOf(
                    "ООО \"Банк Точка\"",
                    "\u0431\u0430\u043d\u043a \u0442\u043e\u0447\u043a\u0430",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525105", "АО \"КОММЕРЦБАНК (ЕВРАЗИЯ)\""),
                setOf(
                    "АО \"КОММЕРЦБАНК (ЕВРАЗИЯ)\"",
                    "\u043a\u043e\u043c\u043c\u0435\u0440\u0446\u0431\u0430\u043d\u043a \u0435\u0432\u0440\u0430\u0437\u0438\u044f",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525106", "ЗАО \"С банк\""),
                setOf(
                    "ЗАО \"С банк\"",
                    "\u0441 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525107", "АО \"Мидзухо Банк (Москва)\""),
                setOf(
                    "АО \"Мидзухо Банк (Москва)\"",
                    "\u043c\u0438\u0434\u0437\u0443\u0445\u043e \u0431\u0430\u043d\u043a \u043c\u043e\u0441\u043a\u0432\u0430",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525108", "АО «МСП Банк»"),
                setOf(
                    "АО «МСП Банк»",
                    "\u043c\u0441\u043f \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525109", "КБ \"Гарант-Инвест\" (АО)"),
                setOf(
                    "КБ \"Гарант-Инвест\" (АО)",
                    "\u0433\u0430\u0440\u0430\u043d\u0442 \u0438\u043d\u0432\u0435\u0441\u0442",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525110", "ООО РНКО \"Финстейт\""),
                setOf(
                    "ООО РНКО \"Финстейт\"",
                    "\u0444\u0438\u043d\u0441\u0442\u0435\u0439\u0442",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525114", "ООО РНКО \"Пегасус Пэй\""),
                setOf(
                    "ООО РНКО \"Пегасус Пэй\"",
                    "\u043f\u0435\u0433\u0430\u0441\u0443\u0441 \u043f\u044d\u0439",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525115", "ООО РНКО \"Омнитрансфер\""),
                setOf(
                    "ООО РНКО \"Омнитрансфер\"",
                    "\u043e\u043c\u043d\u0438\u0442\u0440\u0430\u043d\u0441\u0444\u0435\u0440",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525116", "\"ЗИРААТ БАНК (МОСКВА)\" (АО)"),
                setOf(
                    "\"ЗИРААТ БАНК (МОСКВА)\" (АО)",
                    "\u0437\u0438\u0440\u0430\u0430\u0442 \u0431\u0430\u043d\u043a \u043c\u043e\u0441\u043a\u0432\u0430",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525117", "ООО РНКО \"А3 Финанс\""),
                setOf(
                    "ООО РНКО \"А3 Финанс\"",
                    "\u04303 \u0444\u0438\u043d\u0430\u043d\u0441",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525118", "Банк Элемент (ООО)"),
                setOf(
                    "Банк Элемент (ООО)",
                    "\u0431\u0430\u043d\u043a \u044d\u043b\u0435\u043c\u0435\u043d\u0442",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525120", "КБ \"РОСПРОМБАНК\" (ООО)"),
                setOf(
                    "КБ \"РОСПРОМБАНК\" (ООО)",
                    "\u0440\u043e\u0441\u043f\u0440\u043e\u043c\u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525122", "АО КБ \"Златкомбанк\""),
                setOf(
                    "АО КБ \"Златкомбанк\"",
                    "\u0437\u043b\u0430\u0442\u043a\u043e\u043c\u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525124", "АКБ \"ИНКАРОБАНК\" (АО)"),
                setOf(
                    "АКБ \"ИНКАРОБАНК\" (АО)",
                    "\u0438\u043d\u043a\u0430\u0440\u043e\u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525125", "ООО РНКО \"Металлург\""),
                setOf(
                    "ООО РНКО \"Металлург\"",
                    "\u043c\u0435\u0442\u0430\u043b\u043b\u0443\u0440\u0433",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525126", "АО КБ \"ИНТЕРПРОМБАНК\""),
                setOf(
                    "АО КБ \"ИНТЕРПРОМБАНК\"",
                    "\u0438\u043d\u0442\u0435\u0440\u043f\u0440\u043e\u043c\u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525128", "\"ФИНАРС Банк\" (АО)"),
                setOf(
                    "\"ФИНАРС Банк\" (АО)",
                    "\u0444\u0438\u043d\u0430\u0440\u0441 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525130", "ПАО МАБ \"Темпбанк\""),
                setOf(
                    "ПАО МАБ \"Темпбанк\"",
                    "\u043c\u0430\u0431 \u0442\u0435\u043c\u043f\u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525131", "АКБ \"ТЕНДЕР-БАНК\" (АО)"),
                setOf(
                    "АКБ \"ТЕНДЕР-БАНК\" (АО)",
                    "\u0442\u0435\u043d\u0434\u0435\u0440 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525133", "АО НКО \"ЭЛЕКСНЕТ\""),
                setOf(
                    "АО НКО \"ЭЛЕКСНЕТ\"",
                    "\u044d\u043b\u0435\u043a\u0441\u043d\u0435\u0442",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525134", "ООО \"Первый Клиентский Банк\""),
                setOf(
                    "ООО \"Первый Клиентский Банк\"",
                    "\u043f\u0435\u0440\u0432\u044b\u0439 \u043a\u043b\u0438\u0435\u043d\u0442\u0441\u043a\u0438\u0439 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525137", "Банк Экономический Союз (АО)"),
                setOf(
                    "Банк Экономический Союз (АО)",
                    "\u0431\u0430\u043d\u043a \u044d\u043a\u043e\u043d\u043e\u043c\u0438\u0447\u0435\u0441\u043a\u0438\u0439 \u0441\u043e\u044e\u0437",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525140", "КБ \"БМБ\" (ООО)"),
                setOf(
                    "КБ \"БМБ\" (ООО)",
                    "\u0431\u043c\u0431",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525147", "АО \"Авто Финанс Банк\""),
                setOf(
                    "АО \"Авто Финанс Банк\"",
                    "\u0430\u0432\u0442\u043e \u0444\u0438\u043d\u0430\u043d\u0441 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525148", "АО Банк Инго"),
                setOf(
                    "АО Банк Инго",
                    "\u0431\u0430\u043d\u043a \u0438\u043d\u0433\u043e",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525153", "ООО РНКО Компас"),
                setOf(
                    "ООО РНКО Компас",
                    "\u043a\u043e\u043c\u043f\u0430\u0441",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525154", "АКБ \"ИнтрастБанк\" (ОАО)"),
                setOf(
                    "АКБ \"ИнтрастБанк\" (ОАО)",
                    "\u0438\u043d\u0442\u0440\u0430\u0441\u0442\u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525157", "ООО КБ \"Адмиралтейский\""),
                setOf(
                    "ООО КБ \"Адмиралтейский\"",
                    "\u0430\u0434\u043c\u0438\u0440\u0430\u043b\u0442\u0435\u0439\u0441\u043a\u0438\u0439",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525158", "АО \"НС Банк\""),
                setOf(
                    "АО \"НС Банк\"",
                    "\u043d\u0441 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525159", "ООО \"МБ РУС Банк\""),
                setOf(
                    "ООО \"МБ РУС Банк\"",
                    "\u043c\u0431 \u0440\u0443\u0441 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525160", "АО АКБ \"ГАЗСТРОЙБАНК\""),
                setOf(
                    "АО АКБ \"ГАЗСТРОЙБАНК\"",
                    "\u0433\u0430\u0437\u0441\u0442\u0440\u043e\u0439\u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525163", "АО \"Ури Банк\""),
                setOf(
                    "АО \"Ури Банк\"",
                    "\u0443\u0440\u0438 \u0431\u0430\u043d\u043a",
                ),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-044525165", "ПАО АКБ \"РФА\""),
                setOf(
                    "ПАО АКБ \"РФА\"",
                    "\u0440\u0444\u0430",
                ),
                emptySet(),
                emptySet(),
            ),
        )
}
