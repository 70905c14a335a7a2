/*
 * Feeds sample bank pushes and SMS through sender identification and then the default parser
 * registry, and checks the amount, direction, type, merchant, card digits and the rule or adapter
 * that matched. The parse helper first asks BankRegistry to identify the message from an
 * ExtractedRawEvent. It then passes the same source, sender, title and body as a RawEvent,
 * together with that identification, to the registry, so both steps see identical text. push and
 * sms cast the result to ParseResult.Matched, so an ignored or unrecognized message fails those
 * tests with a ClassCastException; tests that expect Ignored or Unrecognized call parse directly.
 */
package ru.galvidex.app.parser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TransactionType

/** Bank messages go through BankRegistry and the default parser registry, as the app joins them. */
class ParserRegistryTest {
    /**
     * JUnit 4 builds a new instance for each test method, so each test gets fresh registries and
     * no state carries over between tests.
     */
    private val banks = BankRegistry()
    private val registry = defaultParserRegistry()

    private fun parse(source: EventSource, from: String, body: String, title: String? = null): ParseResult {
        val identification = banks.identify(ExtractedRawEvent(source, from, title, body, 1_000L))
        // Id 1, timestamp 1_000 and the hash are the same for every message, so only source,
        // sender, title and body tell the cases apart.
        return registry.parse(RawEvent(1L, source, from, title, body, 1_000L, "hash"), identification)
    }

    /**
     * Most push tests keep this default package, so they reach the bank profile that the first
     * test expects to match by its purchase template.
     */
    private fun push(body: String, pkg: String = "com.idamob.tinkoff.android", title: String? = null) =
        parse(EventSource.PUSH, pkg, body, title) as ParseResult.Matched

    private fun sms(sender: String, body: String) = parse(EventSource.SMS, sender, body) as ParseResult.Matched

    @Test
    fun tbankPushBecomesPurchaseThroughItsTemplate() {
        // "1 250,00" is read with a space as thousands separator and a comma decimal: 1 250 × 100
        // = 125_000 minor units. The balance after "Доступно" is not taken.
        val result = push("Покупка 1 250,00 ₽, ВКУСВИЛЛ. Карта *1234. Доступно 10 000 ₽", title = "Т-Банк")
        val c = result.candidate
        assertEquals("tbank_push_purchase_01", result.ruleId)
        assertEquals("tbank", c.bankProfile.id)
        assertEquals(125_000L, c.amountMinor)
        assertEquals("RUB", c.currency)
        assertEquals(Direction.OUT, c.direction)
        assertEquals(TransactionType.EXPENSE, c.type)
        assertEquals("ВКУСВИЛЛ", c.merchant)
        assertEquals("1234", c.cardLast4)
        assertFalse(c.isTransferLike)
    }

    @Test
    fun vtbSmsWithoutTemplateWordGoesThroughTheBankAdapter() {
        // No template word is present, so the bank's adapter handles the message and reports the
        // generic_purchase rule. 500р gives 50_000 minor units, and the digits after "Счет*" fill
        // cardLast4.
        val result = sms("VTB", "Списание 500р Счет*5678 MAGNIT Баланс 1000р 12:34")
        assertEquals("vtb", result.candidate.bankProfile.id)
        assertEquals("generic_purchase", result.ruleId)
        assertEquals(50_000L, result.candidate.amountMinor)
        assertEquals("MAGNIT", result.candidate.merchant)
        assertEquals("5678", result.candidate.cardLast4)
        // A second amount labelled only after it is the balance, not a second purchase amount.
        assertEquals(50_000L, sms("VTB", "Списание 500р MAGNIT 1000р доступно").candidate.amountMinor)
    }

    @Test
    fun alfaIncomingTransferIsIncomeFromTheSender() {
        // An incoming transfer is IN, INCOME and transfer-like. The sender name becomes the
        // merchant without its trailing dot, and 3 000 gives 300_000 while the balance after
        // "Остаток" is skipped.
        val c = push("Перевод от Иван И. 3 000 ₽ зачислен на счёт *4321. Остаток 13 000 ₽", "ru.alfabank.mobile").candidate
        assertEquals("alfa", c.bankProfile.id)
        assertEquals(300_000L, c.amountMinor)
        assertEquals(Direction.IN, c.direction)
        assertEquals(TransactionType.INCOME, c.type)
        assertTrue(c.isTransferLike)
        assertEquals("Иван И", c.merchant)
        assertEquals("4321", c.cardLast4)
    }

    @Test
    fun bspbSmsPurchase() {
        // 349,00 RUB gives 34_900. The merchant excludes the preposition before it and the card
        // text after the comma, and the amount after "Доступно" is the balance.
        val result = sms("BSPB", "Покупка 349,00 RUB в ЯНДЕКС ПЛЮС, карта *1111. Доступно 1 000,00 RUB")
        assertEquals("bspb_sms_purchase_01", result.ruleId)
        assertEquals(34_900L, result.candidate.amountMinor)
        assertEquals("ЯНДЕКС ПЛЮС", result.candidate.merchant)
    }

