/*
 * Chooses a category and corrected details for a transaction candidate, and builds the keys used
 * to save and later match user rules. apply checks the bank's rules first through matches. If no
 * rule matches, it uses builtInCategory or the semantic resolver. signature and learningSignature
 * turn a merchant and message into the rule key that matches compares against. Both templateHash
 * and the context keys rely on the SHA-256 helper.
 */
package ru.galvidex.app.engine

import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import ru.galvidex.app.data.CategoryEntity
import ru.galvidex.app.data.ClassificationRuleEntity
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.parser.TextNormalizer

class ClassificationEngine {
    data class Applied(
        val candidate: TransactionCandidate,
        val matchedRuleId: Long? = null,
        val assessment: CategoryAssessment = CategoryAssessment(),
    )

    fun apply(candidate: TransactionCandidate, rules: List<ClassificationRuleEntity>): Applied {
        /**
         * The first enabled rule for the candidate's bank profile that matches wins, so the list
         * order decides precedence.
         */
        val rule = rules.firstOrNull { rule ->
            rule.enabled &&
                rule.bankProfileId == candidate.bankProfile.id &&
                matches(rule.matchKind, rule.matchValue, candidate.merchant, candidate.rawEvent)
        }
        if (rule != null) {
            val merchant = rule.merchantOverride ?: candidate.merchant
            val type = rule.typeOverride ?: candidate.type
            val direction = when {
                // Direction changes only when the override differs from the current type. For
                // example, an EXPENSE candidate with an INCOME override becomes Direction.IN; any
                // other override type keeps the original direction.
                rule.typeOverride != null && rule.typeOverride != candidate.type -> when (rule.typeOverride) {
                    TransactionType.INCOME -> Direction.IN
                    TransactionType.EXPENSE, TransactionType.CREDIT_PAYMENT -> Direction.OUT
                    else -> candidate.direction
                }
                else -> candidate.direction
            }
            val corrected = candidate.copy(merchant = merchant, direction = direction, type = type)
            // A rule without a category falls back to the built-in category of the corrected
            // candidate, so a type override can change the result.
            val categoryId = rule.categoryId ?: builtInCategory(corrected)
            return Applied(
                candidate = corrected.copy(categoryId = categoryId),
                matchedRuleId = rule.id,
                assessment = CategoryAssessment(
                    categoryId = categoryId,
                    score = 1.0,
                    reason = "Ваше сохранённое правило для этого банка и продавца",
                ),
            )
        }
        val builtIn = builtInCategory(candidate)
        val assessment = when {
            // Semantic scoring runs only for plain expenses that are not transfers or cash. Other
            // cases score 0.95 when a built-in category exists and 0.0 when it does not.
            candidate.type == TransactionType.EXPENSE && !candidate.isTransferLike && builtIn != "cash" ->
                SemanticCategoryResolver.assess(candidate.merchant, bodyWithoutTitle(candidate.rawEvent))
            else -> CategoryAssessment(
                categoryId = builtIn,
                score = builtIn?.let { 0.95 } ?: 0.0,
                reason = builtIn?.let { "Вид операции: кредит, наличные или перевод" }
                    ?: "Для этого типа операции категория расходов не требуется",
            )
        }
        /**
         * The candidate keeps only the built-in category, while the assessment may carry the
         * resolver's category and suggestions.
         */
        return Applied(candidate.copy(categoryId = builtIn), assessment = assessment)
    }

    fun signature(merchant: String?, raw: RawEvent): Pair<RuleMatchKind, String> {
        val cleanMerchant = TextNormalizer.merchant(merchant)
        return if (cleanMerchant != null) {
            RuleMatchKind.MERCHANT to cleanMerchant
        } else {
            RuleMatchKind.TEMPLATE_HASH to templateHash(raw.body)
        }
    }

    fun learningSignature(merchant: String?, raw: RawEvent): Pair<RuleMatchKind, String>? {
        // Without a merchant key, this falls back to signature with a null merchant.
        val key = MerchantIdentity.key(merchant) ?: return signature(null, raw)
        if (!MerchantIdentity.isBroad(merchant)) return RuleMatchKind.MERCHANT_IDENTITY to key
        // A broad merchant needs context from the message body. Without context there is no
        // learnable key, and the key plus context is stored as a hash.
        val context = MerchantIdentity.context(raw.body) ?: return null
        return RuleMatchKind.MERCHANT_CONTEXT to sha256("$key|$context")
    }

    fun matches(kind: RuleMatchKind, value: String, merchant: String?, raw: RawEvent): Boolean =
        when (kind) {
            // MERCHANT rules never match a broad merchant, even when the cleaned names are equal.
            RuleMatchKind.MERCHANT -> !MerchantIdentity.isBroad(merchant) && signature(merchant, raw) == (kind to value)
            RuleMatchKind.TEMPLATE_HASH -> signature(merchant, raw) == (kind to value)
            // If learningSignature returns null here, the comparison is false, so the rule does
            // not match.
            RuleMatchKind.MERCHANT_IDENTITY,
            RuleMatchKind.MERCHANT_CONTEXT,
            -> learningSignature(merchant, raw) == (kind to value)
        }

    // Hashes the message with amounts and long numbers masked, so messages of one template share a hash.
    fun templateHash(text: String): String {
        // For example, "Покупка 1 250,00 ₽ карта 1234" becomes "покупка{MONEY} карта {NUMBER}",
        // because the money pattern also takes the space before the amount.
        val normalized = text
            .lowercase(Locale.ROOT)
            .replace(Regex("""(?iu)[+−-]?\s*\d[\d \u00A0.,]*\s*(?:₽|р\.?|руб\.?|RUB|RUR)"""), "{MONEY}")
            .replace(Regex("""\b\d{4,}\b"""), "{NUMBER}")
            .replace(Regex("""\s+"""), " ")
            .trim()
        return sha256(normalized)
    }

    /**
     * Checks run in order: a credit payment, then any non-expense (null), then transfers, then
     * cash keywords, then the semantic resolver.
     */
    fun builtInCategory(candidate: TransactionCandidate): String? = when {
        candidate.type == TransactionType.CREDIT_PAYMENT -> "credit"
        candidate.type != TransactionType.EXPENSE -> null
        candidate.isTransferLike -> "transfers"
        // A keyword must be bounded by whitespace or the text edges, searched in the body without
        // its title line.
        Regex("""(?iu)(?:^|\s)(?:снятие|наличных|банкомат|atm|cash withdrawal)(?:\s|$)""")
            .containsMatchIn(bodyWithoutTitle(candidate.rawEvent)) -> "cash"
        else -> SemanticCategoryResolver.resolve(candidate.merchant, bodyWithoutTitle(candidate.rawEvent))
    }

    /**
     * Lines equal to the trimmed title are dropped. With a null title, no line is removed.
     */
    private fun bodyWithoutTitle(raw: RawEvent): String =
        raw.body.lineSequence().filterNot { it.trim() == raw.title?.trim() }.joinToString("\n")

    /**
     * A random UUID id makes each call a distinct category, even for the same name.
     */
    fun customCategory(name: String, colorArgb: Long, sortOrder: Int): CategoryEntity =
        CategoryEntity(
            "custom-${UUID.randomUUID()}",
            name.trim(),
            colorArgb,
            "custom",
            false,
            sortOrder,
        )

    private fun sha256(value: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, giving a 64-character string.
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
