package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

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
class OfflineBankCatalog {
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
}
