package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BuiltInBanks

/**
 * Static, in-memory table of banks used for capture. Each BankCatalogEntry takes four arguments in
 * this order: a bank profile, a set of name spellings, a set of Android package names, and a set
 * of short tokens. entries() joins the part lists with +, so the result keeps the order of the
 * parts and the order written inside each one, and nothing removes duplicates: a bank listed in
 * two parts appears twice. Each call to entries() runs every part function again and builds new
 * lists and sets, so a caller that reads the catalog often should keep the result instead of
 * calling again.
 */
object OfflineBankCatalog {
    // Joins all catalog parts in order.
    fun entries(): List<BankCatalogEntry> =
        part0() + part1() + part2() + part3() + part4() + part5() + part6() + part7() +
            part8() + part9() + part10() + part11() + part12() + part13() + part14() + part15() + part16()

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

}
