/*
 * Classifies one incoming message by source ecosystem and subsystem (finance, security, delivery,
 * promo, marketplace), decides whether the second stage may run, and assigns a confidence score.
 * resolve builds one lowercased string from the title, subText, channelId and canonical text, and
 * every keyword check is a plain substring search over it, so stems such as "достав" match any
 * word form. resolveEcosystem adds its reasons to the list that resolve later extends.
 * resolveProviderHint runs only after the subsystem is fixed, because outside FINANCE it returns
 * only a hint that was passed in.
 */
package com.galvidex.recognition.source

import com.galvidex.recognition.intent.IntentClassification
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.normalize.CanonicalText

/**
 * Conservative source context resolver.
 *
 * Global ecosystem hosts are never financial by themselves. Their broad
 * subsystems are detected only to avoid running bank normalizers on orders or
 * marketing. Financial acceptance requires a concrete provider hint, the
 * dedicated finance package, or a financial intent backed by a financial
 * title inside a known ecosystem or by an explicit amount from an allowed source.
 */
object SourceContextResolver {

    private val ozonPackages = setOf("ru.ozon.app.android", "ru.ozon.fintech.finance")
    private val wbPackages = setOf("com.wildberries.ru")

    private val financialTitleHints = listOf(
        "банк", "bank", "кошелек", "кошелёк", "wallet", "pay", "пэй",
        "финанс", "finance", "карта", "card"
    )
    private val marketplaceHints = listOf(
        "заказ", "товар", "корзин", "маркет", "market", "seller", "продавец",
        "выкуп", "пункт выдачи", "пвз", "получить заказ"
    )
    private val deliveryHints = listOf(
        "достав", "курьер", "в пути", "прибыл", "готов к выдаче",
        "можно забрать", "получен"
    )
    private val promoHints = listOf(
        "скидк", "акци", "промокод", "купон", "распродаж", "special offer",
        "sale", "реклам"
    )
    /**
     * Matches a digit run of up to 19 characters (digits, spaces, non-breaking or narrow spaces,
     * dots, commas) followed by a currency sign or code, or a code followed by a digit; for
     * example "1 250,00 ₽" and "usd 40" both match, the latter because of IGNORE_CASE.
     */
    private val explicitMoneyLike = Regex(
        """(?:\d[\d \u00A0\u202F.,]{0,18}(?:₽|руб\.?|р\.?|RUB|RUR|USD|EUR|CNY|KZT|AMD|TRY|GBP|BYN|AED|GEL|UZS|KGS|TJS)|(?:₽|RUB|RUR|USD|EUR|CNY|KZT|AMD|TRY|GBP|BYN|AED|GEL|UZS|KGS|TJS)\s*\d)""",
        RegexOption.IGNORE_CASE
    )
    private val securityIntents = setOf(
        MessageIntent.AUTHORIZATION_REQUEST,
        MessageIntent.SECURITY_NOTICE
    )
    /**
     * Intents that count as financial meaning; both securityIntents are also in this set, so a
     * security message with financial evidence resolves to FINANCE, not SECURITY.
     */
    private val financialObservationIntents = setOf(
        MessageIntent.AUTHORIZATION_REQUEST,
        MessageIntent.DECLINED, MessageIntent.FAILED, MessageIntent.CANCELED,
        MessageIntent.PENDING_OPERATION,
        MessageIntent.HOLD, MessageIntent.RELEASE, MessageIntent.SECURITY_NOTICE,
        MessageIntent.PURCHASE,
        MessageIntent.PAYMENT, MessageIntent.DEBIT, MessageIntent.TRANSFER, MessageIntent.INCOME,
        MessageIntent.TOP_UP, MessageIntent.REFUND, MessageIntent.REVERSAL,
        MessageIntent.CASH_WITHDRAWAL, MessageIntent.CASH_DEPOSIT,
        MessageIntent.CREDIT_PAYMENT, MessageIntent.FEE, MessageIntent.CASHBACK_NOTICE,
        MessageIntent.BALANCE_ONLY,
        MessageIntent.GENERIC_CONFIRMATION, MessageIntent.UNKNOWN_FINANCIAL
    )

