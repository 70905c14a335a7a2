package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

/**
 * Bank entries are written as Kotlin literals, so building them needs no file, network or database
 * access. Each entry pairs a BankProfile with one set of names, followed by two sets that are
 * empty in every entry shown.
 */
class OfflineBankCatalog {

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

}
