/*
 * Expands one corpus template into a fixed number of text variants. Each variant index picks a
 * spelling from fixed keyword and amount lists for every placeholder, then applies one of five
 * whitespace or punctuation rewrites. The number of variants comes from the template's mutation
 * profile. RegressionHarness calls variants for each template and sends every result through
 * recognition.
 */
package com.galvidex.recognition.corpus

/**
 * Локальный генератор вариантов: подставляет в шаблон разные написания
 * ключевых слов и сумм и слегка меняет поверхность текста.
 */
object MutationGenerator {

    data class Variant(
        val id: String,
        val text: String,
    )

    fun variants(template: CorpusTemplate): List<Variant> {
        /**
         * Variant count per profile. Every spelling list and the surface rewrite cycle through
         * five positions, so larger counts reuse the same positions.
         */
        val maxVariants = when (template.mutationProfile) {
            MutationProfile.NONE -> 1
            MutationProfile.SIMPLE_TRANSACTION -> 10
            MutationProfile.DECLINED -> 15
            MutationProfile.AUTHORIZATION -> 15
            MutationProfile.STANDARD -> 10
            MutationProfile.PURCHASE_WITH_BALANCE -> 20
        }

        /**
         * Worked example for index 3. Keywords and {TX} come from position 3. {BAL} comes from
         * position (3*2)%5=1, which is "21842р". {CASHBACK} comes from position (3*3)%5=4, which
         * is "74.00 RUB". The surface rewrite then doubles every space. Placeholders that are
         * absent from the template are left unchanged.
         */
        return (0 until maxVariants).map { index ->
            val raw = template.template
                .replace("{PURCHASE}", purchase[index % purchase.size])
                .replace("{PAYMENT}", payment[index % payment.size])
                .replace("{DEBIT}", debit[index % debit.size])
                .replace("{CREDITED}", credited[index % credited.size])
                .replace("{TOPUP}", topup[index % topup.size])
                .replace("{TRANSFER}", transfer[index % transfer.size])
                .replace("{TRANSFER_GEN}", transferGenitive[index % transferGenitive.size])
                .replace("{AVAILABLE}", available[index % available.size])
                .replace("{BALANCE}", balance[index % balance.size])
                .replace("{AUTH}", auth[index % auth.size])
                .replace("{DECLINED}", declined[index % declined.size])
                .replace("{TX}", txAmounts[index % txAmounts.size])
                .replace("{BAL}", balances[(index * 2) % balances.size])
                .replace("{CASHBACK}", cashback[(index * 3) % cashback.size])
                .let { applySurfaceMutation(it, index) }

            // The id is the template id, then '#', then the index padded to two digits. For
            // example, index 7 gives "#07".
            Variant(
                id = "${template.id}#${index.toString().padStart(2, '0')}",
                text = raw,
            )
        }
    }

    // ── Словари локальных SMS ────────────────────────────────────────────
    private val purchase = listOf("Покупка", "покуп.", "Pokupka", "pokup.", "POKUPKA")
    private val payment = listOf("Оплата", "оплат.", "Oplata", "oplat.", "OPLATA")
    private val debit = listOf("Списано", "списано:", "Spisano", "spisano", "СПИСАНО")
    private val credited = listOf("Зачислено", "зачисл.", "Zachisleno", "zachisl.", "ЗАЧИСЛЕНО")
    private val topup = listOf("Пополнение", "попол.", "Popolnenie", "popol.", "ПОПОЛНЕНИЕ")
    private val transfer = listOf("Перевод", "перев.", "Perevod", "perev.", "ПЕРЕВОД")
    private val transferGenitive = listOf("перевода", "перев.", "perevoda", "perev.", "ПЕРЕВОДА")
    private val available = listOf("Доступно", "доступ.", "Dostupno", "dostup.", "ДОСТУПНО")
    private val balance = listOf("Баланс", "баланс:", "Balans", "balans:", "БАЛАНС")
    private val auth = listOf("Код", "код:", "Code", "kod", "КОД")
    private val declined = listOf("отклонена", "отказ", "otklonena", "otkaz", "ОТКЛОНЕНА")

    /**
     * The same value is written with an ordinary space, a no-break space (U+00A0), a narrow
     * no-break space (U+202F), comma or dot decimals, and different currency marks.
     */
    private val txAmounts = listOf("1 490 ₽", "1490р", "1\u00A0490 RUB", "1490,00 RUR", "1490.00 RUB")
    private val balances = listOf("21 842 ₽", "21842р", "21\u202F842 RUB", "21842,00 RUR", "21842.00 RUB")
    private val cashback = listOf("74 ₽", "74р", "74 RUB", "74,00 RUR", "74.00 RUB")

    /**
     * This runs after substitution, so it also changes the spaces inside filled amounts. Case 3
     * turns "1 490 ₽" into "1  490  ₽", and case 4 turns every space into a no-break space.
     */
    private fun applySurfaceMutation(input: String, index: Int): String =
        when (index % 5) {
            0 -> input
            1 -> input.replace(". ", "; ")
            2 -> input.replace(". ", "\n")
            3 -> input.replace(" ", "  ")
            else -> input.replace(" ", "\u00A0")
        }
}
