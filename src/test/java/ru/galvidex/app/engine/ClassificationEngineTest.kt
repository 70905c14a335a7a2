/*
 * Exercises ClassificationEngine on candidates built from message text and a merchant. apply picks
 * a category together with an assessment holding score, level, reason and suggestions. signature,
 * learningSignature and matches define the keys that user rules are stored and matched by. Each
 * stored rule here is built from the engine's own signature so it matches the same candidate.
 */
package ru.galvidex.app.engine

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galvidex.app.data.ClassificationRuleEntity
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionType

class ClassificationEngineTest {
    private val engine = ClassificationEngine()

    @Test
    fun userRuleWinsOverBrand() {
        val purchase = candidate("Покупка 500 ₽, ВКУСВИЛЛ. Карта *1234", "ВКУСВИЛЛ")
        // The rule key comes from the engine itself, so the rule fits this candidate exactly.
        val (kind, value) = engine.signature(purchase.merchant, purchase.rawEvent)
        // Rule id 7 for the bank id tbank, assigning cafe; the two nulls are left unset.
        val rule = ClassificationRuleEntity(7, "tbank", kind, value, null, null, "cafe")

        val applied = engine.apply(purchase, listOf(rule))

        assertEquals("cafe", applied.candidate.categoryId)
        assertEquals(7L, applied.matchedRuleId)
        // A matching user rule gives full confidence, 1.0.
        assertEquals(1.0, applied.assessment.score, 0.0)
        // Without the rule the same purchase falls back to the brand's groceries category.
        assertEquals("groceries", engine.apply(purchase, emptyList()).candidate.categoryId)
    }

    @Test
    fun specificBrandInMerchantIsHighConfidence() {
        val assessment = engine.apply(candidate("Покупка 500 ₽, ВКУСВИЛЛ", "ВКУСВИЛЛ"), emptyList()).assessment
        assertEquals("groceries", assessment.categoryId)
        assertEquals("Высокая", assessment.level)
        assertTrue(assessment.reason.contains("ВкусВилл"))
    }

    @Test
    fun lexiconStemsInMerchantAndText() {
        // A stem found in the merchant name alone is enough to pick cafe.
        assertEquals("cafe", engine.apply(candidate("Оплата 400 ₽ ШАУРМИЧНАЯ 24", "ШАУРМИЧНАЯ 24"), emptyList()).candidate.categoryId)
        // Here the merchant gives nothing; the category comes from the purpose text, and the
        // assessment is only medium.
        val text = engine.apply(candidate("Оплата 900 ₽ ИП Сидоров. Назначение платежа: стрижка бороды", "ИП Сидоров"), emptyList())
        assertEquals("beauty", text.candidate.categoryId)
        assertEquals("Средняя", text.assessment.level)
        assertTrue(text.assessment.reason.contains("Волосы и барбершопы"))
    }

    @Test
    fun broadMarketplaceIsWeakerThanThePurposeAndStaysSuggested() {
        val assessment = engine.apply(
            candidate("Покупка 1 500 ₽ Яндекс Маркет. Назначение: корм для кошек", "Яндекс Маркет"),
            emptyList(),
        ).assessment
        assertEquals("pets", assessment.categoryId)
        // The purpose-based category ranks first, and the marketplace's shopping stays as the
        // second suggestion.
        assertEquals(listOf("pets", "shopping"), assessment.suggestions.map { it.categoryId })
    }

    @Test
    fun noEvidenceIsUncategorizedAndCashbackTextIsIgnored() {
        // The cashback text names a kind of shop but is not taken as evidence, so the result is
        // uncategorized.
        val applied = engine.apply(candidate("Покупка 500 ₽ ROMASHKA. Кэшбэк 5% в пиццериях", "ROMASHKA"), emptyList())
        assertEquals("uncategorized", applied.candidate.categoryId)
        assertEquals("Не определена", applied.assessment.level)
    }

    @Test
    fun fixedKindsCreditCashAndTransfers() {
        // Credit payments, cash withdrawals and transfers get fixed categories; a transfer scores
        // 0.95.
        assertEquals("credit", engine.apply(candidate("Погашение кредита 5 000 ₽", null, type = TransactionType.CREDIT_PAYMENT), emptyList()).candidate.categoryId)
        assertEquals("cash", engine.apply(candidate("Снятие наличных 5 000 ₽ банкомат", null), emptyList()).candidate.categoryId)
        val transfer = engine.apply(candidate("Перевод по СБП 5 000 ₽ Анна С.", "Анна С", transfer = true), emptyList())
        assertEquals("transfers", transfer.candidate.categoryId)
        assertEquals(0.95, transfer.assessment.score, 0.0)
        // A plain income gets no category at all, null rather than uncategorized.
        assertNull(engine.apply(candidate("Зачисление 5 000 ₽", null, type = TransactionType.INCOME), emptyList()).candidate.categoryId)
    }

    @Test
    fun ruleKeys() {
        val first = raw("Покупка 1 250,00 ₽ карта 4567")
        val second = raw("Покупка 99 ₽ карта 9876")
        // Merchant keys are upper-cased with the guillemets removed.
        assertEquals(RuleMatchKind.MERCHANT to "ООО РОМАШКА", engine.signature("ООО «Ромашка»", first))
        // With no merchant the key is a template hash, equal for messages that differ only in
        // amount and card digits.
        assertEquals(engine.signature(null, first), engine.signature(null, second))
        assertEquals(RuleMatchKind.TEMPLATE_HASH, engine.signature(null, first).first)

        // A known brand learns by its lower-case identity key, with the store number dropped.
        assertEquals(RuleMatchKind.MERCHANT_IDENTITY to "vkusvill", engine.learningSignature("VKUSVILL 12", first))
        // A broad marketplace alone yields no learning key; only a stated purpose gives one, and
        // different purposes give different keys.
        assertNull(engine.learningSignature("OZON", raw("Покупка 900 ₽ OZON")))
        val withPurpose = engine.learningSignature("OZON", raw("Покупка 900 ₽ OZON. Назначение: корм"))!!
        assertEquals(RuleMatchKind.MERCHANT_CONTEXT, withPurpose.first)
        assertNotEquals(withPurpose, engine.learningSignature("OZON", raw("Покупка 900 ₽ OZON. Назначение: книги")))

        // A broad merchant never matches a plain merchant rule.
        assertTrue(engine.matches(RuleMatchKind.MERCHANT, "ВКУСВИЛЛ", "ВКУСВИЛЛ", first))
        assertTrue(!engine.matches(RuleMatchKind.MERCHANT, "OZON", "OZON", first))
        // An identity key matches the brand written in another script and case.
        assertTrue(engine.matches(RuleMatchKind.MERCHANT_IDENTITY, "vkusvill", "ВкусВилл", first))
    }
}
