package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

class OfflineBankCatalog {
    // Catalog entries for a group of banks, each with its profile and name variants.
    private fun part8(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525353", displayName = "\"Мастер-Банк\" (ОАО)"),
            senderAliases = setOf("\"Мастер-Банк\" (ОАО)", "мастер банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525355", displayName = "КБ \"ЕДИНСТВЕННЫЙ\" (ООО)"),
            senderAliases = setOf("КБ \"ЕДИНСТВЕННЫЙ\" (ООО)", "единственный"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525356", displayName = "ООО КБ \"Транспортный\""),
            senderAliases = setOf("ООО КБ \"Транспортный\"", "транспортный"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525359", displayName = "ПАО АКБ \"РБР\""),
            senderAliases = setOf("ПАО АКБ \"РБР\"", "рбр"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525361", displayName = "АО \"Эм-Ю-Эф-Джи Банк (Евразия)\""),
            senderAliases = setOf("АО \"Эм-Ю-Эф-Джи Банк (Евразия)\"", "эм ю эф джи банк евразия"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525366", displayName = "ЗАО \"Промсбербанк\""),
            senderAliases = setOf("ЗАО \"Промсбербанк\"", "промсбербанк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525368", displayName = "ОАО \"ПРБ\""),
            senderAliases = setOf("ОАО \"ПРБ\"", "прб"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525371", displayName = "АО \"Банк ДАЛЕНА\""),
            senderAliases = setOf("АО \"Банк ДАЛЕНА\"", "банк далена"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525373", displayName = "АКБ \"Легион\" (АО)"),
            senderAliases = setOf("АКБ \"Легион\" (АО)", "легион"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525374", displayName = "КБ \"Транснациональный банк\" (ООО)"),
            senderAliases = setOf("КБ \"Транснациональный банк\" (ООО)", "транснациональный банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525375", displayName = "БАНК \"СОФРИНО\" (ЗАО)"),
            senderAliases = setOf("БАНК \"СОФРИНО\" (ЗАО)", "банк софрино"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525376", displayName = "\"Дил-банк\" (ООО)"),
            senderAliases = setOf("\"Дил-банк\" (ООО)", "дил банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525378", displayName = "ООО КБ \"ОПМ-Банк\""),
            senderAliases = setOf("ООО КБ \"ОПМ-Банк\"", "опм банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525381", displayName = "ООО КБ \"Лайтбанк\""),
            senderAliases = setOf("ООО КБ \"Лайтбанк\"", "лайтбанк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525387", displayName = "КБ \"МФБанк\" ООО"),
            senderAliases = setOf("КБ \"МФБанк\" ООО", "мфбанк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525388", displayName = "ТКБ БАНК ПАО"),
            senderAliases = setOf("ТКБ БАНК ПАО", "ткб банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525391", displayName = "ООО КБ \"Монолит\""),
            senderAliases = setOf("ООО КБ \"Монолит\"", "монолит"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525397", displayName = "ОАО \"ЮНИКОРБАНК\""),
            senderAliases = setOf("ОАО \"ЮНИКОРБАНК\"", "юникорбанк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525398", displayName = "ООО \"Витас Банк\""),
            senderAliases = setOf("ООО \"Витас Банк\"", "витас банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525402", displayName = "Банк ИПБ (АО)"),
            senderAliases = setOf("Банк ИПБ (АО)", "банк ипб"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525404", displayName = "ООО КБ \"Конфидэнс Банк\""),
            senderAliases = setOf("ООО КБ \"Конфидэнс Банк\"", "конфидэнс банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525408", displayName = "АО \"Первый Инвестиционный Банк\""),
            senderAliases = setOf("АО \"Первый Инвестиционный Банк\"", "первый инвестиционный банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525409", displayName = "\"СОЦИУМ-БАНК\" (ООО)"),
            senderAliases = setOf("\"СОЦИУМ-БАНК\" (ООО)", "социум банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525412", displayName = "ПАО КБ \"РусьРегионБанк\""),
            senderAliases = setOf("ПАО КБ \"РусьРегионБанк\"", "русьрегионбанк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525413", displayName = "\"Нацинвестпромбанк\" (АО)"),
            senderAliases = setOf("\"Нацинвестпромбанк\" (АО)", "нацинвестпромбанк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525421", displayName = "КБ \"МСБ\" (ООО)"),
            senderAliases = setOf("КБ \"МСБ\" (ООО)", "мсб"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525423", displayName = "КБ \"Унифин\" АО"),
            senderAliases = setOf("КБ \"Унифин\" АО", "унифин"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525429", displayName = "КБ \"Гагаринский\" (АО)"),
            senderAliases = setOf("КБ \"Гагаринский\" (АО)", "гагаринский"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525431", displayName = "ОАО Банк \"Народный кредит\""),
            senderAliases = setOf("ОАО Банк \"Народный кредит\"", "банк народный кредит"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525433", displayName = "КБ \"ЕВРОСТАНДАРТ\" (ООО)"),
            senderAliases = setOf("КБ \"ЕВРОСТАНДАРТ\" (ООО)", "евростандарт"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525434", displayName = "ПАО БАНК \"ЮГРА\""),
            senderAliases = setOf("ПАО БАНК \"ЮГРА\"", "банк югра"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525435", displayName = "КБ \"Максима\" (ООО)"),
            senderAliases = setOf("КБ \"Максима\" (ООО)", "максима"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525436", displayName = "Банк - Т (ОАО)"),
            senderAliases = setOf("Банк - Т (ОАО)", "банк т"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525440", displayName = "ООО КБ \"ЭКО-ИНВЕСТ\""),
            senderAliases = setOf("ООО КБ \"ЭКО-ИНВЕСТ\"", "эко инвест"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525444", displayName = "ООО НКО \"ЮМани\""),
            senderAliases = setOf("ООО НКО \"ЮМани\"", "юмани"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525445", displayName = "КБ \"ИНВЕСТИЦИОННЫЙ СОЮЗ\" (ООО)"),
            senderAliases = setOf("КБ \"ИНВЕСТИЦИОННЫЙ СОЮЗ\" (ООО)", "инвестиционный союз"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525447", displayName = "ООО КБ \"Банк БФТ\""),
            senderAliases = setOf("ООО КБ \"Банк БФТ\"", "банк бфт"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525450", displayName = "ООО \"ВБ Банк\""),
            senderAliases = setOf("ООО \"ВБ Банк\"", "вб банк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525451", displayName = "Банк «РЕСО Кредит» (АО)"),
            senderAliases = setOf("Банк «РЕСО Кредит» (АО)", "банк ресо кредит"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525453", displayName = "\"Вэйбанк\" АО"),
            senderAliases = setOf("\"Вэйбанк\" АО", "вэйбанк"),
            packageAliases = emptySet(),
            channelAliases = emptySet(),
        ),
    )
}