    @Test
    fun templateBankWithoutOwnAdapter() {
        // This sender maps to a profile that matches by template, as the rule id shows. The digits
        // glued to "СЧЁТ" give cardLast4, the time 12:05 is not read as an amount, and 250р gives
        // 25_000.
        val result = sms("900", "СЧЁТ1234 12:05 Покупка 250р PYATEROCHKA Баланс: 10 000р")
        assertEquals("sber", result.candidate.bankProfile.id)
        assertEquals("sber_sms_purchase_01", result.ruleId)
        assertEquals(25_000L, result.candidate.amountMinor)
        assertEquals("PYATEROCHKA", result.candidate.merchant)
        assertEquals("1234", result.candidate.cardLast4)
    }

    @Test
    fun unknownSourceFallsToTheGenericParser() {
        // A package BankRegistry does not know gets a profile id starting with "unknown-" and the
        // generic recognition adapter. The words after the amount become the merchant.
        val result = push("Оплата 1 200 ₽ АЗС ЛУКОЙЛ", "com.example.wallet")
        assertTrue(result.candidate.bankProfile.id.startsWith("unknown-"))
        assertEquals("generic-recognition-v3.2", result.adapterId)
        assertEquals("generic_purchase", result.ruleId)
        assertEquals(120_000L, result.candidate.amountMinor)
        assertEquals("АЗС ЛУКОЙЛ", result.candidate.merchant)
    }

    @Test
    fun messagesThatAreNotOperationsAreNotMatched() {
        // A confirmation code and an advertisement that contains an amount are Ignored, each with
        // its own reason code. A balance notice with no operation word and a text with two
        // purchase amounts come back as Unrecognized.
        assertEquals(ParseResult.Ignored("SECURITY_CODE"), parse(EventSource.SMS, "900", "Код подтверждения 4821. Никому не сообщайте"))
        assertEquals(ParseResult.Ignored("ADVERTISEMENT"), parse(EventSource.SMS, "VTB", "Оформите кредитную карту до 30 000 ₽ без процентов"))
        val unknown = parse(EventSource.SMS, "VTB", "Остаток по карте 500 ₽") as ParseResult.Unrecognized
        assertEquals("MESSAGE_KIND_UNKNOWN", unknown.reasonCode)
        val ambiguous = parse(EventSource.SMS, "VTB", "Покупка 100 ₽ и покупка 200 ₽") as ParseResult.Unrecognized
        assertEquals("AMBIGUOUS_TRANSACTION_AMOUNT", ambiguous.reasonCode)
    }

    @Test
    fun balanceCashbackAndFeeAmountsAreNotTheCharge() {
        // The balance before the purchase and the cashback after it are skipped, so only 1 000 is
        // taken, giving 100_000. For the fee, 99 gives 9_900 and counts as an expense.
        val purchase = push("Доступно 9 000 ₽. Покупка 1 000 ₽ OZON. Кэшбэк 10 ₽").candidate
        assertEquals(100_000L, purchase.amountMinor)
        assertEquals("OZON", purchase.merchant)
        val fee = push("Списана комиссия 99 ₽ за обслуживание. Баланс 500 ₽").candidate
        assertEquals(9_900L, fee.amountMinor)
        assertEquals(TransactionType.EXPENSE, fee.type)
    }

    @Test
    fun incomeRefundAndCreditPaymentDirections() {
        val salary = push("Зачисление зарплаты 50 000 ₽. Баланс 65 000 ₽").candidate
        // Comparing lists checks direction, type and the transfer flag in one assertion. Salary
        // and refund are both income, and neither is a transfer.
        assertEquals(listOf(Direction.IN, TransactionType.INCOME, false), listOf(salary.direction, salary.type, salary.isTransferLike))
        val refund = push("Возврат покупки 500 ₽ ВКУСВИЛЛ").candidate
        assertEquals(listOf(Direction.IN, TransactionType.INCOME, false), listOf(refund.direction, refund.type, refund.isTransferLike))
        // A loan repayment is outgoing but gets its own CREDIT_PAYMENT type rather than EXPENSE.
        val credit = push("Погашение кредита 10 000 ₽").candidate
        assertEquals(listOf(Direction.OUT, TransactionType.CREDIT_PAYMENT), listOf(credit.direction, credit.type))
    }

    @Test
    fun outgoingTransferIsTransferLikeUnlikeAPurchase() {
        // An outgoing transfer stays an EXPENSE but is flagged transfer-like. The recipient name
        // after the amount, minus its trailing dot, becomes the merchant.
        val c = push("Перевод по СБП 1 000 ₽ Анна С.").candidate
        assertEquals(listOf(Direction.OUT, TransactionType.EXPENSE, true), listOf(c.direction, c.type, c.isTransferLike))
        assertEquals("Анна С", c.merchant)
    }
}
