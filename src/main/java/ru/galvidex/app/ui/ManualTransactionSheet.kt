/*
 * Shows a bottom sheet for entering a transaction by hand, the floating button that opens it, and
 * the text matching its pickers use. The sheet keeps one page string in saveable state and swaps
 * its whole body between the form and the bank, category, new-category and date pages. Each picker
 * writes its choice back into that state and returns to the form. Saving builds a
 * ManualTransactionInput for the caller's suspend onSave and closes the sheet on success or shows
 * the error. One shared saving flag covers both async actions: it disables the inputs and blocks
 * the sheet from closing until the call finishes.
 */
package ru.galvidex.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch
import ru.galvidex.app.domain.BankListOrder
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.ExpenseCategory
import ru.galvidex.app.domain.ManualTransactionInput
import ru.galvidex.app.domain.ManualTransactionPolicy
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.ui.components.KepoutIcon

// Normalizes text for searching: lowercase, 'ё' folded into 'е', runs of non-letters/digits become one space.
private fun manualEntrySearchKey(value: String): String =
    value.lowercase()
        .replace('ё', 'е')
        .replace(Regex("[^\\p{L}\\p{N}]+"), " ")
        .trim()

// True when every word of the query occurs in the normalized, space-joined names.
fun manualEntrySearch(query: String, vararg names: String): Boolean {
    // Each name is normalized separately and joined with spaces, so a query word can match inside
    // any single name but not across the boundary between two.
    val haystack = names.joinToString(" ") { manualEntrySearchKey(it) }
    // Words are matched as substrings, not whole words: query "Ёлка 2" becomes "елка 2", and
    // against the name "Елка-2024" the haystack is "елка 2024", so both "елка" and "2" are found
    // and the result is true. A blank query splits into no words, and all() on nothing is true, so
    // every name matches.
    return manualEntrySearchKey(query).split(' ').filter { it.isNotEmpty() }.all { it in haystack }
}

/**
 * Only forwards the click to the caller; the "add_operation" tag lets tests find the button.
 */
@Composable
fun ManualTransactionButton(onClick: () -> Unit) {
    ExtendedFloatingActionButton(
        text = { Text("Операция") },
        icon = { Icon(Icons.Default.Add, contentDescription = null) },
        onClick = onClick,
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary,
        modifier = Modifier.testTag("add_operation"),
    )
}

