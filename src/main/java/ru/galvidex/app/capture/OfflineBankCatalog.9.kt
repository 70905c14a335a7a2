package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

/**
 * In each part11 entry, the display name is repeated verbatim as the first alias, so a rename must
 * change both strings to keep them equal.
 */
object OfflineBankCatalog {

    // One batch of bank catalog entries, each pairing a bank profile with its name aliases.
    private fun part11(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(
            BankProfile("cbr-044525706", """ООО РНКО "Единая касса""""),
            setOf(
                """ООО РНКО "Единая касса"""",
                "единая касса"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525708", "Прио-Внешторгбанк (ПАО)"),
            setOf(
                "Прио-Внешторгбанк (ПАО)",
                "прио внешторгбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525709", "БАНК \"АГОРА\" ООО"),
            setOf(
                """БАНК "АГОРА" ООО""",
                "банк агора"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525710", "АО КБ \"АГРОПРОМКРЕДИТ\""),
            setOf(
                "АО КБ \"АГРОПРОМКРЕДИТ\"",
                "агропромкредит"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525713", "ПАО \"Тайм Банк\""),
            setOf(
                "ПАО \"Тайм Банк\"",
                "тайм банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525718", "ОАО КБ \"Стройкредит\""),
            setOf(
                "ОАО КБ \"Стройкредит\"",
                "стройкредит"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525719", "АКИБ \"ОБРАЗОВАНИЕ\" (АО)"),
            setOf(
                "АКИБ \"ОБРАЗОВАНИЕ\" (АО)",
                "акиб образование"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525728", "ООО \"СПЕЦСТРОЙБАНК\""),
            setOf(
                "ООО \"СПЕЦСТРОЙБАНК\"",
                "спецстройбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525729", "АКБ \"Инвестбанк\" (ОАО)"),
            setOf(
                "АКБ \"Инвестбанк\" (ОАО)",
                "инвестбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525731", "АО \"Арксбанк\""),
            setOf(
                "АО \"Арксбанк\"",
                "арксбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525732", "АО КБ \"Пойдём!\""),
            setOf(
                "АО КБ \"Пойдём!\"",
                "пойдем"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525733", "ООО \"Ю Би Эс Банк\""),
            setOf(
                "ООО \"Ю Би Эс Банк\"",
                "ю би эс банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525738", "АО АБ \"Капитал\""),
            setOf(
                "АО АБ \"Капитал\"",
                "аб капитал"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525739", """ООО "банк Раунд""""),
            setOf(
                """ООО "банк Раунд"""",
                "банк раунд"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525740", "ООО \"Владпромбанк\""),
            setOf(
                "ООО \"Владпромбанк\"",
                "владпромбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525744", """АО КБ "РУБанк""""),
            setOf(
                """АО КБ "РУБанк"""",
                "рубанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525746", """АО "СМАРТБАНК""""),
            setOf(
                """АО "СМАРТБАНК"""",
                "смартбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525747", """МКИБ "РОССИТА-БАНК" ООО"""),
            setOf(
                """МКИБ "РОССИТА-БАНК" ООО""",
                "мкиб россита банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525748", """ЗАО "Международный Промышленный Банк""""),
            setOf(
                """ЗАО "Международный Промышленный Банк"""",
                "международный промышленный банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525749", """"Соверен Банк" (АО)"""),
            setOf(
                """"Соверен Банк" (АО)""",
                "соверен банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525755", """АО "ТУСАРБАНК""""),
            setOf(
                """АО "ТУСАРБАНК"""",
                "тусарбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525756", "АКБ \"Мастер-Капитал\" (ОАО)"),
            setOf(
                "АКБ \"Мастер-Капитал\" (ОАО)",
                "мастер капитал"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525760", "БАНК РСБ 24 (АО)"),
            setOf(
                "БАНК РСБ 24 (АО)",
                "банк рсб 24"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525762", """КБ "ЕВРОТРАСТ" (ЗАО)"""),
            setOf(
                """КБ "ЕВРОТРАСТ" (ЗАО)""",
                "евротраст"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525767", """АО "Кредит Европа Банк (Россия)""""),
            setOf(
                """АО "Кредит Европа Банк (Россия)"""",
                "кредит европа банк россия"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525770", "ООО \"БМВ Банк\""),
            setOf(
                "ООО \"БМВ Банк\"",
                "бмв банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525771", "ООО \"Промсельхозбанк\""),
            setOf(
                "ООО \"Промсельхозбанк\"",
                "промсельхозбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525772", "АО КБ \"Северный Кредит\""),
            setOf(
                "АО КБ \"Северный Кредит\"",
                "северный кредит"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525773", "АО \"Кросна-Банк\""),
            setOf(
                "АО \"Кросна-Банк\"",
                "кросна банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525775", "КБ \"Геобанк\" (ООО)"),
            setOf(
                "КБ \"Геобанк\" (ООО)",
                "геобанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525776", "АКБ \"ОБПИ\" (ПАО)"),
            setOf(
                "АКБ \"ОБПИ\" (ПАО)",
                "обпи"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525777", "ООО \"Чайна Конструкшн Банк\""),
            setOf(
                "ООО \"Чайна Конструкшн Банк\"",
                "чайна конструкшн банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525779", "ПАО М2М Прайвет Банк"),
            setOf(
                "ПАО М2М Прайвет Банк",
                "м2м прайвет банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525782", "ООО \"Банк РСИ\""),
            setOf(
                "ООО \"Банк РСИ\"",
                "банк рси"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525783", "КБ \"РЭБ\" (АО)"),
            setOf(
                "КБ \"РЭБ\" (АО)",
                "рэб"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525784", "АКБ \"ВЕК\" (АО)"),
            setOf(
                "АКБ \"ВЕК\" (АО)",
                "век"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525786", "АО \"БАНК СГБ\""),
            setOf(
                "АО \"БАНК СГБ\"",
                "банк сгб"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525789", "КБ \"МРБ\" (ООО)\""),
            setOf(
                "КБ \"МРБ\" (ООО)\"",
                "мрб"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525790", "ООО РИКБ \"Ринвестбанк\""),
            setOf(
                "ООО РИКБ \"Ринвестбанк\"",
                "рикб ринвестбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044525800", "АО БАНК \"МОСКВА-СИТИ\""),
            setOf(
                "АО БАНК \"МОСКВА-СИТИ\"",
                "банк москва сити"
            ),
            emptySet(),
            emptySet()
        )
    )
}
