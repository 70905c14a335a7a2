package ru.galvidex.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import ru.galvidex.app.domain.BankListOrder
import ru.galvidex.app.domain.DashboardPeriod
import ru.galvidex.app.domain.ProblemReason
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.engine.TransactionEditPolicy
import ru.galvidex.app.ui.components.KepoutHeader
import ru.galvidex.app.ui.components.KepoutPanel
import ru.galvidex.app.ui.components.KepoutSection

/**
 * Totals, the category chart and the operations of the selected period. A tap on an operation
 * opens the edit dialog, or picks the second side while a pairing is in progress.
 */
@Composable
fun HomeScreen(viewModel: GalviDexViewModel, state: DashboardState) {
    val preferredBanks by viewModel.selectedBankProfileIds.collectAsStateWithLifecycle()
    var manualEntry by rememberSaveable { mutableStateOf(false) }
    var editing by remember { mutableStateOf<TrackedTransaction?>(null) }
    var actions by remember { mutableStateOf<TrackedTransaction?>(null) }
    val slices = state.categoryBreakdown.map { ChartSlice(it.label, it.amountMinor, it.colorArgb, setOf(it.categoryId)) }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().testTag("home_screen"),
            contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { KepoutHeader("Kepout", "Расходы и доходы") }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    DashboardPeriod.entries.forEach { period ->
                        FilterChip(
                            selected = state.selectedPeriod == period,
                            onClick = { viewModel.setPeriod(period) },
                            label = { Text(periodLabel(period)) },
                            modifier = Modifier.testTag("period_${period.name}"),
                        )
                    }
                }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { viewModel.movePeriod(-1) }, modifier = Modifier.testTag("period_previous")) {
                        Icon(Icons.Default.ChevronLeft, contentDescription = "Предыдущий период")
                    }
                    Text(
                        "${state.rangeStart} — ${state.rangeEndInclusive}",
                        modifier = Modifier.weight(1f).testTag("period_range"),
                    )
                    IconButton(onClick = { viewModel.movePeriod(1) }, modifier = Modifier.testTag("period_next")) {
                        Icon(Icons.Default.ChevronRight, contentDescription = "Следующий период")
                    }
                }
            }
            item {
                KepoutPanel {
                    Text("Потрачено: ${rub(state.spentMinor)}", modifier = Modifier.testTag("total_spent"), style = MaterialTheme.typography.titleLarge)
                    Text("Доход: ${rub(state.incomeMinor)}", modifier = Modifier.testTag("total_income"))
                    Text("Итого расход: ${rub(state.netSpentMinor)}", modifier = Modifier.testTag("total_net"))
                    Text("Сегодня: ${rub(state.todaySpentMinor)} · вчера: ${rub(state.yesterdaySpentMinor)}", modifier = Modifier.testTag("total_days"))
                }
            }
            if (slices.isNotEmpty()) {
                item { KepoutSection("По категориям", "Нажмите, чтобы показать только её операции") }
                items(slices, key = { "slice_" + it.categoryIds.joinToString() }) { slice ->
                    FilterChip(
                        // The same set again clears the filter in the view model.
                        selected = state.selectedCategoryIds == slice.categoryIds,
                        onClick = { viewModel.setCategoryFilter(slice.categoryIds) },
                        label = { Text("${slice.label} · ${rub(slice.amount)}") },
                        leadingIcon = {
                            Canvas(modifier = Modifier.size(12.dp)) { drawCircle(Color(slice.color)) }
                        },
                        modifier = Modifier.testTag("slice_" + slice.categoryIds.joinToString()),
                    )
                }
            }
            if (state.pairingFromId != null) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Выберите вторую сторону перевода", modifier = Modifier.weight(1f))
                        TextButton(onClick = viewModel::cancelPairing, modifier = Modifier.testTag("pairing_cancel")) { Text("Отмена") }
                    }
                }
            }
            item { KepoutSection("Операции") }
            if (state.transactions.isEmpty()) item { Text("За этот период операций нет") }
            items(state.transactions, key = { it.id }) { transaction ->
                TransactionRow(
                    transaction = transaction,
                    onClick = {
                        if (state.pairingFromId != null) viewModel.choosePairTarget(transaction.id) else editing = transaction
                    },
                    onActions = { actions = transaction },
                )
            }
        }
        Box(modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)) {
            ManualTransactionButton(onClick = { manualEntry = true })
        }
    }

    editing?.let { transaction ->
        EditTransactionDialog(
            transaction = transaction,
            state = state,
            onDismiss = { editing = null },
            onSave = {
                viewModel.saveTransaction(it)
                editing = null
            },
        )
    }
    actions?.let { transaction ->
        TransactionActionsDialog(
            transaction = transaction,
            viewModel = viewModel,
            onDismiss = { actions = null },
        )
    }
    state.pendingBulkApply?.let { pending ->
        AlertDialog(
            onDismissRequest = viewModel::dismissBulkApply,
            title = { Text("Применить к прошлым операциям?") },
            text = { Text("Похожих операций в истории: ${pending.count}") },
            confirmButton = {
                TextButton(onClick = viewModel::confirmBulkApply, modifier = Modifier.testTag("bulk_apply_confirm")) {
                    Text("Применить к ${pending.count}")
                }
            },
            dismissButton = { TextButton(onClick = viewModel::dismissBulkApply) { Text("Не сейчас") } },
        )
    }
    if (manualEntry) {
        ManualTransactionSheet(
            banks = state.bankProfiles,
            categories = state.categories,
            onDismiss = { manualEntry = false },
            onSave = viewModel::addManualTransaction,
            onAddCategory = viewModel::addManualCategory,
            preferredBankIds = preferredBanks,
        )
    }
}

