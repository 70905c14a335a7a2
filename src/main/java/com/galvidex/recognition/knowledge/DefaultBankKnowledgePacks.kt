package com.galvidex.recognition.knowledge

/**
 * Built-in catalogue of bank recognition packs. Each entry pairs a bankId with its text markers,
 * app package hints and quirks. No two entries share a bankId.
 */
internal object DefaultBankKnowledgePacks {
    /**
     * This list is built once, on first access to the object, and never changes after that. Every
     * marker is lower case, and most banks list both Cyrillic and Latin spellings. 'wb кошелек'
     * and 'wb кошелёк' are listed separately, so each е/ё spelling needs its own entry. Entries
     * that give only route and sender markers, such as the generic-seed banks, use the constructor
     * defaults for package hints, bank-specific markers and quirks. Ozon adds a dedicated set and
     * an ecosystem set together, so one pack can mix binding strengths. Wildberries has only an
     * ecosystem package, and Yandex has no package hint.
     */
    val all: List<BankKnowledgePack> = listOf(
        // ── Verified ─────────────────────────────────────────────────────────
        BankKnowledgePack(
            bankId = "TBANK",
            displayName = "Т-Банк",
            supportLevel = BankSupportLevel.VERIFIED,
            routeMarkers = setOf("т-банк", "тинькофф", "t-bank", "tbank", "tinkoff"),
            senderMarkers = setOf("tinkoff", "t-bank", "tbank", "тинькофф"),
            packageHints = dedicated("com.idamob.tinkoff.android", "ru.tinkoff.mobile"),
            bankSpecificMarkers = setOf("т-банк", "тинькофф", "t-bank"),
            quirks = setOf(
                BankQuirk.TRANSLITERATION_COMMON,
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
            )
        ),
        BankKnowledgePack(
            bankId = "VTB",
            displayName = "ВТБ",
            supportLevel = BankSupportLevel.VERIFIED,
            routeMarkers = setOf("банк втб", "втб", "vtb", "vtb24"),
            senderMarkers = setOf("vtb", "vtb24", "втб"),
            packageHints = dedicated(
                "ru.vtb24.mobilebanking.android",
                "ru.vtb.mobilebanking",
            ),
            bankSpecificMarkers = setOf("втб", "vtb"),
            quirks = setOf(
                BankQuirk.TRANSLITERATION_COMMON,
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.TWO_PHASE_AUTH_CONFIRMATION_COMMON,
            )
        ),
        BankKnowledgePack(
            bankId = "ALFA",
            displayName = "Альфа-Банк",
            supportLevel = BankSupportLevel.VERIFIED,
            routeMarkers = setOf("альфа-банк", "альфа банк", "alfabank", "alfa-bank"),
            senderMarkers = setOf("alfabank", "alfa-bank", "альфа"),
            packageHints = dedicated("ru.alfabank.mobile.android", "ru.alfabank.mobile"),
            bankSpecificMarkers = setOf("альфа-банк", "альфа банк", "alfabank"),
            quirks = setOf(
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
            )
        ),
        BankKnowledgePack(
            bankId = "BSPB",
            displayName = "Банк Санкт-Петербург",
            supportLevel = BankSupportLevel.VERIFIED,
            routeMarkers = setOf("банк санкт-петербург", "бспб", "bspb"),
            senderMarkers = setOf("bspb", "бспб"),
            packageHints = dedicated("ru.bspb.mobile", "ru.bspb.bspbmobile"),
            bankSpecificMarkers = setOf("бспб", "банк санкт-петербург", "bspb"),
        ),

        // ── Partial ──────────────────────────────────────────────────────────
        BankKnowledgePack(
            bankId = "SBER",
            displayName = "СберБанк",
            supportLevel = BankSupportLevel.PARTIAL,
            routeMarkers = setOf("сбербанк", "сбер банк", "сбер", "sberbank", "sber"),
            senderMarkers = setOf("sberbank", "sber", "сбербанк"),
            packageHints = dedicated("ru.sberbankmobile"),
            bankSpecificMarkers = setOf("сбербанк", "сбер", "sberbank"),
            quirks = setOf(
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
                BankQuirk.TWO_PHASE_AUTH_CONFIRMATION_COMMON,
                BankQuirk.SMS_SENDER_VARIANTS_COMMON,
            )
        ),
        BankKnowledgePack(
            bankId = "GAZPROMBANK",
            displayName = "Газпромбанк",
            supportLevel = BankSupportLevel.PARTIAL,
            routeMarkers = setOf("газпромбанк", "гпб", "gazprombank"),
            senderMarkers = setOf("gazprombank", "гпб"),
            packageHints = dedicated("ru.gazprombank.android.mobilebank.app"),
            bankSpecificMarkers = setOf("газпромбанк", "гпб", "gazprombank"),
            quirks = setOf(
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.TRANSLITERATION_COMMON,
            )
        ),
        BankKnowledgePack(
            bankId = "RAIFFEISEN",
            displayName = "Райффайзен Банк",
            supportLevel = BankSupportLevel.PARTIAL,
            routeMarkers = setOf("райффайзен", "райф", "raiffeisen", "raiff"),
            senderMarkers = setOf("raiffeisen", "raiff"),
            packageHints = dedicated("ru.raiffeisennews"),
            bankSpecificMarkers = setOf("райффайзен", "raiffeisen"),
            quirks = setOf(BankQuirk.TRANSLITERATION_COMMON),
        ),

        // ── Generic seed ─────────────────────────────────────────────────────
        BankKnowledgePack(
            bankId = "RSHB",
            displayName = "Россельхозбанк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("россельхозбанк", "рсхб", "rshb"),
            senderMarkers = setOf("rshb", "рсхб"),
        ),
        BankKnowledgePack(
            bankId = "SOVCOMBANK",
            displayName = "Совкомбанк / Халва",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("совкомбанк", "халва", "sovcombank", "halva"),
            senderMarkers = setOf("sovcombank", "halva", "совкомбанк"),
        ),
        BankKnowledgePack(
            bankId = "MKB",
            displayName = "Московский Кредитный Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("московский кредитный банк", "мкб", "mkb"),
            senderMarkers = setOf("mkb", "мкб"),
        ),
        BankKnowledgePack(
            bankId = "PSB",
            displayName = "ПСБ",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("промсвязьбанк", "банк псб", "псб", "psbank"),
            senderMarkers = setOf("psbank", "псб"),
        ),
        BankKnowledgePack(
            bankId = "MTSBANK",
            displayName = "МТС Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("мтс банк", "mts bank", "mtsbank"),
            senderMarkers = setOf("mtsbank", "мтсбанк"),
        ),
        BankKnowledgePack(
            bankId = "POCHTABANK",
            displayName = "Почта Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("почта банк", "pochtabank"),
            senderMarkers = setOf("pochtabank", "почтабанк"),
        ),
        BankKnowledgePack(
            bankId = "URALSIB",
            displayName = "Банк Уралсиб",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("уралсиб", "uralsib"),
            senderMarkers = setOf("uralsib", "уралсиб"),
        ),
        BankKnowledgePack(
            bankId = "AKBARS",
            displayName = "Ак Барс Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("ак барс банк", "акбарс", "ak bars", "akbars"),
            senderMarkers = setOf("akbars", "акбарс"),
        ),
        BankKnowledgePack(
            bankId = "OTP",
            displayName = "ОТП Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("отп банк", "otp bank", "otpbank"),
            senderMarkers = setOf("otpbank", "отпбанк"),
        ),
        BankKnowledgePack(
            bankId = "RENCREDIT",
            displayName = "Ренессанс Банк",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("ренессанс банк", "ренессанс кредит", "rencredit"),
            senderMarkers = setOf("rencredit", "renaissance"),
        ),
        BankKnowledgePack(
            bankId = "OZON_BANK",
            displayName = "Ozon Банк",
            supportLevel = BankSupportLevel.PARTIAL,
            routeMarkers = setOf("ozon банк", "озон банк", "ozon bank"),
            senderMarkers = setOf("ozonbank", "ozon"),
            packageHints =
                dedicated("ru.ozon.fintech.finance") +
                    ecosystem("ru.ozon.app.android"),
            bankSpecificMarkers = setOf("ozon банк", "озон банк", "ozon bank"),
            genericSafeMarkers = setOf("bank", "finance", "payment", "transaction"),
            quirks = setOf(
                BankQuirk.MARKETPLACE_SUPER_APP,
                BankQuirk.BALANCE_AFTER_TRANSACTION_COMMON,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
            ),
        ),
        BankKnowledgePack(
            bankId = "WB_BANK",
            displayName = "WB Банк / WB Кошелёк",
            supportLevel = BankSupportLevel.PARTIAL,
            routeMarkers = setOf("wb банк", "вб банк", "wildberries bank", "wb кошелек", "wb кошелёк"),
            senderMarkers = setOf("wbbank", "wildberries"),
            packageHints = ecosystem("com.wildberries.ru"),
            bankSpecificMarkers = setOf("wb банк", "вб банк", "wildberries bank", "wb кошелек", "wb кошелёк"),
            genericSafeMarkers = setOf("bank", "wallet", "finance", "payment"),
            quirks = setOf(
                BankQuirk.MARKETPLACE_SUPER_APP,
                BankQuirk.WALLET_AND_BANK_SHARE_APP,
                BankQuirk.MULTI_AMOUNT_MESSAGES_COMMON,
            ),
        ),
        BankKnowledgePack(
            bankId = "YANDEX_FINANCE",
            displayName = "Яндекс Банк / Яндекс Пэй",
            supportLevel = BankSupportLevel.PARTIAL,
            routeMarkers = setOf("яндекс банк", "yandex bank", "яндекс пэй", "yandex pay"),
            senderMarkers = setOf("yandexbank", "yandexpay"),
            bankSpecificMarkers = setOf("яндекс банк", "yandex bank", "яндекс пэй", "yandex pay"),
            quirks = setOf(BankQuirk.WALLET_AND_BANK_SHARE_APP),
        ),
        BankKnowledgePack(
            bankId = "DOMRF",
            displayName = "Банк ДОМ.РФ",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("банк дом.рф", "дом рф", "dom.rf", "domrf"),
            senderMarkers = setOf("domrf", "домрф"),
        ),
        BankKnowledgePack(
            bankId = "RNKB",
            displayName = "РНКБ",
            supportLevel = BankSupportLevel.GENERIC_SEED,
            routeMarkers = setOf("рнкб", "rncb", "rnkb"),
            senderMarkers = setOf("rncb", "рнкб"),
        ),
    )

    /**
     * Marks each given package as an app that serves only the bank. For example,
     * dedicated("ru.sberbankmobile") yields one hint with DEDICATED strength, and a call with no
     * names yields an empty set.
     */
    private fun dedicated(vararg names: String): Set<BankPackageHint> =
        names.map { BankPackageHint(it, PackageBindingStrength.DEDICATED) }.toSet()

    /**
     * Marks packages of broader apps that also host a bank or wallet, such as a marketplace app,
     * as ECOSYSTEM_AMBIGUOUS. Every pack here that uses it also carries the MARKETPLACE_SUPER_APP
     * quirk and a genericSafeMarkers set.
     */
    private fun ecosystem(vararg names: String): Set<BankPackageHint> =
        names.map {
            // The result matches dedicated() except for bindingStrength.
            // ecosystem("com.wildberries.ru") yields one hint bound ECOSYSTEM_AMBIGUOUS.
            BankPackageHint(
                packageName = it,
                bindingStrength = PackageBindingStrength.ECOSYSTEM_AMBIGUOUS,
            )
        }.toSet()
}