    fun resolve(
        input: SourceContextInput,
        text: CanonicalText,
        intent: IntentClassification
    ): ResolvedSourceContext {
        val pkg = input.packageName.orEmpty()
        val packageLower = pkg.lowercase()
        val headerLower = listOfNotNull(input.title, input.subText, input.channelId)
            .joinToString(" ").lowercase()
        // The header comes first; trim drops the leading space when title, subText and channelId
        // are all null.
        val combined = "$headerLower ${text.canonical.lowercase()}".trim()
        val reasons = mutableListOf<String>()
        val ecosystem = resolveEcosystem(packageLower, combined, input.knownFinancialProviderHint, reasons)
        val knownGlobalEcosystem = ecosystem != SourceEcosystem.UNKNOWN
        val semanticFinancial = intent.intent in financialObservationIntents
        val hasFinancialTitle = financialTitleHints.any { combined.contains(it) }
        val hasKnownProvider = !input.knownFinancialProviderHint.isNullOrBlank()
        val hasDedicatedFinancePackage = packageLower == "ru.ozon.fintech.finance"
        val hasExplicitMoney = explicitMoneyLike.containsMatchIn(combined)
        val hasDeliverySignal = deliveryHints.any { combined.contains(it) }
        val hasPromoSignal = promoHints.any { combined.contains(it) }
        val hasMarketplaceSignal = marketplaceHints.any { combined.contains(it) }
        // A provider hint or the finance package is enough on its own, whatever the intent;
        // otherwise the intent must be financial and backed either by a financial title inside a
        // known ecosystem or by an allowed source with an explicit amount. Example: an Ozon app
        // PURCHASE saying "заказ оплачен 500 ₽" from a source that is not allowed has no evidence,
        // so "заказ" makes it MARKETPLACE.
        val hasFinancialEvidence = hasKnownProvider ||
            hasDedicatedFinancePackage ||
            (semanticFinancial && (
                hasFinancialTitle && knownGlobalEcosystem ||
                    input.sourceAllowed && hasExplicitMoney ||
                    !knownGlobalEcosystem && input.sourceAllowed && hasExplicitMoney
                ))

        // The first true branch wins, so a message containing both "курьер" and "скидк" is
        // DELIVERY, and a security intent from an unallowed, unknown source falls through to the
        // keyword checks.
        val subsystem = when {
            hasFinancialEvidence -> SourceSubsystem.FINANCE
            intent.intent in securityIntents && (input.sourceAllowed || knownGlobalEcosystem || hasKnownProvider) -> SourceSubsystem.SECURITY
            hasDeliverySignal -> SourceSubsystem.DELIVERY
            hasPromoSignal -> SourceSubsystem.PROMO
            hasMarketplaceSignal -> SourceSubsystem.MARKETPLACE
            else -> SourceSubsystem.UNKNOWN
        }
        // Ecosystem reasons are already in the list; distinct() at the return drops repeats.
        if (hasFinancialEvidence) reasons += "financial semantic/source evidence"
        if (hasKnownProvider) reasons += "existing BankRegistry/provider hint=${input.knownFinancialProviderHint}"
        if (input.sourceAllowed) reasons += "source is allowed by capture/user selection"
        if (hasFinancialTitle) reasons += "financial title/channel hint"
        if (hasDedicatedFinancePackage) reasons += "dedicated Ozon finance package"

        val providerHint = resolveProviderHint(ecosystem, subsystem, input.knownFinancialProviderHint, combined)
        // Every path to FINANCE already satisfies one of these source conditions, so this is true
        // exactly when the subsystem is FINANCE.
        val stage2Allowed = subsystem == SourceSubsystem.FINANCE &&
            (input.sourceAllowed || hasKnownProvider || knownGlobalEcosystem || hasDedicatedFinancePackage)
        // The first match wins. A FINANCE result from a provider hint with a non-financial intent
        // misses every finance rung and gets 0.55, the same score as SECURITY and UNKNOWN, while
        // the finance package scores 0.99 whatever the intent.
        val confidence = when {
            subsystem == SourceSubsystem.FINANCE && hasKnownProvider && semanticFinancial -> 0.995
            subsystem == SourceSubsystem.FINANCE && hasDedicatedFinancePackage -> 0.99
            subsystem == SourceSubsystem.FINANCE && knownGlobalEcosystem && hasFinancialTitle && semanticFinancial -> 0.985
            subsystem == SourceSubsystem.FINANCE && knownGlobalEcosystem && semanticFinancial -> 0.94
            subsystem == SourceSubsystem.FINANCE && input.sourceAllowed && semanticFinancial -> 0.90
            subsystem == SourceSubsystem.DELIVERY || subsystem == SourceSubsystem.PROMO -> 0.95
            subsystem == SourceSubsystem.MARKETPLACE -> 0.90
            else -> 0.55
        }
        return ResolvedSourceContext(
            ecosystem, subsystem, providerHint, confidence, stage2Allowed, reasons.distinct()
        )
    }

