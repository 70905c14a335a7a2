/*
 * Defines the built-in table of banks that recognition can identify. Each bank gets a stable id, a
 * display name, a support level and sets of lowercase match strings for names, SMS senders and
 * titles, plus optional app package hints, channel hints and quirk flags. The two private helpers
 * turn package names into package hints marked with a PackageBindingStrength, so every package in
 * the table says whether the app is a bank's own app or a larger shared app. Arguments that an
 * entry leaves out take whatever defaults BankKnowledgePack's constructor declares.
 */
package com.galvidex.recognition.knowledge

/**
 * Internal, so the table is visible only within this module. As a Kotlin object it is a single
 * instance, created on first access, and `all` is built once at that point.
 */
internal object DefaultBankKnowledgePacks {
    /**
     * Entries keep the order written here because listOf preserves insertion order, and the list
     * is read-only through the List type. Every match string is lowercase, including the Cyrillic
     * ones. Where spellings differ, each variant is listed separately, such as "wb кошелек" and
     * "wb кошелёк", or "vtb" and "vtb24". Several entries give only aliases and smsSenders, with
     * no packages, titleHints or quirks. Only the Ozon and WB entries set channelHints. Ozon joins
     * a dedicated and an ecosystem set with +, which gives two hints with different strengths. WB
     * uses only an ecosystem hint.
     */
    val all: List<BankKnowledgePack> = listOf(
        // ── Verified ─────────────────────────────────────────────────────────
        BankKnowledgePack(
            id = "TBANK",
            displayName = "Т-Банк",
            supportLevel = BankSupportLevel.VERIFIED,
            aliases = setOf("т-банк", "тинькофф", "t-bank", "tbank", "tinkoff"),
            smsSenders = setOf("tinkoff", "t-bank", "tbank", "тинькофф"),
            packages = dedicated("com.idamob.tinkoff.android", "ru.tinkoff.mobile"),
            titleHints = setOf("т-банк", "тинькофф", "t-bank"),
            quirks = setOf(
                BankQuirk.TRANSLITERATION_COMMON,
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
            )
        ),
        BankKnowledgePack(
            id = "VTB",
            displayName = "ВТБ",
            supportLevel = BankSupportLevel.VERIFIED,
            aliases = setOf("банк втб", "втб", "vtb", "vtb24"),
            smsSenders = setOf("vtb", "vtb24", "втб"),
            packages = dedicated(
                "ru.vtb24.mobilebanking.android",
                "ru.vtb.mobilebanking",
            ),
            titleHints = setOf("втб", "vtb"),
            quirks = setOf(
                BankQuirk.TRANSLITERATION_COMMON,
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.TWO_PHASE_AUTH_CONFIRMATION_COMMON,
            )
        ),
        BankKnowledgePack(
            id = "ALFA",
            displayName = "Альфа-Банк",
            supportLevel = BankSupportLevel.VERIFIED,
            aliases = setOf("альфа-банк", "альфа банк", "alfabank", "alfa-bank"),
            smsSenders = setOf("alfabank", "alfa-bank", "альфа"),
            packages = dedicated("ru.alfabank.mobile.android", "ru.alfabank.mobile"),
            titleHints = setOf("альфа-банк", "альфа банк", "alfabank"),
            quirks = setOf(
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
            )
        ),
        BankKnowledgePack(
            id = "BSPB",
            displayName = "Банк Санкт-Петербург",
            supportLevel = BankSupportLevel.VERIFIED,
            aliases = setOf("банк санкт-петербург", "бспб", "bspb"),
            smsSenders = setOf("bspb", "бспб"),
            packages = dedicated("ru.bspb.mobile", "ru.bspb.bspbmobile"),
            titleHints = setOf("бспб", "банк санкт-петербург", "bspb"),
        ),

        // ── Partial ──────────────────────────────────────────────────────────
        BankKnowledgePack(
            id = "SBER",
            displayName = "СберБанк",
            supportLevel = BankSupportLevel.PARTIAL,
            aliases = setOf("сбербанк", "сбер банк", "сбер", "sberbank", "sber"),
            smsSenders = setOf("sberbank", "sber", "сбербанк"),
            packages = dedicated("ru.sberbankmobile"),
            titleHints = setOf("сбербанк", "сбер", "sberbank"),
            quirks = setOf(
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
                BankQuirk.TWO_PHASE_AUTH_CONFIRMATION_COMMON,
                BankQuirk.SMS_SENDER_VARIANTS_COMMON,
            )
        ),
        BankKnowledgePack(
            id = "GAZPROMBANK",
            displayName = "Газпромбанк",
            supportLevel = BankSupportLevel.PARTIAL,
            aliases = setOf("газпромбанк", "гпб", "gazprombank"),
            smsSenders = setOf("gazprombank", "гпб"),
            packages = dedicated("ru.gazprombank.android.mobilebank.app"),
            titleHints = setOf("газпромбанк", "гпб", "gazprombank"),
            quirks = setOf(
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.TRANSLITERATION_COMMON,
            )
        ),
        BankKnowledgePack(
            id = "RAIFFEISEN",
            displayName = "Райффайзен Банк",
            supportLevel = BankSupportLevel.PARTIAL,
            aliases = setOf("райффайзен", "райф", "raiffeisen", "raiff"),
            smsSenders = setOf("raiffeisen", "raiff"),
            packages = dedicated("ru.raiffeisennews"),
            titleHints = setOf("райффайзен", "raiffeisen"),
            quirks = setOf(BankQuirk.TRANSLITERATION_COMMON),
        ),

        // ── Generic seed ─────────────────────────────────────────────────────
        BankKnowledgePack(
            id = "RSHB",
            displayName = "Россельхозбанк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("россельхозбанк", "рсхб", "rshb"),
            smsSenders = setOf("rshb", "рсхб"),
        ),
        BankKnowledgePack(
            id = "SOVCOMBANK",
            displayName = "Совкомбанк / Халва",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("совкомбанк", "халва", "sovcombank", "halva"),
            smsSenders = setOf("sovcombank", "halva", "совкомбанк"),
        ),
        BankKnowledgePack(
            id = "MKB",
            displayName = "Московский Кредитный Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("московский кредитный банк", "мкб", "mkb"),
            smsSenders = setOf("mkb", "мкб"),
        ),
        BankKnowledgePack(
            id = "PSB",
            displayName = "ПСБ",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("промсвязьбанк", "банк псб", "псб", "psbank"),
            smsSenders = setOf("psbank", "псб"),
        ),
        BankKnowledgePack(
            id = "MTSBANK",
            displayName = "МТС Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("мтс банк", "mts bank", "mtsbank"),
            smsSenders = setOf("mtsbank", "мтсбанк"),
        ),
        BankKnowledgePack(
            id = "POCHTABANK",
            displayName = "Почта Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("почта банк", "pochtabank"),
            smsSenders = setOf("pochtabank", "почтабанк"),
        ),
        BankKnowledgePack(
            id = "URALSIB",
            displayName = "Банк Уралсиб",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("уралсиб", "uralsib"),
            smsSenders = setOf("uralsib", "уралсиб"),
        ),
        BankKnowledgePack(
            id = "AKBARS",
            displayName = "Ак Барс Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("ак барс банк", "акбарс", "ak bars", "akbars"),
            smsSenders = setOf("akbars", "акбарс"),
        ),
        BankKnowledgePack(
            id = "OTP",
            displayName = "ОТП Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("отп банк", "otp bank", "otpbank"),
            smsSenders = setOf("otpbank", "отпбанк"),
        ),
        BankKnowledgePack(
            id = "RENCREDIT",
            displayName = "Ренессанс Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("ренессанс банк", "ренессанс кредит", "rencredit"),
            smsSenders = setOf("rencredit", "renaissance"),
        ),
        BankKnowledgePack(
            id = "OZON_BANK",
            displayName = "Ozon Банк",
            supportLevel = BankSupportLevel.PARTIAL,
            aliases = setOf("ozon банк", "озон банк", "ozon bank"),
            smsSenders = setOf("ozonbank", "ozon"),
            packages =
                dedicated("ru.ozon.fintech.finance") +
                    ecosystem("ru.ozon.app.android"),
            titleHints = setOf("ozon банк", "озон банк", "ozon bank"),
            channelHints = setOf("bank", "finance", "payment", "transaction"),
            quirks = setOf(
                BankQuirk.MARKETPLACE_SUPER_APP,
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
            ),
        ),
        BankKnowledgePack(
            id = "WB_BANK",
            displayName = "WB Банк / WB Кошелёк",
            supportLevel = BankSupportLevel.PARTIAL,
            aliases = setOf("wb банк", "вб банк", "wildberries bank", "wb кошелек", "wb кошелёк"),
            smsSenders = setOf("wbbank", "wildberries"),
            packages = ecosystem("com.wildberries.ru"),
            titleHints = setOf("wb банк", "вб банк", "wildberries bank", "wb кошелек", "wb кошелёк"),
            channelHints = setOf("bank", "wallet", "finance", "payment"),
            quirks = setOf(
                BankQuirk.MARKETPLACE_SUPER_APP,
                BankQuirk.WALLET_AND_BANK_SHARE_APP,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
            ),
        ),
        BankKnowledgePack(
            id = "YANDEX_FINANCE",
            displayName = "Яндекс Банк / Яндекс Пэй",
            supportLevel = BankSupportLevel.PARTIAL,
            aliases = setOf("яндекс банк", "yandex bank", "яндекс пэй", "yandex pay"),
            smsSenders = setOf("yandexbank", "yandexpay"),
            titleHints = setOf("яндекс банк", "yandex bank", "яндекс пэй", "yandex pay"),
            quirks = setOf(BankQuirk.WALLET_AND_BANK_SHARE_APP),
        ),
        BankKnowledgePack(
            id = "DOMRF",
            displayName = "Банк ДОМ.РФ",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("банк дом.рф", "дом рф", "dom.rf", "domrf"),
            smsSenders = setOf("domrf", "домрф"),
        ),
        BankKnowledgePack(
            id = "RNKB",
            displayName = "РНКБ",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            aliases = setOf("рнкб", "rncb", "rnkb"),
            smsSenders = setOf("rncb", "рнкб"),
        ),
    )

