package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

object OfflineBankCatalog {

    // One batch of offline catalog entries: a bank profile, its name aliases and two empty sets.
    private fun part3(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(
            BankProfile("cbr-043601811", "ООО \"Земский банк\""),
            setOf(
                "ООО \"Земский банк\"",
                "земский банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-043601838", "АО \"Тольяттихимбанк\""),
            setOf(
                "АО \"Тольяттихимбанк\"",
                "тольяттихимбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-043601842", "АО КБ \"НИБ\""),
            setOf(
                "АО КБ \"НИБ\"",
                "ниб"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-043601859", "ООО КБ \"Эл банк\""),
            setOf(
                "ООО КБ \"Эл банк\"",
                "эл банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-043601863", "АО АКБ \"ГАЗБАНК\""),
            setOf(
                "АО АКБ \"ГАЗБАНК\"",
                "газбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-043601878", "АО \"АК Банк\""),
            setOf(
                "АО \"АК Банк\"",
                "ак банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-043601929", "АО \"ФИА-БАНК\""),
            setOf(
                "АО \"ФИА-БАНК\"",
                "фиа банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030303", "ООО НКО \"Мобильная карта\""),
            setOf(
                "ООО НКО \"Мобильная карта\"",
                "мобильная карта"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030309", "НКО ЛЦК (АО)"),
            setOf(
                "НКО ЛЦК (АО)",
                "лцк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030310", "НКО ЦК \"ЭФИР\" (АО)"),
            setOf(
                "НКО ЦК \"ЭФИР\" (АО)",
                "цк эфир"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030311", "РНКО \"Простые платежные решения\" (ООО)"),
            setOf(
                "РНКО \"Простые платежные решения\" (ООО)",
                "простые платежные решения"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030505", "НКО АО ПРЦ"),
            setOf(
                "НКО АО ПРЦ",
                "прц"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030702", "АО «Сити Инвест Банк»"),
            setOf(
                "АО «Сити Инвест Банк»",
                "сити инвест банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030705", "ПАО \"БАЛТИНВЕСТБАНК\""),
            setOf(
                "ПАО \"БАЛТИНВЕСТБАНК\"",
                "балтинвестбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030725", "АО \"Рускобанк\""),
            setOf(
                "АО \"Рускобанк\"",
                "рускобанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030728", "ПАО \"Выборг-банк\""),
            setOf(
                "ПАО \"Выборг-банк\"",
                "выборг банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030738", "ООО \"ЛЕНОБЛБАНК\""),
            setOf(
                "ООО \"ЛЕНОБЛБАНК\"",
                "леноблбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030747", "АО «СЭБ Банк»"),
            setOf(
                "АО «СЭБ Банк»",
                "сэб банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030748", "АО Комсоцбанк \"Бумеранг\""),
            setOf(
                "АО Комсоцбанк \"Бумеранг\"",
                "комсоцбанк бумеранг"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030755", "ПАО Банк \"АЛЕКСАНДРОВСКИЙ\""),
            setOf(
                "ПАО Банк \"АЛЕКСАНДРОВСКИЙ\"",
                "банк александровский"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030757", "ПАО ФИНСТАР БАНК"),
            setOf(
                "ПАО ФИНСТАР БАНК",
                "финстар банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030760", "Банк МБСП (АО)"),
            setOf(
                "Банк МБСП (АО)",
                "банк мбсп"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030772", "АО Банк \"Советский\""),
            setOf(
                "АО Банк \"Советский\"",
                "банк советский"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030814", "АО \"ГОРБАНК\""),
            setOf(
                "АО \"ГОРБАНК\"",
                "горбанк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030820", "Санкт-Петербургский банк инвестиций (АО)"),
            setOf(
                "Санкт-Петербургский банк инвестиций (АО)",
                "санкт петербургский банк инвестиций"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030826", "АО Банк \"Объединенный капитал\""),
            setOf(
                "АО Банк \"Объединенный капитал\"",
                "банк объединенный капитал"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030842", "АО АКБ \"Констанс-Банк\""),
            setOf(
                "АО АКБ \"Констанс-Банк\"",
                "констанс банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030845", "Банк \"Прайм Финанс\" (АО)"),
            setOf(
                "Банк \"Прайм Финанс\" (АО)",
                "банк прайм финанс"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030852", "АО Банк \"ПСКБ\""),
            setOf(
                "АО Банк \"ПСКБ\"",
                "банк пскб"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030861", "АО \"АБ \"РОССИЯ\""),
            setOf(
                "АО \"АБ \"РОССИЯ\"",
                "аб россия"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030869", "АО \"КАБ \"Викинг\""),
            setOf(
                "АО \"КАБ \"Викинг\"",
                "каб викинг"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030877", "Таврический Банк (АО)"),
            setOf(
                "Таврический Банк (АО)",
                "таврический банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030885", "ПАО \"Невский банк\""),
            setOf(
                "ПАО \"Невский банк\"",
                "невский банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030889", "ЭКСИ-Банк (АО)"),
            setOf(
                "ЭКСИ-Банк (АО)",
                "экси банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030905", "АО \"БАНК БЕРЕЙТ\""),
            setOf(
                "АО \"БАНК БЕРЕЙТ\"",
                "банк берейт"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030924", "ООО \"БАНК ФИНИНВЕСТ\""),
            setOf(
                "ООО \"БАНК ФИНИНВЕСТ\"",
                "банк фининвест"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030925", "АО \"Заубер Банк\""),
            setOf(
                "АО \"Заубер Банк\"",
                "заубер банк"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030933", "ООО Банк \"Пэйджин\""),
            setOf(
                "ООО Банк \"Пэйджин\"",
                "банк пэйджин"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030946", "АО \"Банк \"Вологжанин\""),
            setOf(
                "АО \"Банк \"Вологжанин\"",
                "банк вологжанин"
            ),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-044030948", "АО НКБ \"СЛАВЯНБАНК\""),
            setOf(
                "АО НКБ \"СЛАВЯНБАНК\"",
                "нкб славянбанк"
            ),
            emptySet(),
            emptySet()
        )
    )

}
