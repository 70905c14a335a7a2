/*
 * Writes a history snapshot either as one bare CSV stream or as a ZIP archive. The ZIP holds the
 * same CSV, a transactions JSON streamed item by item, JSON arrays of categories, rules and banks,
 * and a README. CSV cells pass through cell for quoting and formula guarding, and amounts pass
 * through amount for a comma decimal. Entries are written one after another, so each must be
 * complete and flushed before closeEntry.
 */
package ru.galvidex.app.export

import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import ru.galvidex.app.diagnostics.JsonSupport
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.expenseContributionMinor
import ru.galvidex.app.domain.incomeContributionMinor

object HistoryArchive {
    fun write(snapshot: HistorySnapshot, format: HistoryFormat, output: OutputStream, zone: ZoneId = ZoneId.systemDefault()) {
        // The CSV path flushes the writer but never closes it, so output stays open for the
        // caller; without the flush, buffered text could go unwritten.
        if (format == HistoryFormat.CSV) OutputStreamWriter(output, Charsets.UTF_8).also { csv(snapshot.transactions, it, zone); it.flush() }
        else ZipOutputStream(output).use { zip ->
            zip.putNextEntry(ZipEntry("transactions.csv")); OutputStreamWriter(zip, Charsets.UTF_8).also { w -> csv(snapshot.transactions, w, zone); w.flush() }; zip.closeEntry()
            zip.putNextEntry(ZipEntry("transactions.json")); val w = OutputStreamWriter(zip, Charsets.UTF_8)
            // generated_at is written unquoted while scope goes through JsonSupport.quote; the
            // array is left open so transactions can be appended one at a time.
            w.write("{\"format_version\":1,\"generated_at\":${snapshot.generatedAt},\"scope\":${JsonSupport.quote(snapshot.scope)},\"transactions\":[")
            // A comma goes before every object except the first, so the array stays valid for zero
            // or one item; expense_minor and income_minor come from the contribution functions,
            // not from amountMinor.
            snapshot.transactions.forEachIndexed { index, t -> if (index > 0) w.write(","); w.write(JsonSupport.obj(mapOf("id" to t.id, "occurred_at" to t.occurredAt, "bank_id" to t.bankProfile.id, "bank" to t.bankProfile.displayName, "counterparty_bank_id" to t.counterpartyBankProfile?.id, "amount_minor" to t.amountMinor, "currency" to t.currency, "direction" to t.direction.name, "type" to t.type.name, "merchant" to t.merchant, "card_last4" to t.cardLast4, "category_id" to t.category?.id, "category" to t.category?.name, "manual_override" to t.manualOverride, "transfer_group_id" to t.transferGroupId, "accounting_effect" to t.accountingEffect, "expense_minor" to t.expenseContributionMinor(), "income_minor" to t.incomeContributionMinor(), "review_required" to t.reviewRequired))) }
            // The writer buffers, so it must be flushed before closeEntry or its bytes would land
            // after the entry is closed.
            w.write("]}"); w.flush(); zip.closeEntry()
            text(zip, "categories.json", JsonSupport.arrayValues(snapshot.categories.map { c -> mapOf("id" to c.id, "name" to c.name, "color_argb" to c.colorArgb, "icon" to c.iconKey, "system" to c.isSystem, "sort_order" to c.sortOrder) }))
            text(zip, "rules.json", JsonSupport.arrayValues(snapshot.rules.map { r -> mapOf("id" to r.id, "bank_id" to r.bankProfileId, "match_kind" to r.matchKind.name, "match_value" to r.matchValue, "merchant_override" to r.merchantOverride, "type_override" to r.typeOverride?.name, "category_id" to r.categoryId, "enabled" to r.enabled, "created_at" to r.createdAt, "updated_at" to r.updatedAt) }))
            text(zip, "banks.json", JsonSupport.arrayValues(snapshot.banks.map { b -> mapOf("id" to b.id, "name" to b.displayName) }))
            // Leaving the use block closes the zip and with it the underlying output.
            text(zip, "README.txt", "Kepout: локальная выгрузка\nОбласть: ${snapshot.scope}\nОпераций: ${snapshot.transactions.size}\nCSV: UTF-8 с BOM; разделитель ;, дробная часть через запятую; даты с часовым поясом ${zone.id}.\nJSON: суммы amount_minor/expense_minor/income_minor в минимальных единицах валюты (копейках для RUB); время в миллисекундах Unix.\nСтроки CSV, похожие на формулы, защищены апострофом. JSON сохраняет исходные значения.\nВнутренние переводы могут иметь две строки с одним transfer_group_id; в расход и доход они не входят.\nАрхив содержит все категории и правила, даже при выборе периода. Сырые SMS, уведомления и сессия входа не включены.\nЭкспорт создан на телефоне и не загружался на сервер Kepout. Это выгрузка данных; автоматический импорт в приложение не реализован.\n")
        }
    }

    private fun csv(rows: List<TrackedTransaction>, out: Writer, zone: ZoneId) {
        // A byte order mark comes first so spreadsheet programs read the file as UTF-8.
        out.write("\uFEFF")
        // Every cell is quoted and joined with semicolons, and rows end with CRLF; semicolons
        // avoid clashing with the comma decimal.
        fun row(values: List<String>) = out.write(values.joinToString(";") { cell(it) }.plus("\r\n"))
        row(listOf("ID", "Дата", "Банк", "Банк контрагента", "Сумма", "Валюта", "Направление", "Тип", "Категория", "Описание", "Карта (4 цифры)", "Расход", "Доход", "Группа перевода", "Ручное исправление"))
        // There are 15 values here and 15 in the header, in matching order; occurredAt millis
        // become an offset date-time in zone, and nulls become empty cells.
        rows.forEach { t -> row(listOf(t.id.toString(), Instant.ofEpochMilli(t.occurredAt).atZone(zone).toOffsetDateTime().toString(), t.bankProfile.displayName, t.counterpartyBankProfile?.displayName.orEmpty(), amount(t.amountMinor), t.currency, t.direction.name, t.type.name, t.category?.name.orEmpty(), t.merchant.orEmpty(), t.cardLast4.orEmpty(), amount(t.expenseContributionMinor()), amount(t.incomeContributionMinor()), t.transferGroupId.orEmpty(), t.manualOverride.toString())) }
    }

    /**
     * The value is read as hundredths: 12345 gives "123,45", -500 gives "-5,00", and null gives an
     * empty string.
     */
    private fun amount(value: Long?) = value?.let { BigDecimal.valueOf(it, 2).toPlainString().replace('.', ',') }.orEmpty()

    // Quotes a CSV cell; values that a spreadsheet could read as a formula get a leading apostrophe.
    internal fun cell(value: String): String {
        // Cells like "-5,00" count as numeric, so their minus sign gets no apostrophe.
        val numeric = Regex("-?[0-9]+(?:,[0-9]{2})?").matches(value)
        // Leading whitespace and control characters are skipped, so " =A1" is still caught.
        val formula = !numeric && value.dropWhile { it.isWhitespace() || it.code < 32 }.firstOrNull() in listOf('=', '+', '-', '@')
        // Inner quotes are doubled, so a"b becomes "a""b".
        return "\"" + (if (formula || value.startsWith('\t') || value.startsWith('\r')) "'$value" else value).replace("\"", "\"\"") + "\""
    }
    private fun text(zip: ZipOutputStream, name: String, text: String) { zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray(Charsets.UTF_8)); zip.closeEntry() }
}