/**
 * Page values are "form", "bank", "category", "new_category" and "date"; any other value falls
 * into the form branch and the "Новая операция" title. Whether the sheet is shown is decided by
 * the caller, which must stop composing it after onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManualTransactionSheet(
    banks: List<BankProfile>,
    categories: List<ExpenseCategory>,
    onDismiss: () -> Unit,
    onSave: suspend (ManualTransactionInput) -> Unit,
    onAddCategory: suspend (String) -> String,
    preferredBankIds: Set<String> = emptySet(),
) {
    // Saveable, so the open page and the entries below survive recreation of the activity; saving
    // and the error texts use plain remember and start out empty again after recreation.
    var page by rememberSaveable { mutableStateOf("form") }
    var bankId by rememberSaveable { mutableStateOf<String?>(null) }
    var amount by rememberSaveable { mutableStateOf("") }
    var type by rememberSaveable { mutableStateOf(TransactionType.EXPENSE) }
    // "uncategorized" only counts as a choice if the categories list holds an item with that id;
    // otherwise selectedCategory stays null and an expense cannot be saved until one is picked.
    var categoryId by rememberSaveable { mutableStateOf("uncategorized") }
    // Stored as an epoch day because a Long fits a saveable long state, and LocalDate is rebuilt
    // from it below on each recomposition.
    var entryDateDay by rememberSaveable { mutableLongStateOf(LocalDate.now().toEpochDay()) }
    var query by rememberSaveable { mutableStateOf("") }
    var newCategoryName by rememberSaveable { mutableStateOf("") }
    // Set by both the save and add-category actions; while true, inputs and buttons are disabled,
    // back navigation is ignored and the sheet refuses to hide.
    var saving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var categoryError by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Looked up on each recomposition, so a bank or category that disappears from the passed lists
    // becomes unselected and turns canSave off.
    val selectedBank = banks.firstOrNull { it.id == bankId }
    val selectedCategory = categories.firstOrNull { it.id == categoryId }
    // Reparsed from the raw text on each recomposition; null means the text is empty or not
    // accepted by the policy, and the amount field shows its error only in the non-empty case.
    val entryAmount = ManualTransactionPolicy.parseAmount(amount)
    val entryDate = LocalDate.ofEpochDay(entryDateDay)
    // Income needs no category, so only an expense requires a found category; the chosen
    // categoryId is still sent with an income.
    val canSave =
        selectedBank != null &&
            entryAmount != null &&
            (type == TransactionType.INCOME || selectedCategory != null)

    // Vetoing the Hidden target while saving keeps a drag or outside tap from closing the sheet
    // mid-call; other state changes are still allowed.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { target -> !saving || target != SheetValue.Hidden },
    )

    // From "new_category" it goes back to the category list and keeps the query; from any other
    // picker it returns to the form and clears the search text so the next picker starts
    // unfiltered.
    fun leavePickerPage() {
        if (page == "new_category") {
            page = "category"
        } else {
            page = "form"
            query = ""
        }
    }

    // Only enabled off the form, so on the form the system back reaches the sheet's own dismissal,
    // which is gated by saving through onDismissRequest and confirmValueChange.
    BackHandler(enabled = page != "form") {
        if (!saving) leavePickerPage()
    }

    // Dismissal requests during a save are dropped, so onDismiss is never called while a call is
    // in flight.
    ModalBottomSheet(
        onDismissRequest = {
            if (!saving) onDismiss()
        },
        sheetState = sheetState,
    ) {
        // Caps the body at 88% of screen height, for example 704dp on an 800dp screen, so the
        // weighted lists and form scroll inside the sheet instead of growing past it.
        val sheetMaxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.88f
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("manual_entry_sheet")
                .heightIn(max = sheetMaxHeight)
                .imePadding()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp)
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (page != "form") {
                    IconButton(
                        onClick = { leavePickerPage() },
                        enabled = !saving,
                    ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад") }
                }
                Text(
                    when (page) {
                        "bank" -> "Выберите банк"
                        "category" -> "Выберите категорию"
                        "new_category" -> "Новая категория"
                        "date" -> "Дата операции"
                        else -> "Новая операция"
                    },
                    style = MaterialTheme.typography.headlineSmall,
                )
            }

            // Each branch replaces the whole body under the shared header row; the weight(1f, fill
            // = false) children shrink to fit the height cap while the buttons after them stay
            // visible.
            when (page) {
                "new_category" -> {
                    // Edits that would exceed 80 characters are dropped whole rather than cut, so
                    // pasting a longer text leaves the field unchanged.
                    OutlinedTextField(
                        value = newCategoryName,
                        onValueChange = { if (it.length <= 80) newCategoryName = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("new_category_name"),
                        label = { Text("Название категории") },
                        enabled = !saving,
                        singleLine = true,
                    )
                    categoryError?.let {
                        Text(it, color = MaterialTheme.colorScheme.error)
                    }

                    // The onClick check repeats the enabled condition, because a second tap can
                    // arrive before recomposition disables the button.
                    Button(
                        enabled = !saving && newCategoryName.isNotBlank(),
                        onClick = {
                            if (!saving && newCategoryName.isNotBlank()) {
                                saving = true
                                categoryError = null
                                // The coroutine runs in the sheet's composition scope, so it is
                                // cancelled if the sheet leaves composition before onAddCategory
                                // returns.
                                scope.launch {
                                    // The returned string is taken as the new category's id and
                                    // selected at once; the user lands back on the category list
                                    // with the search cleared rather than on the form, and any
                                    // failure message stays on this page.
                                    runCatching { onAddCategory(newCategoryName) }
                                        .onSuccess { createdId ->
                                            categoryId = createdId
                                            query = ""
                                            newCategoryName = ""
                                            page = "category"
                                        }
                                        .onFailure { categoryError = failureMessage(it) }
                                    // Runs after either outcome, so the form and back navigation
                                    // unlock whether the add succeeded or failed.
                                    saving = false
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("new_category_save"),
                    ) {
                        Text(if (saving) "Добавляем…" else "Добавить категорию")
                    }
                }

                "date" -> {
                    // The picker state is created when the date page enters composition and is
                    // dropped when it leaves, so leaving by the back arrow discards an unconfirmed
                    // pick and the next visit starts again from entryDate.
                    val dateState = rememberDatePickerState(
                        initialSelectedDateMillis = entryDate.atStartOfDay(ZoneOffset.UTC)
                            .toInstant()
                            .toEpochMilli(),
                    )
                    Column(
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        DatePicker(
                            state = dateState,
                            modifier = Modifier.testTag("entry_calendar"),
                            title = null,
                        )
                    }
                    // Disabled while nothing is selected; on confirm the picked day replaces
                    // entryDateDay and the sheet returns to the form.
                    Button(
                        enabled = dateState.selectedDateMillis != null,
                        onClick = {
                            dateState.selectedDateMillis?.let { selected ->
                                entryDateDay = Instant.ofEpochMilli(selected)
                                    .atZone(ZoneOffset.UTC)
                                    .toLocalDate()
                                    .toEpochDay()
                            }
                            page = "form"
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("entry_date_confirm"),
                    ) { Text("Понятно") }
                }

                "bank", "category" -> {
                    OutlinedTextField(
                        value = query,
                        onValueChange = { query = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("entry_search"),
                        label = { Text(if (page == "bank") "Поиск банка" else "Поиск категории") },
                        singleLine = true,
                        enabled = !saving,
                        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    )
                    // Options are (id, title) pairs so the same list code below serves both
                    // pickers.
                    val options = if (page == "bank") {
                        // Banks whose id starts with "unknown" are removed before the search, so
                        // they can never be picked by hand; matching and order, including use of
                        // preferredBankIds, are left to BankListOrder.
                        BankListOrder
                            .searchAndOrder(banks.filterNot { it.id.startsWith("unknown") }, query, preferredBankIds)
                            .map { it.id to BankListOrder.displayName(it) }
                    } else {
                        // An empty query shows every category, since manualEntrySearch accepts all
                        // names when the query has no words.
                        categories.filter { manualEntrySearch(query, it.name) }
                            .map { it.id to it.name }
                    }
                    // The add button carries the current search text over as the new name, so a
                    // search that found nothing can be turned straight into a category.
                    if (page == "category") {
                        OutlinedButton(
                            onClick = {
                                newCategoryName = query
                                categoryError = null
                                page = "new_category"
                            },
                            enabled = !saving,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("add_category"),
                        ) { Text("Добавить категорию") }
                    }
                    if (options.isEmpty()) {
                        Text("Ничего не найдено", modifier = Modifier.padding(vertical = 16.dp))
                    }
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f, fill = false)
                            .testTag("entry_options"),
                    ) {
                        // Items are keyed by id, so ids within one list must be unique; the lazy
                        // list rejects duplicate keys.
                        items(options.size, key = { options[it].first }) { index ->
                            val (id, title) = options[index]
                            ManualPickerRow(
                                title = title,
                                selected = if (page == "bank") id == bankId else id == categoryId,
                                bank = page == "bank",
                                modifier = Modifier.clickable(enabled = !saving) {
                                    // Picking writes only the id for the current page, then
                                    // returns to the form, clears the search and hides any earlier
                                    // save error.
                                    if (page == "bank") bankId = id else categoryId = id
                                    page = "form"
                                    query = ""
                                    error = null
                                },
                            )
                        }
                    }
                }

                else -> {
                    // This column scrolls on its own within the height cap, keeping the error text
                    // and the save button below it on screen.
                    Column(
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .verticalScroll(rememberScrollState())
                            .testTag("entry_form"),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        OutlinedTextField(
                            value = amount,
                            onValueChange = {
                                if (it.length <= 30) {
                                    // Edits longer than 30 characters are dropped whole; any
                                    // accepted edit clears the save error, since that error may no
                                    // longer apply.
                                    amount = it
                                    error = null
                                }
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("entry_amount"),
                            label = { Text("Сумма") },
                            singleLine = true,
                            enabled = !saving,
                            textStyle = MaterialTheme.typography.headlineLarge,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            isError = amount.isNotBlank() && entryAmount == null,
                            supportingText = {
                                if (amount.isNotBlank() && entryAmount == null) {
                                    Text("Сумма больше нуля, не более двух знаков после запятой")
                                }
                            },
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            // Test tags come from the enum names, so they read "entry_EXPENSE" and
                            // "entry_INCOME".
                            listOf(TransactionType.EXPENSE to "Расход", TransactionType.INCOME to "Доход")
                                .forEach { (itemType, label) ->
                                    FilterChip(
                                        selected = type == itemType,
                                        onClick = {
                                            type = itemType
                                            error = null
                                        },
                                        enabled = !saving,
                                        label = { Text(label) },
                                        modifier = Modifier
                                            .weight(1f)
                                            .testTag("entry_${itemType.name}"),
                                    )
                                }
                        }
                        // Opening a picker always clears the search, so a query left from the
                        // other picker never filters this one.
                        SelectionField(
                            label = "Банк",
                            value = selectedBank?.let { BankListOrder.displayName(it) } ?: "Выберите банк",
                            enabled = !saving,
                            tag = "entry_bank",
                            onClick = {
                                page = "bank"
                                query = ""
                            },
                        )
                        // Switching to income hides the category field but keeps categoryId, so
                        // switching back shows the earlier choice.
                        if (type == TransactionType.EXPENSE) {
                            SelectionField(
                                label = "Категория",
                                value = selectedCategory?.name ?: "Выберите категорию",
                                enabled = !saving,
                                tag = "entry_category",
                                onClick = {
                                    page = "category"
                                    query = ""
                                },
                            )
                        }
                        // The date is shown with the full month name in Russian, day without a
                        // leading zero, then the four-digit year.
                        SelectionField(
                            label = "Дата",
                            value = entryDate.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.forLanguageTag("ru"))),
                            enabled = !saving,
                            calendar = true,
                            tag = "entry_date",
                            onClick = { page = "date" },
                        )
                    }
                    error?.let {
                        Text(
                            text = it,
                            modifier = Modifier.testTag("entry_error"),
                            color = MaterialTheme.colorScheme.error,
                        )
                    }
                    // Enabled only when the entry is complete and no call is running; onClick
                    // checks both again to guard against a fast second tap.
                    Button(
                        enabled = canSave && !saving,
                        onClick = {
                            if (!saving && canSave) {
                                saving = true
                                error = null
                                scope.launch {
                                    runCatching {
                                        // bankId.orEmpty() never yields an empty id here, because
                                        // canSave needs a bank found by that id, and that only
                                        // happens when bankId is not null.
                                        onSave(
                                            ManualTransactionInput(
                                                bankProfileId = bankId.orEmpty(),
                                                amountMinor = entryAmount,
                                                type = type,
                                                categoryId = categoryId,
                                                date = entryDate,
                                            ),
                                        )
                                    }.onSuccess { onDismiss() }
                                        .onFailure { error = failureMessage(it) }
                                    // Runs after success as well, after onDismiss has been called,
                                    // so the flag is reset even if the caller keeps the sheet on
                                    // screen.
                                    saving = false
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 52.dp)
                            .testTag("entry_save"),
                    ) {
                        Text(
                            if (saving) "Сохраняем…"
                            else if (type == TransactionType.EXPENSE) "Добавить расход"
                            else "Добавить доход",
                        )
                    }
                }
            }
        }
    }
}

/**
 * The whole card is one click target; the calendar flag swaps the trailing chevron for a calendar
 * icon.
 */
