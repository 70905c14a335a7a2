package ru.galvidex.app.parser

import ru.galvidex.app.capture.FinancialFingerprint
import ru.galvidex.app.domain.BankIdentification
import ru.galvidex.app.domain.BankSupportLevel
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.MessageKind
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.domain.supportFor

class RecognitionParser(
    private val classifier: MessageClassifier = MessageClassifier(),
    private val amountResolver: SemanticAmountResolver = SemanticAmountResolver(),
    private val templates: BankTemplateRegistry = BankTemplateRegistry(),
    private val merchantResolver: MerchantResolver = MerchantResolver(),
) {
    fun parse(
        event: RawEvent,
        identification: BankIdentification,
        templateRequired: Boolean,
    ): ParseResult {
        // Title and body are searched as one text, and a null part is skipped.
        val text = listOfNotNull(event.title, event.body).joinToString("\n")
        val classification = classifier.classify(text)
        // Ignored kinds return before any template or amount lookup.
        if (classification.kind in ignoredKinds) {
            return ParseResult.Ignored(classification.kind.name)
        }
        if (classification.kind == MessageKind.UNKNOWN) {
            // Text that looks financial but is unclassified is reported as Unrecognized so a
            // fallback parser may still try it. Anything else is dropped as non-financial.
            return if (FinancialFingerprint.matches(text)) {
                ParseResult.Unrecognized(
                    reasonCode = "MESSAGE_KIND_UNKNOWN",
                    bankProfile = identification.profile,
                    confidence = classification.confidence,
                )
            } else {
                ParseResult.Ignored("NON_FINANCIAL")
            }
        }

        val template = templates.match(identification.profile.id, event.source, text, classification)
        if (templateRequired && template == null) {
            return ParseResult.Unrecognized(
                reasonCode = "BANK_TEMPLATE_NOT_MATCHED",
                bankProfile = identification.profile,
                confidence = classification.confidence,
            )
        }
        // The template's kind overrides the classifier's.
        val effectiveKind = template?.kind ?: classification.kind
        val amounts = amountResolver.resolve(text, effectiveKind)
        val amount = amounts.transactionAmount
            ?: return ParseResult.Unrecognized(
                reasonCode = amounts.errorReason ?: "TRANSACTION_AMOUNT_NOT_FOUND",
                bankProfile = identification.profile,
                confidence = classification.confidence,
            )
        // Only TRANSFER_IN, INCOME and REFUND are incoming. Every other kind, including any added
        // later, falls to OUT and EXPENSE.
        val direction = when (effectiveKind) {
            MessageKind.TRANSFER_IN, MessageKind.INCOME, MessageKind.REFUND -> Direction.IN
            else -> Direction.OUT
        }
        val type = when (effectiveKind) {
            MessageKind.TRANSFER_IN, MessageKind.INCOME, MessageKind.REFUND -> TransactionType.INCOME
            MessageKind.CREDIT_PAYMENT -> TransactionType.CREDIT_PAYMENT
            else -> TransactionType.EXPENSE
        }
        val cardLast4 = cardPattern.find(text)?.groupValues?.get(1)
        val merchant = merchantResolver.resolve(text, amount, identification.profile.defaultName)
        val support = identification.profile.supportFor(event.source)
        val supportScale = when (support) {
            BankSupportLevel.VERIFIED -> 1.0
            BankSupportLevel.PARTIAL -> 0.95
            BankSupportLevel.EXPERIMENTAL -> 0.88
            BankSupportLevel.GENERIC -> 0.80
        }
        // Without a template the base is 0.68. For example, with a classifier confidence of 0.9 on
        // PARTIAL support, 0.68 × 0.9 × 0.95 ≈ 0.58.
        val confidence = ((template?.confidence ?: 0.68) * classification.confidence * supportScale)
            .coerceIn(0.0, 1.0)
        val candidate = TransactionCandidate(
            bankProfile = identification.profile,
            amountMinor = amount.amountMinor,
            currency = amount.currency,
            merchant = merchant,
            cardLast4 = cardLast4,
            occurredAt = event.receivedAt,
            direction = direction,
            type = type,
            confidence = confidence,
            isTransferLike = effectiveKind in setOf(MessageKind.TRANSFER_IN, MessageKind.TRANSFER_OUT),
            rawEvent = event,
        )
        val version = if (template == null) "generic-recognition-v3.2" else "template-recognition-v3.2"
        // With no template, the id is derived from the kind, for example "generic_income".
        val id = template?.id ?: "generic_${effectiveKind.name.lowercase()}"
        return ParseResult.Matched(candidate, version, id, confidence)
    }

    internal companion object {
        // This takes the first four digits after a card or account word, or after mask characters.
        // Both Latin "x" and Cyrillic "х" count as mask characters.
        val cardPattern = Regex(
            "(?iu)(?:(?:карта|card|сч[её]т)\\s*[*•xх]*|[*•xх]+)(\\d{4})\\b",
        )

        private val ignoredKinds = setOf(
            MessageKind.DECLINED,
            MessageKind.BALANCE_NOTICE,
            MessageKind.SECURITY_CODE,
            MessageKind.ADVERTISEMENT,
            MessageKind.CASHBACK_NOTICE,
            MessageKind.CARD_STATUS,
        )
    }
}