    /**
     * Gives each package name a DEDICATED hint. The initializer of `all` above can call this
     * because it is a function, not a property. If it were changed to a val declared below `all`,
     * it would not yet be initialized when `all` is built. The BankPackageHint arguments are
     * passed by position, packageName first and strength second, matching the named call in
     * ecosystem. For example, dedicated("a", "b") gives two hints, both DEDICATED. Calling it with
     * no names gives an empty set. toSet removes repeated names only if their hints are equal
     * under BankPackageHint's equality.
     */
    private fun dedicated(vararg names: String): Set<BankPackageHint> =
        names.map { BankPackageHint(it, PackageBindingStrength.DEDICATED) }.toSet()

    /**
     * The counterpart of dedicated for apps whose package is shared with features that are not
     * banking: every hint gets ECOSYSTEM_AMBIGUOUS. Entries built with it also list channelHints
     * and the MARKETPLACE_SUPER_APP quirk. Empty input gives an empty set, and toSet handles
     * duplicates the same way as in dedicated.
     */
    private fun ecosystem(vararg names: String): Set<BankPackageHint> =
        names.map {
            // Named arguments here pin packageName and strength to the intended parameters. This
            // is the same pair that dedicated passes by position.
            BankPackageHint(
                packageName = it,
                strength = PackageBindingStrength.ECOSYSTEM_AMBIGUOUS,
            )
        }.toSet()
}