@Composable
private fun SelectionField(
    label: String,
    value: String,
    tag: String,
    enabled: Boolean,
    calendar: Boolean = false,
    onClick: () -> Unit,
) {
    OutlinedCard(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(tag),
        onClick = onClick,
        enabled = enabled,
        colors = CardDefaults.outlinedCardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The bank icon depends on the tag value, so renaming the "entry_bank" tag also
            // removes the icon.
            if (tag == "entry_bank") {
                KepoutIcon(Icons.Default.AccountBalance)
                Spacer(Modifier.width(12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(label, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
                Text(value, style = MaterialTheme.typography.bodyLarge)
            }
            Icon(
                if (calendar) Icons.Default.CalendarMonth else Icons.Default.ChevronRight,
                contentDescription = null,
            )
        }
    }
}

/**
 * The caller passes a modifier holding the click handler, and this row adds width and padding on
 * top of it.
 */
@Composable
internal fun ManualPickerRow(
    title: String,
    selected: Boolean,
    bank: Boolean,
    modifier: Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The bank flag adds the same icon as the bank selection field, so both pickers share this
        // row.
        if (bank) {
            KepoutIcon(Icons.Default.AccountBalance)
            Spacer(Modifier.width(12.dp))
        }
        Text(title, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        // Only the current choice shows a check mark, which is the row's only sign that it is
        // selected.
        if (selected) Icon(Icons.Default.Check, contentDescription = "Выбрано")
    }
}

// The category and save errors thrown by the view model are user text; an empty one gets a
// generic retry line.
private fun failureMessage(error: Throwable): String =
    error.message?.takeIf { it.isNotBlank() } ?: "Не удалось сохранить. Попробуйте ещё раз"