@Composable
private fun TransactionRow(
    transaction: TrackedTransaction,
    onClick: () -> Unit,
    onActions: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .testTag("transaction_${transaction.id}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(transaction.merchant ?: BankListOrder.displayName(transaction.bankProfile), style = MaterialTheme.typography.bodyLarge)
            Text(
                listOfNotNull(
                    BankListOrder.displayName(transaction.bankProfile),
                    typeLabel(transaction.type),
                    transaction.category?.name,
                    if (transaction.transferGroupId != null) "перевод между своими" else null,
                    dateFormat.format(Instant.ofEpochMilli(transaction.occurredAt).atZone(ZoneId.systemDefault())),
                ).joinToString(" · "),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Text(transaction.amountMinor?.let { rub(it) + (if (transaction.currency == "RUB") "" else " ${transaction.currency}") } ?: "—")
        IconButton(onClick = onActions, modifier = Modifier.testTag("transaction_actions_${transaction.id}")) {
            Icon(Icons.Default.MoreVert, contentDescription = "Действия")
        }
    }
}

@Composable
private fun EditTransactionDialog(
    transaction: TrackedTransaction,
    state: DashboardState,
    onDismiss: () -> Unit,
    onSave: (TransactionEdit) -> Unit,
) {
    var merchant by remember(transaction.id) { mutableStateOf(transaction.merchant.orEmpty()) }
    var amount by remember(transaction.id) { mutableStateOf("") }
    var type by remember(transaction.id) { mutableStateOf(transaction.type) }
    var categoryId by remember(transaction.id) { mutableStateOf(transaction.category?.id) }
    var rememberSimilar by remember(transaction.id) { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Изменить операцию") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()).testTag("edit_dialog")) {
                OutlinedTextField(merchant, { merchant = it }, label = { Text("Описание") }, singleLine = true, modifier = Modifier.testTag("edit_merchant"))
                // An empty amount keeps the stored one.
                OutlinedTextField(amount, { amount = it }, label = { Text("Новая сумма") }, singleLine = true, modifier = Modifier.testTag("edit_amount"))
                TransactionType.entries.forEach { option ->
                    ManualPickerRow(typeLabel(option), type == option, bank = false, Modifier.clickable { type = option })
                }
                Text("Категория", style = MaterialTheme.typography.labelMedium)
                state.categories.forEach { category ->
                    ManualPickerRow(
                        category.name,
                        categoryId == category.id,
                        bank = false,
                        Modifier.clickable { categoryId = category.id }.testTag("edit_category_${category.id}"),
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { rememberSimilar = !rememberSimilar }.testTag("edit_remember"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = rememberSimilar, onCheckedChange = { rememberSimilar = it })
                    Text("Запомнить для похожих операций")
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onSave(
                        TransactionEdit(
                            transaction.id,
                            merchant,
                            type,
                            categoryId,
                            rememberSimilar,
                            amountMinor = TransactionEditPolicy.parseAmount(amount),
                        ),
                    )
                },
                modifier = Modifier.testTag("edit_save"),
            ) { Text("Сохранить") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
    )
}

@Composable
private fun TransactionActionsDialog(
    transaction: TrackedTransaction,
    viewModel: GalviDexViewModel,
    onDismiss: () -> Unit,
) {
    var bankName by remember(transaction.id) { mutableStateOf(BankListOrder.displayName(transaction.bankProfile)) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(transaction.merchant ?: "Операция") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()).testTag("actions_dialog")) {
                Text("Тип операции", style = MaterialTheme.typography.labelMedium)
                TransactionType.entries.forEach { option ->
                    TextButton(onClick = { viewModel.setType(transaction.id, option); onDismiss() }, modifier = Modifier.testTag("set_type_${option.name}")) {
                        Text(typeLabel(option))
                    }
                }
                if (transaction.transferGroupId != null) {
                    TextButton(onClick = { viewModel.unlink(transaction.id); onDismiss() }, modifier = Modifier.testTag("unlink")) { Text("Разъединить перевод") }
                } else {
                    TextButton(onClick = { viewModel.beginPairing(transaction.id); onDismiss() }, modifier = Modifier.testTag("begin_pairing")) { Text("Объединить как перевод между своими") }
                }
                OutlinedTextField(bankName, { bankName = it }, label = { Text("Название банка") }, singleLine = true, modifier = Modifier.testTag("transaction_bank_name"))
                TextButton(
                    onClick = { viewModel.renameTransactionBank(transaction, bankName.trim()); onDismiss() },
                    enabled = bankName.isNotBlank(),
                    modifier = Modifier.testTag("transaction_bank_save"),
                ) { Text("Переименовать банк") }
                Text("Сообщить о проблеме", style = MaterialTheme.typography.labelMedium)
                ProblemReason.entries.forEach { reason ->
                    TextButton(onClick = { viewModel.reportProblem(transaction.id, reason); onDismiss() }, modifier = Modifier.testTag("problem_${reason.name}")) {
                        Text(problemLabel(reason))
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Закрыть") } },
    )
}

private val dateFormat = DateTimeFormatter.ofPattern("d MMM HH:mm", Locale.forLanguageTag("ru"))

private fun rub(minor: Long): String = String.format(Locale.forLanguageTag("ru"), "%.2f ₽", minor / 100.0)

private fun periodLabel(period: DashboardPeriod): String = when (period) {
    DashboardPeriod.DAY -> "День"
    DashboardPeriod.WEEK -> "Неделя"
    DashboardPeriod.MONTH -> "Месяц"
}

private fun typeLabel(type: TransactionType): String = when (type) {
    TransactionType.EXPENSE -> "Расход"
    TransactionType.INCOME -> "Доход"
    TransactionType.INTERNAL_TRANSFER -> "Перевод между своими"
    TransactionType.CREDIT_PAYMENT -> "Платёж по кредиту"
    TransactionType.UNKNOWN -> "Не определён"
}

private fun problemLabel(reason: ProblemReason): String = when (reason) {
    ProblemReason.UNRECOGNIZED -> "Не распознано"
    ProblemReason.WRONG_AMOUNT -> "Неверная сумма"
    ProblemReason.DUPLICATE -> "Дубликат"
    ProblemReason.INTERNAL_TRANSFER -> "Это перевод между своими"
    ProblemReason.NOT_BANKING -> "Не банковская операция"
    ProblemReason.OTHER -> "Другое"
}
