/*
 * Builds a fixed, in-code catalog of banks. Each BankCatalogEntry ties a profile (an id and a
 * display name) to a set of name aliases, a set of Android package names and a set of sender
 * strings. entries() concatenates fourteen private builder functions in one fixed order. Every
 * builder constructs its list anew on each call, so nothing here is cached or shared between
 * calls. Entries in part0 and at the head of part1 use short Latin ids, some with BuiltInBanks
 * profiles, and carry senders and sometimes packages. Every "cbr-" entry has exactly two aliases,
 * the full legal name and one lowercase short form, plus two empty sets.
 */
package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BuiltInBanks

/**
 * This is a Kotlin object, so it has a single instance, and it holds no fields. entries() is its
 * only public function, and every builder is private. In the joined list, each "cbr-" id is
 * greater than the one before it, so no "cbr-" id appears twice. A new entry keeps that order only
 * if it goes into the builder, and the position, where its id falls. Entries are never merged or
 * deduplicated, so related names can sit in separate entries. For example, the three-letter alias
 * of part0's sixth entry also appears inside the short form of cbr-044525823, and both entries are
 * returned.
 */
object OfflineBankCatalog {
    // Joins all catalog parts in order.
    fun entries(): List<BankCatalogEntry> =
        part0() + part1() + part2() + part3() + part5() + part6() + part7() +
            part8() + part11() + part12() + part13() + part14() + part15() + part16()