    /**
     * Package checks run before text checks, and only Yandex can be found from the message text
     * alone. A provider hint yields DIRECT_FINANCIAL_APP only when no host matched; the package
     * name arrives already lowercased.
     */
    private fun resolveEcosystem(
        packageName: String,
        combined: String,
        providerHint: String?,
        reasons: MutableList<String>
    ): SourceEcosystem = when {
        packageName in ozonPackages || packageName.contains(".ozon.") -> {
            reasons += "Ozon ecosystem package"
            SourceEcosystem.OZON
        }
        packageName in wbPackages || packageName.contains("wildberries") -> {
            reasons += "Wildberries ecosystem package"
            SourceEcosystem.WILDBERRIES
        }
        packageName.contains("yandex") || "яндекс банк" in combined || "yandex bank" in combined -> {
            reasons += "Yandex ecosystem signal"
            SourceEcosystem.YANDEX
        }
        !providerHint.isNullOrBlank() -> {
            reasons += "known direct financial provider"
            SourceEcosystem.DIRECT_FINANCIAL_APP
        }
        else -> SourceEcosystem.UNKNOWN
    }

    private fun resolveProviderHint(
        ecosystem: SourceEcosystem,
        subsystem: SourceSubsystem,
        existingHint: String?,
        combined: String
    ): String? {
        // A hint that was passed in is returned unchanged in every subsystem, including
        // non-finance ones.
        if (!existingHint.isNullOrBlank()) return existingHint
        if (subsystem != SourceSubsystem.FINANCE) return null
        return when (ecosystem) {
            // Any mention of "ozon" yields OZON_BANK, so the explicit bank phrases in the first
            // branch give the same result.
            SourceEcosystem.OZON -> when {
                "ozon банк" in combined || "озон банк" in combined || "ozon bank" in combined -> "OZON_BANK"
                "ozon" in combined -> "OZON_BANK"
                else -> null
            }
            // The stem "кошел" covers both spellings of кошелек, and any mention of "wildberries"
            // is enough.
            SourceEcosystem.WILDBERRIES -> when {
                "wb банк" in combined || "вб банк" in combined || "wb bank" in combined ||
                    "кошел" in combined || "wildberries" in combined -> "WB_BANK_OR_WALLET"
                else -> null
            }
            SourceEcosystem.YANDEX -> when {
                "яндекс банк" in combined || "yandex bank" in combined ||
                    "яндекс пэй" in combined || "yandex pay" in combined -> "YANDEX_FINANCE"
                else -> null
            }
            else -> null
        }
    }
}
