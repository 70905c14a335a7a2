package ru.galvidex.app.engine

import ru.galvidex.app.domain.SystemCategoryIds
import ru.galvidex.app.parser.SemanticText

/**
 * Подбирает категорию расхода по продавцу и тексту сообщения: бренды из [CategoryBrandCatalog],
 * темы из [CategorySemanticLexicon].
 */
object SemanticCategoryResolver {
    /**
     * A brand named by the merchant is strong evidence, below a fixed kind (0.95); lexicon and
     * text-only hits sit in the middle band, a broad marketplace below it.
     */
    private const val MERCHANT_BRAND = 0.90
    private const val MERCHANT_TOPIC = 0.80
    private const val TEXT_BRAND = 0.75
    private const val TEXT_TOPIC = 0.70
    private const val BROAD_BRAND = 0.60

    /**
     * One pattern per alias over normalized text. A trailing '*' marks a word stem; normalize would
     * turn it into a space, so it is taken off each word before normalising.
     */
    private val topicPatterns: List<Pair<Regex, CategorySemanticLexicon.Topic>> by lazy {
        CategorySemanticLexicon.topics.flatMap { topic ->
            topic.aliases.mapNotNull { alias ->
                val words = alias.split(' ').filter(String::isNotBlank).map { word ->
                    val normalized = SemanticText.normalize(word.removeSuffix("*"))
                    if (normalized.isEmpty()) return@mapNotNull null
                    Regex.escape(normalized) + if (word.endsWith('*')) "[a-z0-9]*" else ""
                }
                if (words.isEmpty()) return@mapNotNull null
                // A multi-word alias matches consecutive words, never inside a longer word.
                Regex("(?<![a-z0-9])${words.joinToString(" ")}(?![a-z0-9])") to topic
            }
        }
    }

    fun assess(merchant: String?, body: String): CategoryAssessment {
        val suggestions = suggestions(merchant, body)
        val best = suggestions.firstOrNull()
            ?: return CategoryAssessment(categoryId = SystemCategoryIds.UNCATEGORIZED)
        return CategoryAssessment(
            categoryId = best.categoryId,
            score = best.score,
            reason = best.reason,
            suggestions = suggestions,
        )
    }

    fun resolve(merchant: String?, body: String): String =
        suggestions(merchant, body).firstOrNull()?.categoryId ?: SystemCategoryIds.UNCATEGORIZED

    /**
     * Every category with evidence, once, at its best score; highest first, ties in the order the
     * evidence was found.
     */
    private fun suggestions(merchant: String?, body: String): List<CategorySuggestion> {
        val text = MerchantIdentity.authored(body)
        val evidence = buildList {
            MerchantIdentity.brand(merchant)?.let { brand ->
                add(brandSuggestion(brand, MERCHANT_BRAND, "Продавец «${brand.name}» есть в справочнике брендов"))
            }
            topics(merchant).forEach { topic ->
                add(CategorySuggestion(topic.category, MERCHANT_TOPIC, "Название продавца относится к теме «${topic.name}»"))
            }
            MerchantIdentity.brand(text)?.let { brand ->
                add(brandSuggestion(brand, TEXT_BRAND, "В тексте сообщения упомянут «${brand.name}»"))
            }
            topics(text).forEach { topic ->
                add(CategorySuggestion(topic.category, TEXT_TOPIC, "В тексте сообщения есть признаки темы «${topic.name}»"))
            }
        }
        return evidence
            .groupBy { it.categoryId }
            .map { (_, items) -> items.maxBy { it.score } }
            .sortedByDescending { it.score }
    }

    // A marketplace or payment service sells every kind of goods, so its own category is weak.
    private fun brandSuggestion(brand: CategoryBrandCatalog.Brand, score: Double, reason: String) =
        if (MerchantIdentity.isBroad(brand.name)) {
            CategorySuggestion(brand.category, BROAD_BRAND, "«${brand.name}» продаёт разные товары; категория зависит от покупки")
        } else {
            CategorySuggestion(brand.category, score, reason)
        }

    private fun topics(value: String?): List<CategorySemanticLexicon.Topic> {
        val normalized = value?.let(SemanticText::normalize)?.takeIf { it.isNotEmpty() } ?: return emptyList()
        return topicPatterns.filter { (pattern, _) -> pattern.containsMatchIn(normalized) }
            .map { it.second }
            .distinct()
    }
}