    /**
     * Builds forty entries whose ids are short Latin slugs. The first four take their profiles
     * from BuiltInBanks, and the rest construct BankProfile directly. Aliases list spelling
     * variants side by side as separate set elements: Latin and Cyrillic forms, hyphenated, spaced
     * and fused spellings, and the registered legal name with its original case and quotes. Only
     * eight entries have a nonempty package set. Every sender set is nonempty, lowercase and free
     * of spaces, and one also holds a digits-only string. A sender need not also be an alias: the
     * third entry's hyphenated sender is not among its aliases.
     */
    private fun part0(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(
            BuiltInBanks.TBANK,
            setOf(
                "t-bank",
                "tbank",
                "tinkoff",
                "tinkoff bank",
                "АО «ТБанк»",
                "т банк",
                "т-банк",
                "тбанк",
                "тинькофф",
            ),
            setOf("com.idamob.tinkoff.android", "ru.tinkoff.mobile"),
            setOf("t-bank", "tbank", "tinkoff", "тинькофф"),
        ),
        BankCatalogEntry(
            BuiltInBanks.VTB,
            setOf("vtb", "vtb24", "Банк ВТБ (ПАО)", "банк втб", "втб"),
            setOf("ru.vtb.mobilebanking", "ru.vtb24.mobilebanking.android"),
            setOf("vtb", "vtb24", "втб"),
        ),
        BankCatalogEntry(
            BuiltInBanks.ALFA,
            setOf(
                "alfabank",
                "АО \"АЛЬФА-БАНК\"",
                "альфа банк",
                "альфа-банк",
            ),
            setOf("ru.alfabank.mobile", "ru.alfabank.mobile.android"),
            setOf("alfa-bank", "alfabank", "альфа"),
        ),
        BankCatalogEntry(
            BuiltInBanks.BSPB,
            setOf(
                "bankspb",
                "bspb",
                "ПАО \"Банк \"Санкт-Петербург\"",
                "банк санкт петербург",
                "банк санкт-петербург",
                "бспб",
            ),
            setOf("ru.bspb", "ru.bspb.bspbmobile", "ru.bspb.mobile"),
            setOf("bankspb", "bspb", "бспб"),
        ),
        BankCatalogEntry(
            BankProfile("sber", "СберБанк"),
            setOf(
                "sber",
                "sberbank",
                "ПАО Сбербанк",
                "сбер",
                "сбер банк",
                "сбербанк",
            ),
            setOf("ru.sberbankmobile"),
            setOf("900", "sber", "sberbank", "сбербанк"),
        ),
        BankCatalogEntry(
            BankProfile("gazprombank", "Газпромбанк"),
            setOf("gazprombank", "газпромбанк", "гпб"),
            setOf("ru.gazprombank.android.mobilebank.app"),
            setOf("gazprombank", "гпб"),
        ),
        BankCatalogEntry(
            BankProfile("raiffeisen", "Райффайзен Банк"),
            setOf("raiffeisen", "райф", "райффайзен"),
            setOf("ru.raiffeisennews"),
            setOf("raiff", "raiffeisen"),
        ),
        BankCatalogEntry(
            BankProfile("rosselkhoz", "Россельхозбанк"),
            setOf("rshb", "АО \"Россельхозбанк\"", "россельхозбанк", "рсхб"),
            emptySet(),
            setOf("rshb", "рсхб"),
        ),
        BankCatalogEntry(
            BankProfile("sovcombank", "Совкомбанк"),
            setOf("sovcombank", "ПАО \"Совкомбанк\"", "совкомбанк", "халва"),
            emptySet(),
            setOf("halva", "sovcombank", "совкомбанк"),
        ),
        BankCatalogEntry(
            BankProfile("mkb", "Московский Кредитный Банк"),
            setOf(
                "mkb",
                "ПАО \"МОСКОВСКИЙ КРЕДИТНЫЙ БАНК\"",
                "мкб",
                "московский кредитный банк",
            ),
            emptySet(),
            setOf("mkb", "мкб"),
        ),
        BankCatalogEntry(
            BankProfile("domrf", "Банк ДОМ.РФ"),
            setOf("dom.rf", "АО \"БАНК ДОМ.РФ\"", "банк дом рф", "банк дом.рф", "дом рф"),
            emptySet(),
            setOf("domrf", "домрф"),
        ),
        BankCatalogEntry(
            BankProfile("uralsib", "Банк Уралсиб"),
            setOf("uralsib", "ПАО \"БАНК УРАЛСИБ\"", "банк уралсиб", "уралсиб"),
            emptySet(),
            setOf("uralsib", "уралсиб"),
        ),
        BankCatalogEntry(
            BankProfile("akbars", "Ак Барс Банк"),
            setOf("ak bars", "ПАО «АК БАРС» БАНК", "ак барс банк", "акбарс"),
            emptySet(),
            setOf("akbars", "акбарс"),
        ),
        BankCatalogEntry(
            BankProfile("psb", "ПСБ"),
            setOf(
                "psbank",
                "ОАО Банк \"ПСБ\"",
                "ПАО \"Банк ПСБ\"",
                "банк псб",
                "промсвязьбанк",
                "псб",
            ),
            emptySet(),
            setOf("psbank", "псб"),
        ),
        BankCatalogEntry(
            BankProfile("rncb", "РНКБ"),
            setOf("rncb", "рнкб"),
            emptySet(),
            setOf("rncb", "рнкб"),
        ),
        BankCatalogEntry(
            BankProfile("otp", "ОТП Банк"),
            setOf("otp bank", "АО \"ОТП Банк\"", "отп банк"),
            emptySet(),
            setOf("otpbank", "отпбанк"),
        ),
        BankCatalogEntry(
            BankProfile("rencredit", "Ренессанс Банк"),
            setOf("rencredit", "КБ «Ренессанс Кредит» (ООО)", "ренессанс банк", "ренессанс кредит"),
            emptySet(),
            setOf("renaissance", "rencredit"),
        ),
        BankCatalogEntry(
            BankProfile("pochtabank", "Почта Банк"),
            setOf("pochtabank", "почта банк"),
            emptySet(),
            setOf("pochtabank", "почтабанк"),
        ),
        BankCatalogEntry(
            BankProfile("mtsbank", "МТС Банк"),
            setOf("mts bank", "mtsbank", "ПАО \"МТС-Банк\"", "мтс банк"),
            emptySet(),
            setOf("mtsbank", "мтсбанк"),
        ),
        BankCatalogEntry(
            BankProfile("ozon", "Ozon Банк"),
            setOf("ozon bank", "ozon банк", "ООО «ОЗОН Банк»", "озон банк"),
            setOf("ru.ozon.fintech.finance"),
            setOf("ozon", "ozonbank"),
        ),
        BankCatalogEntry(
            BankProfile("yandex", "Яндекс Банк"),
            setOf("yandex bank", "АО \"Яндекс Банк\"", "яндекс банк", "яндекс пэй"),
            emptySet(),
            setOf("yandexbank", "yandexpay"),
        ),
        BankCatalogEntry(
            BankProfile("wildberries", "Вайлдберриз Банк"),
            setOf("wb банк", "wildberries bank", "вайлдберриз банк"),
            emptySet(),
            setOf("wbbank", "wildberries"),
        ),
        BankCatalogEntry(
            BankProfile("avangard", "Банк Авангард"),
            setOf("avangard", "банк авангард"),
            emptySet(),
            setOf("avangard"),
        ),
        BankCatalogEntry(
            BankProfile("zenit", "Банк Зенит"),
            setOf("zenit bank", "ПАО Банк ЗЕНИТ", "банк зенит"),
            emptySet(),
            setOf("bankzenit", "zenit"),
        ),
        BankCatalogEntry(
            BankProfile("solidarity", "Солидарность"),
            setOf(
                "solidarity bank",
                "АО КБ \"Солидарность\"",
                "Банк \"Солидарность\" АО",
                "банк солидарность",
                "солидарность",
            ),
            emptySet(),
            setOf("solidarity"),
        ),
        BankCatalogEntry(
            BankProfile("expobank", "Экспобанк"),
            setOf("expobank", "АО \"Экспобанк\"", "экспобанк"),
            emptySet(),
            setOf("expobank"),
        ),
        BankCatalogEntry(
            BankProfile("forabank", "Фора-Банк"),
            setOf(
                "forabank",
                "АКБ \"ФОРА-БАНК\" (АО)",
                "фора банк",
                "фора-банк",
            ),
            emptySet(),
            setOf("forabank"),
        ),
        BankCatalogEntry(
            BankProfile("levoberezhny", "Банк Левобережный"),
            setOf(
                "levoberezhny",
                "Банк «Левобережный» (ПАО)",
                "банк левобережный",
            ),
            emptySet(),
            setOf("levoberezhny"),
        ),
        BankCatalogEntry(
            BankProfile("kubancredit", "Кубань Кредит"),
            setOf(
                "kuban credit",
                "КБ \"Кубань Кредит\" ООО",
                "кубань кредит",
            ),
            emptySet(),
            setOf("kubankredit"),
        ),
        BankCatalogEntry(
            BankProfile("centrocredit", "ЦентроКредит"),
            setOf(
                "centrocredit",
                "АО АКБ \"ЦентроКредит\"",
                "центрокредит",
            ),
            emptySet(),
            setOf("centrocredit"),
        ),
        BankCatalogEntry(
            BankProfile("bbr", "ББР Банк"),
            setOf("bbr bank", "ББР Банк (АО)", "ббр банк"),
            emptySet(),
            setOf("bbrbank"),
        ),
        BankCatalogEntry(
            BankProfile("primsocbank", "Примсоцбанк"),
            setOf("primsocbank", "примсоцбанк"),
            emptySet(),
            setOf("primsocbank"),
        ),
        BankCatalogEntry(
            BankProfile("primorye", "Банк Приморье"),
            setOf("bank primorye", "банк приморье"),
            emptySet(),
            setOf("primorye"),
        ),
        BankCatalogEntry(
            BankProfile("dvbank", "Дальневосточный Банк"),
            setOf("dvbank", "дальневосточный банк"),
            emptySet(),
            setOf("dvbank"),
        ),
        BankCatalogEntry(
            BankProfile("atb", "Азиатско-Тихоокеанский Банк"),
            setOf(
                "\"Азиатско-Тихоокеанский Банк\" (АО)",
                "atb",
                "азиатско тихоокеанский банк",
                "азиатско-тихоокеанский банк",
                "атб",
            ),
            emptySet(),
            setOf("atb", "атб"),
        ),
        BankCatalogEntry(
            BankProfile("ubrir", "УБРиР"),
            setOf(
                "ubrir",
                "ПАО КБ \"УБРиР\"",
                "убрир",
                "уральский банк реконструкции",
            ),
            emptySet(),
            setOf("ubrir", "убрир"),
        ),
        BankCatalogEntry(
            BankProfile("sinara", "Банк Синара"),
            setOf(
                "skbbank",
                "АО Банк Синара",
                "банк синара",
                "скб-банк",
            ),
            emptySet(),
            setOf("sinara", "skbbank"),
        ),
        BankCatalogEntry(
            BankProfile("chelindbank", "Челиндбанк"),
            setOf("chelindbank", "ПАО \"ЧЕЛИНДБАНК\"", "челиндбанк"),
            emptySet(),
            setOf("chelindbank"),
        ),
        BankCatalogEntry(
            BankProfile("chelyabinvest", "Челябинвестбанк"),
            setOf("chelinvest", "ПАО \"ЧЕЛЯБИНВЕСТБАНК\"", "челябинвестбанк"),
            emptySet(),
            setOf("chelinvest"),
        ),
        BankCatalogEntry(
            BankProfile("alef", "Алеф-Банк"),
            setOf(
                "alef bank",
                "АО АКБ \"Алеф-Банк\"",
                "алеф банк",
                "алеф-банк",
            ),
            emptySet(),
            setOf("alefbank"),
        ),
    )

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

