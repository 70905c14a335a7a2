package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

object OfflineBankCatalog {
    // First group of bank catalog entries, each with its profile and its name and alias sets.
    private fun part1(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(
            BankProfile("absolut", "Абсолют Банк"),
            setOf("absolut bank", "АКБ \"Абсолют Банк\" (ПАО)", "абсолют банк"),
            emptySet(),
            setOf("absolutbank"),
        ),
        BankCatalogEntry(
            BankProfile("creditural", "Кредит Урал Банк"),
            setOf("credit ural", "кредит урал банк"),
            emptySet(),
            setOf("creditural"),
        ),
        BankCatalogEntry(
            BankProfile("energotransbank", "Энерготрансбанк"),
            setOf("energotransbank", "КБ \"ЭНЕРГОТРАНСБАНК\" (АО)", "энерготрансбанк"),
            emptySet(),
            setOf("etbank"),
        ),
        BankCatalogEntry(
            BankProfile("genbank", "Генбанк"),
            setOf("genbank", "АО \"ГЕНБАНК\"", "генбанк"),
            emptySet(),
            setOf("genbank"),
        ),
        BankCatalogEntry(
            BankProfile("severgazbank", "Севергазбанк"),
            setOf("severgazbank", "севергазбанк"),
            emptySet(),
            setOf("severgazbank"),
        ),
        BankCatalogEntry(
            BankProfile("novikombank", "Новикомбанк"),
            setOf("novikombank", "АО АКБ \"НОВИКОМБАНК\"", "новикомбанк"),
            emptySet(),
            setOf("novikombank"),
        ),
        BankCatalogEntry(
            BankProfile("russianstandard", "Банк Русский Стандарт"),
            setOf(
                "russian standard",
                "АО \"Банк Русский Стандарт\"",
                "банк русский стандарт",
                "русский стандарт",
            ),
            emptySet(),
            setOf("rsb", "russianstandard"),
        ),
        BankCatalogEntry(
            BankProfile("homecredit", "Хоум Банк"),
            setOf("home bank", "home credit", "хоум банк", "хоум кредит"),
            emptySet(),
            setOf("homebank", "homecredit"),
        ),
        BankCatalogEntry(
            BankProfile("unicredit", "ЮниКредит Банк"),
            setOf("unicredit bank", "АО ЮниКредит Банк", "юникредит банк"),
            emptySet(),
            setOf("unicredit"),
        ),
        BankCatalogEntry(
            BankProfile("citibank", "Ситибанк"),
            setOf("citibank", "ситибанк"),
            emptySet(),
            setOf("citibank"),
        ),
        BankCatalogEntry(
            BankProfile("finam", "Банк Финам"),
            setOf("finam bank", "АО \"Банк ФИНАМ\"", "банк финам"),
            emptySet(),
            setOf("finambank"),
        ),
        BankCatalogEntry(
            BankProfile("loco", "Локо-Банк"),
            setOf("lockobank", "КБ «ЛОКО-Банк» (АО)", "локо банк", "локо-банк"),
            emptySet(),
            setOf("lockobank"),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040173745", "\"СИБСОЦБАНК\" ООО"),
            setOf("\"СИБСОЦБАНК\" ООО", "сибсоцбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040173749", "ООО \"КБ \"Тальменка-банк\""),
            setOf("ООО \"КБ \"Тальменка-банк\"", "тальменка банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040173754", "АО \"Зернобанк\""),
            setOf("АО \"Зернобанк\"", "зернобанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040173771", "ООО КБ \"Алтайкапиталбанк\""),
            setOf("ООО КБ \"Алтайкапиталбанк\"", "алтайкапиталбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040349569", "АКБ \"Крыловский\" (АО)"),
            setOf("АКБ \"Крыловский\" (АО)", "крыловский"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040349715", "Банк \"Первомайский\" (ПАО)"),
            setOf("Банк \"Первомайский\" (ПАО)", "банк первомайский"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040349718", "АО \"Кубаньторгбанк\""),
            setOf("АО \"Кубаньторгбанк\"", "кубаньторгбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040349745", "КБ \"Кубанский универсальный банк\" (ООО)"),
            setOf("КБ \"Кубанский универсальный банк\" (ООО)", "кубанский универсальный банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040349772", "ОАО АБ \"КУБАНЬБАНК\""),
            setOf("ОАО АБ \"КУБАНЬБАНК\"", "аб кубаньбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040349789", "ООО КБ \"ГТ банк\""),
            setOf("ООО КБ \"ГТ банк\"", "гт банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040349808", "ООО КБ \"Новопокровский\""),
            setOf("ООО КБ \"Новопокровский\"", "новопокровский"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040349909", "ООО КБ \"ВНЕШФИНБАНК\""),
            setOf("ООО КБ \"ВНЕШФИНБАНК\"", "внешфинбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040349966", "ЮГ-Инвестбанк (ПАО)"),
            setOf("ЮГ-Инвестбанк (ПАО)", "юг инвестбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040407427", "КБ \"Канский\" ООО"),
            setOf("КБ \"Канский\" ООО", "канский"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040407523", "АО АИКБ \"Енисейский объединенный банк\""),
            setOf("АО АИКБ \"Енисейский объединенный банк\"", "аикб енисейский объединенный банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040407533", "АО БАНК \"НБТ\""),
            setOf("АО БАНК \"НБТ\"", "банк нбт"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040407795", "АКБ \"ЕНИСЕЙ\" (ПАО)"),
            setOf("АКБ \"ЕНИСЕЙ\" (ПАО)", "енисей"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040507595", "АО \"Солид Банк\""),
            setOf("АО \"Солид Банк\"", "солид банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040507707", "НКО \"РКЦ ДВ\" (АО)"),
            setOf("НКО \"РКЦ ДВ\" (АО)", "ркц дв"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040507717", "ООО \"Примтеркомбанк\""),
            setOf("ООО \"Примтеркомбанк\"", "примтеркомбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040507750", "АО \"Роял Кредит Банк\""),
            setOf("АО \"Роял Кредит Банк\"", "роял кредит банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040507795", "ПАО АКБ \"Приморье\""),
            setOf("ПАО АКБ \"Приморье\"", "приморье"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040507803", "ПАО СКБ Приморья «Примсоцбанк»"),
            setOf("ПАО СКБ Приморья «Примсоцбанк»", "скб приморья примсоцбанк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040507840", "АО КБ \"САММИТ БАНК\""),
            setOf("АО КБ \"САММИТ БАНК\"", "саммит банк"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040702715", "КБ \"Континенталь\" ООО"),
            setOf("КБ \"Континенталь\" ООО", "континенталь"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040702725", "ООО \"РУСБС\""),
            setOf("ООО \"РУСБС\"", "русбс"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040702741", "Банк \"Нальчик\" ООО"),
            setOf("Банк \"Нальчик\" ООО", "банк нальчик"),
            emptySet(),
            emptySet(),
        ),
        BankCatalogEntry(
            BankProfile("cbr-040702749", "\"БУМ-БАНК\", ООО"),
            setOf("\"БУМ-БАНК\", ООО", "бум банк"),
            emptySet(),
            emptySet(),
        ),
    )
}