    /**
     * Each entry pairs a BankProfile with a set of name variants, followed by two further sets that
     * are empty in every entry shown. The profile id is "cbr-" plus nine digits, and ids in this batch
     * run in ascending order. The first variant is always the profile's display name, quoted exactly.
     * The second is a lowercase short form with the quotes dropped and hyphens turned into spaces, so
     * "ПАО \"НБД-Банк\"" gives "нбд банк". The short form also drops the legal-form tag (ПАО, АО,
     * ООО), but it does not treat other prefixes the same way: "ООО КБ \"Развитие\"" keeps only
     * "развитие", while "АО УКБ \"Белгородсоцбанк\"" keeps "укб". Because the variants are held in a
     * set, a short form identical to the display name would collapse into one element. part2 builds a
     * new list on every call; nothing here caches it.
     */
    // One batch of offline catalog entries, each pairing a bank profile with its name variants.
    private fun part2(): List<BankCatalogEntry> =
        listOf(
            BankCatalogEntry(
                BankProfile("cbr-040702760", "ПАО \"Банк Ставр\""),
                setOf("ПАО \"Банк Ставр\"", "банк ставр"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-040702812", "ООО КБ \"Развитие\""),
                setOf("ООО КБ \"Развитие\"", "развитие"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-040813700", "Банк \"Уссури\" (АО)"),
                setOf("Банк \"Уссури\" (АО)", "банк уссури"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-041203715", "АО ЕАТПБанк"),
                setOf("АО ЕАТПБанк", "еатпбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-041203726", "ПАО АГРОИНКОМБАНК"),
                setOf("ПАО АГРОИНКОМБАНК", "агроинкомбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-041403701", "АО УКБ \"Белгородсоцбанк\""),
                setOf("АО УКБ \"Белгородсоцбанк\"", "укб белгородсоцбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-041806831", "АО НОКССБАНК"),
                setOf("АО НОКССБАНК", "нокссбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042007707", "АО \"Банк Воронеж\""),
                setOf("АО \"Банк Воронеж\"", "банк воронеж"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202705", "ПАО \"НБД-Банк\""),
                setOf("ПАО \"НБД-Банк\"", "нбд банк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202710", "ПАО Банк \"Кузнецкий\""),
                setOf("ПАО Банк \"Кузнецкий\"", "банк кузнецкий"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202719", "АО \"ВЛАДБИЗНЕСБАНК\""),
                setOf("АО \"ВЛАДБИЗНЕСБАНК\"", "владбизнесбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202720", "АО \"ФОРУС Банк\""),
                setOf("АО \"ФОРУС Банк\"", "форус банк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202727", "ПАО Комбанк \"Химик\""),
                setOf("ПАО Комбанк \"Химик\"", "комбанк химик"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202731", "АО комбанк \"Арзамас\""),
                setOf("АО комбанк \"Арзамас\"", "комбанк арзамас"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202733", "Банк \"Богородский\" (ООО)"),
                setOf("Банк \"Богородский\" (ООО)", "банк богородский"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202750", "НКО \"МОНЕТА\" (ООО)"),
                setOf("НКО \"МОНЕТА\" (ООО)", "монета"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202773", "ПАО НКБ \"РАДИОТЕХБАНК\""),
                setOf("ПАО НКБ \"РАДИОТЕХБАНК\"", "нкб радиотехбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202774", "ООО НКО \"ЭЛПЛАТ\""),
                setOf("ООО НКО \"ЭЛПЛАТ\"", "элплат"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202884", "АО \"Датабанк\""),
                setOf("АО \"Датабанк\"", "датабанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042202906", "Банк \"Йошкар-Ола\" (ПАО)"),
                setOf("Банк \"Йошкар-Ола\" (ПАО)", "банк йошкар ола"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042520764", "ВЛБАНК (АО)"),
                setOf("ВЛБАНК (АО)", "влбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042520811", "АО \"ГринКомБанк\""),
                setOf("АО \"ГринКомБанк\"", "гринкомбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042520840", "ООО \"Крона-Банк\""),
                setOf("ООО \"Крона-Банк\"", "крона банк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042520842", "\"Братский АНКБ\" АО"),
                setOf("\"Братский АНКБ\" АО", "братский анкб"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042520849", "АО \"ВостСибтранскомбанк\""),
                setOf("АО \"ВостСибтранскомбанк\"", "востсибтранскомбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042520872", "КБ \"Байкалкредобанк\" (АО)"),
                setOf("КБ \"Байкалкредобанк\" (АО)", "байкалкредобанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042809953", "АО \"Банк \"Торжок\""),
                setOf("АО \"Банк \"Торжок\"", "банк торжок"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-042809992", "ООО КБ \"Гефест\""),
                setOf("ООО КБ \"Гефест\"", "гефест"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043207706", "\"БСТ-БАНК\" АО"),
                setOf("\"БСТ-БАНК\" АО", "бст банк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043207720", "АО \"Кемсоцинбанк\""),
                setOf("АО \"Кемсоцинбанк\"", "кемсоцинбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043207740", "АО \"Кузнецкбизнесбанк\""),
                setOf("АО \"Кузнецкбизнесбанк\"", "кузнецкбизнесбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043207770", "ООО \"НОВОКИБ\""),
                setOf("ООО \"НОВОКИБ\"", "новокиб"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043207777", "ООО НКО \"Тайдон\""),
                setOf("ООО НКО \"Тайдон\"", "тайдон"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043207793", "АКБ \"Кузбассхимбанк\" (ПАО)"),
                setOf("АКБ \"Кузбассхимбанк\" (ПАО)", "кузбассхимбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043304711", "АО КБ \"Хлынов\""),
                setOf("АО КБ \"Хлынов\"", "хлынов"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043304757", "АО \"Первый Дортрансбанк\""),
                setOf("АО \"Первый Дортрансбанк\"", "первый дортрансбанк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043510101", "АО \"Банк ЧБРР\""),
                setOf("АО \"Банк ЧБРР\"", "банк чбрр"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043601592", "НКО \"Платежи и Расчеты\" (АО)"),
                setOf("НКО \"Платежи и Расчеты\" (АО)", "платежи и расчеты"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043601742", "АО \"КОШЕЛЕВ-БАНК\""),
                setOf("АО \"КОШЕЛЕВ-БАНК\"", "кошелев банк"),
                emptySet(),
                emptySet(),
            ),
            BankCatalogEntry(
                BankProfile("cbr-043601806", "КБ \"Спутник\" (ПАО)"),
                setOf("КБ \"Спутник\" (ПАО)", "спутник"),
                emptySet(),
                emptySet(),
            ),
        )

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

    /**
     * Builds forty "cbr-" entries, one per source line, with the four BankCatalogEntry arguments
     * given by position in the order that part8 names them: profile, aliases, packages, senders.
     * Ids run from 044525166, one above part5's last, to 044525257. The short forms show how
     * punctuation is handled. In cbr-044525218 the periods of an abbreviation become word breaks,
     * just as hyphens do. In cbr-044525185 and cbr-044525178 guillemets are dropped like straight
     * quotes, along with the legal form. A non-legal tag can survive, as in cbr-044525191, whose
     * short form keeps its three-letter tag but drops the trailing legal form.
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

    /**
     * Catalog entries are built in code, with no I/O. In each entry the variant set repeats the
     * display name exactly, including straight quotes, guillemets and brackets. It then adds one short
     * form that is all lowercase, with quotes and brackets dropped and hyphens turned into spaces. For
     * example, "КБ \"МИКО-БАНК\" ООО" gives "мико банк", and "АО \"ТРОЙКА-Д БАНК\"" gives "тройка д
     * банк". Because setOf drops duplicates, a short form identical to the display name would leave a
     * one-element set. Profile ids all keep the "cbr-" prefix followed by nine digits, and they ascend
     * through the list. The last two sets are empty in every entry here.
     */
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

    // Catalog entries for a group of banks, each with its profile and name variants.
    private fun part8(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525353", displayName = "\"Мастер-Банк\" (ОАО)"),
            aliases = setOf("\"Мастер-Банк\" (ОАО)", "мастер банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525355", displayName = "КБ \"ЕДИНСТВЕННЫЙ\" (ООО)"),
            aliases = setOf("КБ \"ЕДИНСТВЕННЫЙ\" (ООО)", "единственный"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525356", displayName = "ООО КБ \"Транспортный\""),
            aliases = setOf("ООО КБ \"Транспортный\"", "транспортный"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525359", displayName = "ПАО АКБ \"РБР\""),
            aliases = setOf("ПАО АКБ \"РБР\"", "рбр"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525361", displayName = "АО \"Эм-Ю-Эф-Джи Банк (Евразия)\""),
            aliases = setOf("АО \"Эм-Ю-Эф-Джи Банк (Евразия)\"", "эм ю эф джи банк евразия"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525366", displayName = "ЗАО \"Промсбербанк\""),
            aliases = setOf("ЗАО \"Промсбербанк\"", "промсбербанк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525368", displayName = "ОАО \"ПРБ\""),
            aliases = setOf("ОАО \"ПРБ\"", "прб"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525371", displayName = "АО \"Банк ДАЛЕНА\""),
            aliases = setOf("АО \"Банк ДАЛЕНА\"", "банк далена"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525373", displayName = "АКБ \"Легион\" (АО)"),
            aliases = setOf("АКБ \"Легион\" (АО)", "легион"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525374", displayName = "КБ \"Транснациональный банк\" (ООО)"),
            aliases = setOf("КБ \"Транснациональный банк\" (ООО)", "транснациональный банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525375", displayName = "БАНК \"СОФРИНО\" (ЗАО)"),
            aliases = setOf("БАНК \"СОФРИНО\" (ЗАО)", "банк софрино"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525376", displayName = "\"Дил-банк\" (ООО)"),
            aliases = setOf("\"Дил-банк\" (ООО)", "дил банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525378", displayName = "ООО КБ \"ОПМ-Банк\""),
            aliases = setOf("ООО КБ \"ОПМ-Банк\"", "опм банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525381", displayName = "ООО КБ \"Лайтбанк\""),
            aliases = setOf("ООО КБ \"Лайтбанк\"", "лайтбанк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525387", displayName = "КБ \"МФБанк\" ООО"),
            aliases = setOf("КБ \"МФБанк\" ООО", "мфбанк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525388", displayName = "ТКБ БАНК ПАО"),
            aliases = setOf("ТКБ БАНК ПАО", "ткб банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525391", displayName = "ООО КБ \"Монолит\""),
            aliases = setOf("ООО КБ \"Монолит\"", "монолит"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525397", displayName = "ОАО \"ЮНИКОРБАНК\""),
            aliases = setOf("ОАО \"ЮНИКОРБАНК\"", "юникорбанк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525398", displayName = "ООО \"Витас Банк\""),
            aliases = setOf("ООО \"Витас Банк\"", "витас банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525402", displayName = "Банк ИПБ (АО)"),
            aliases = setOf("Банк ИПБ (АО)", "банк ипб"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525404", displayName = "ООО КБ \"Конфидэнс Банк\""),
            aliases = setOf("ООО КБ \"Конфидэнс Банк\"", "конфидэнс банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525408", displayName = "АО \"Первый Инвестиционный Банк\""),
            aliases = setOf("АО \"Первый Инвестиционный Банк\"", "первый инвестиционный банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525409", displayName = "\"СОЦИУМ-БАНК\" (ООО)"),
            aliases = setOf("\"СОЦИУМ-БАНК\" (ООО)", "социум банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525412", displayName = "ПАО КБ \"РусьРегионБанк\""),
            aliases = setOf("ПАО КБ \"РусьРегионБанк\"", "русьрегионбанк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525413", displayName = "\"Нацинвестпромбанк\" (АО)"),
            aliases = setOf("\"Нацинвестпромбанк\" (АО)", "нацинвестпромбанк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525421", displayName = "КБ \"МСБ\" (ООО)"),
            aliases = setOf("КБ \"МСБ\" (ООО)", "мсб"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525423", displayName = "КБ \"Унифин\" АО"),
            aliases = setOf("КБ \"Унифин\" АО", "унифин"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525429", displayName = "КБ \"Гагаринский\" (АО)"),
            aliases = setOf("КБ \"Гагаринский\" (АО)", "гагаринский"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525431", displayName = "ОАО Банк \"Народный кредит\""),
            aliases = setOf("ОАО Банк \"Народный кредит\"", "банк народный кредит"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525433", displayName = "КБ \"ЕВРОСТАНДАРТ\" (ООО)"),
            aliases = setOf("КБ \"ЕВРОСТАНДАРТ\" (ООО)", "евростандарт"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525434", displayName = "ПАО БАНК \"ЮГРА\""),
            aliases = setOf("ПАО БАНК \"ЮГРА\"", "банк югра"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525435", displayName = "КБ \"Максима\" (ООО)"),
            aliases = setOf("КБ \"Максима\" (ООО)", "максима"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525436", displayName = "Банк - Т (ОАО)"),
            aliases = setOf("Банк - Т (ОАО)", "банк т"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525440", displayName = "ООО КБ \"ЭКО-ИНВЕСТ\""),
            aliases = setOf("ООО КБ \"ЭКО-ИНВЕСТ\"", "эко инвест"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525444", displayName = "ООО НКО \"ЮМани\""),
            aliases = setOf("ООО НКО \"ЮМани\"", "юмани"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525445", displayName = "КБ \"ИНВЕСТИЦИОННЫЙ СОЮЗ\" (ООО)"),
            aliases = setOf("КБ \"ИНВЕСТИЦИОННЫЙ СОЮЗ\" (ООО)", "инвестиционный союз"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525447", displayName = "ООО КБ \"Банк БФТ\""),
            aliases = setOf("ООО КБ \"Банк БФТ\"", "банк бфт"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525450", displayName = "ООО \"ВБ Банк\""),
            aliases = setOf("ООО \"ВБ Банк\"", "вб банк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525451", displayName = "Банк «РЕСО Кредит» (АО)"),
            aliases = setOf("Банк «РЕСО Кредит» (АО)", "банк ресо кредит"),
            packages = emptySet(),
            senders = emptySet(),
        ),
        BankCatalogEntry(
            profile = BankProfile(id = "cbr-044525453", displayName = "\"Вэйбанк\" АО"),
            aliases = setOf("\"Вэйбанк\" АО", "вэйбанк"),
            packages = emptySet(),
            senders = emptySet(),
        ),
    )

    /**
     * In each part11 entry, the display name is repeated verbatim as the first alias, so a rename must
     * change both strings to keep them equal.
     */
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

    /**
     * Builds forty "cbr-" entries with ids from 044525801, directly after part11's last, to
     * 044525933. Unlike most builders it has a block body with an explicit return, which yields
     * the same list an expression body would. Short forms drop guillemets as they drop straight
     * quotes, as in cbr-044525801 and cbr-044525900. They also drop legal forms at both ends, as
     * in cbr-044525897, whose tags stand before and after the quoted name. In cbr-044525895 the
     * display name carries nested quotes, and the short form keeps only the innermost word.
     */
    private fun part12(): List<BankCatalogEntry> {
        // listOf returns a read-only List built from these arguments on every call. The trailing
        // comma after the last entry is allowed by Kotlin and changes nothing, so entries can be
        // appended or reordered without editing the neighbouring line. Keeping this list in id
        // order is what keeps the joined catalog ascending.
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

    // Builds a group of bank catalog entries, each pairing a bank profile with its name sets.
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

    /**
     * Builds forty "cbr-" entries with ids from 047308813, just above part14's last, to 049205804.
     * In cbr-049033746 the aliases list the short form first and the legal name second. setOf
     * keeps insertion order, so iterating that set yields the short form first, while every other
     * entry here yields the display name first; membership tests are unaffected. Short forms keep
     * digits (cbr-049205131) and turn the periods of an abbreviation into spaces (cbr-047888740).
     * A parenthesised legal form, as in cbr-047308815, is dropped with its brackets, while a
     * leading non-legal tag, as in cbr-047888728, stays.
     */
    private fun part15(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(
            BankProfile("cbr-047308813", "АО Банк \"Венец\""),
            setOf("АО Банк \"Венец\"", "банк венец"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047308815", "ПВ-Банк (ЗАО)"),
            setOf("ПВ-Банк (ЗАО)", "пв банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047308818", "АО БАНК \"РКБ\""),
            setOf("АО БАНК \"РКБ\"", "банк ркб"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047501787", "АО \"Углеметбанк\""),
            setOf("АО \"Углеметбанк\"", "углеметбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047501799", "Банк \"Снежинский\" АО"),
            setOf("Банк \"Снежинский\" АО", "банк снежинский"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047501843", "ООО \"УИК-БАНК\""),
            setOf("ООО \"УИК-БАНК\"", "уик банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047501906", "АО \"УРАЛПРОМБАНК\""),
            setOf("АО \"УРАЛПРОМБАНК\"", "уралпромбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047501949", "Банк \"КУБ\" (АО)"),
            setOf("Банк \"КУБ\" (АО)", "банк куб"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047888372", "АО \"Булгар банк\""),
            setOf("АО \"Булгар банк\"", "булгар банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047888707", "\"СеверСтройБанк\" АО"),
            setOf("\"СеверСтройБанк\" АО", "северстройбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047888720", "ООО \"Костромасельхозбанк\""),
            setOf("ООО \"Костромасельхозбанк\"", "костромасельхозбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047888728", "ИКБР \"ЯРИНТЕРБАНК\" (ООО)"),
            setOf("ИКБР \"ЯРИНТЕРБАНК\" (ООО)", "икбр яринтербанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-047888740", "ПАО \"О.К. Банк\""),
            setOf("ПАО \"О.К. Банк\"", "о к банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048073809", "ООО \"УралКапиталБанк\""),
            setOf("ООО \"УралКапиталБанк\"", "уралкапиталбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048073842", "РОСКОМСНАББАНК (ПАО)"),
            setOf("РОСКОМСНАББАНК (ПАО)", "роскомснаббанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048073846", "Банк ПТБ (ООО)"),
            setOf("Банк ПТБ (ООО)", "банк птб"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048073855", "ОАО \"АФ Банк\""),
            setOf("ОАО \"АФ Банк\"", "аф банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048142736", "БайкалБанк (ПАО)"),
            setOf("БайкалБанк (ПАО)", "байкалбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048209742", "ООО \"ЭСИДБАНК\""),
            setOf("ООО \"ЭСИДБАНК\"", "эсидбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048209744", "АИБ \"Имбанк\" (ОАО)"),
            setOf("АИБ \"Имбанк\" (ОАО)", "аиб имбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048209755", "АО АКБ \"ЭЛЬБИН\""),
            setOf("АО АКБ \"ЭЛЬБИН\"", "эльбин"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048209775", "ООО КБ \"МВС Банк\""),
            setOf("ООО КБ \"МВС Банк\"", "мвс банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048209918", "ОАО АКБ \"ЭКСПРЕСС\""),
            setOf("ОАО АКБ \"ЭКСПРЕСС\"", "экспресс"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048209964", "ООО \"Дагэнергобанк\""),
            setOf("ООО \"Дагэнергобанк\"", "дагэнергобанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-048702781", "«Северный Народный Банк» (АО)"),
            setOf("«Северный Народный Банк» (АО)", "северный народный банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049033746", "ПАО АКБ \"1Банк\""),
            setOf("1банк", "ПАО АКБ \"1Банк\""),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049033758", "АО \"Классик Эконом Банк\""),
            setOf("АО \"Классик Эконом Банк\"", "классик эконом банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049033764", "АКБ \"БРР\" (ОАО)"),
            setOf("АКБ \"БРР\" (ОАО)", "брр"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049033780", "ИАБ \"Диг-Банк\" (ОАО)"),
            setOf("ИАБ \"Диг-Банк\" (ОАО)", "иаб диг банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205131", "АО \"Банк 131\""),
            setOf("АО \"Банк 131\"", "банк 131"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205525", "ООО \"Камкомбанк\""),
            setOf("ООО \"Камкомбанк\"", "камкомбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205677", "\"АНКОР БАНК\" (АО)"),
            setOf("\"АНКОР БАНК\" (АО)", "анкор банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205703", "АО \"ТАТСОЦБАНК\""),
            setOf("АО \"ТАТСОЦБАНК\"", "татсоцбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205708", "ООО \"ТАТАГРОПРОМБАНК\""),
            setOf("ООО \"ТАТАГРОПРОМБАНК\"", "татагропромбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205770", "АКБ «Энергобанк» (АО)"),
            setOf("АКБ «Энергобанк» (АО)", "энергобанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205772", "\"Банк Заречье\" (АО)"),
            setOf("\"Банк Заречье\" (АО)", "банк заречье"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205774", "АО Банк \"Аверс\""),
            setOf("АО Банк \"Аверс\"", "банк аверс"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205795", "ООО \"АвтоКредитБанк\""),
            setOf("ООО \"АвтоКредитБанк\"", "автокредитбанк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205800", "АО \"ИК Банк\""),
            setOf("АО \"ИК Банк\"", "ик банк"),
            emptySet(),
            emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205804", "ПАО \"ИнтехБанк\""),
            setOf("ПАО \"ИнтехБанк\"", "интехбанк"),
            emptySet(),
            emptySet()
        )
    )

    /**
     * Each entry keeps the full legal name exactly as written, with quotes and legal-form words, plus
     * one lowercase short form without quotes and usually without the legal form. For example, "ООО КБ
     * \"Камский горизонт\"" becomes "камский горизонт". Ids are "cbr-" plus nine digits, listed in
     * ascending order, and the last two sets are empty throughout.
     */
    // Builds catalog entries, each pairing a bank profile with its name variants.
    private fun part16(): List<BankCatalogEntry> = listOf(
        BankCatalogEntry(
            BankProfile("cbr-049205815", "ПАО \"Татфондбанк\""),
            setOf("ПАО \"Татфондбанк\"", "татфондбанк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205844", "ООО КБЭР \"Банк Казани\""),
            setOf("ООО КБЭР \"Банк Казани\"", "кбэр банк казани"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205858", "АКБ \"Спурт\" (ПАО)"),
            setOf("АКБ \"Спурт\" (ПАО)", "спурт"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205878", "АО «Автоградбанк»"),
            setOf("АО «Автоградбанк»", "автоградбанк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205919", "ООО \"АЛТЫНБАНК\""),
            setOf("ООО \"АЛТЫНБАНК\"", "алтынбанк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205931", "ООО КБ \"Камский горизонт\""),
            setOf("ООО КБ \"Камский горизонт\"", "камский горизонт"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049205933", "ПАО «АКИБАНК»"),
            setOf("ПАО «АКИБАНК»", "акибанк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049514745", "ООО \"Хакасский муниципальный банк\""),
            setOf("ООО \"Хакасский муниципальный банк\"", "хакасский муниципальный банк"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049805709", "Банк \"Таатта\" АО"),
            setOf("Банк \"Таатта\" АО", "банк таатта"), emptySet(), emptySet()
        ),
        BankCatalogEntry(
            BankProfile("cbr-049805770", "АКБ «Алмазэргиэнбанк» АО"),
            setOf("АКБ «Алмазэргиэнбанк» АО", "алмазэргиэнбанк"), emptySet(), emptySet()
        ),
    )
}
