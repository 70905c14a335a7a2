/*
 * Builds the screen for managing expense categories and classification rules from a
 * DashboardState, and sends every user action to GalviDexViewModel. One LazyColumn holds, in
 * order, a header, an add-category field, one row per category, a rules section and one row per
 * rule. Renaming a category goes through the shared editing and name states. While editing holds a
 * category, NameDialog is drawn over the list, and saving passes the category id and the trimmed
 * name to renameCategory before editing is cleared. Rule rows report switch toggles and deletions
 * by callback, and the screen keeps no copy of the rules.
 */
package ru.galvidex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.galvidex.app.domain.ClassificationRule
import ru.galvidex.app.domain.ExpenseCategory
import ru.galvidex.app.ui.components.KepoutHeader
import ru.galvidex.app.ui.components.KepoutPanel
import ru.galvidex.app.ui.components.KepoutSection

/**
 * Categories (system ones read-only) and the rules saved from "remember similar" edits.
 */
@Composable
fun ManageScreen(viewModel: GalviDexViewModel, state: DashboardState) {
    // Holds the category being renamed; null keeps the rename dialog hidden. Both this and name
    // are handed to every category row and read by the dialog block at the end.
    val editing = remember { mutableStateOf<ExpenseCategory?>(null) }
    val name = remember { mutableStateOf("") }
    // rememberSaveable keeps the typed new-category text across configuration changes. The text is
    // cleared after each add.
    var newCategory by rememberSaveable { mutableStateOf("") }
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("manage_screen"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { KepoutHeader("Категории и правила", "Как Kepout раскладывает операции") }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = newCategory,
                    onValueChange = { newCategory = it },
                    label = { Text("Новая категория") },
                    singleLine = true,
                    modifier = Modifier.weight(1f).testTag("manage_new_category"),
                )
                // The add button trims the text before calling addCategory, so "  Еда " is added
                // as "Еда". A field holding only spaces keeps the button disabled, so addCategory
                // never gets an empty name from here.
                Button(
                    onClick = {
                        viewModel.addCategory(newCategory.trim())
                        newCategory = ""
                    },
                    enabled = newCategory.isNotBlank(),
                    modifier = Modifier.padding(start = 8.dp).testTag("manage_add_category"),
                ) { Text("Добавить") }
            }
        }
        // Keys each row by category id so rows keep their state when the list changes order.
        // CategoryRowContent is given the delete callback and the editing and name states that the
        // rename dialog below reads.
        items(state.categories, key = { it.id }) { category ->
            Column { with(CategoryRowContent(category, viewModel::deleteCategory, editing, name)) { invoke() } }
        }
        item { KepoutSection("Правила", "Создаются, когда вы просите запомнить исправление") }
        // Shows the placeholder line only when there are no rules; the items call below then adds
        // nothing.
        if (state.rules.isEmpty()) item { Text("Правил пока нет") }
        items(state.rules, key = { it.id }) { rule ->
            RuleRow(rule, state.categories, viewModel::setRuleEnabled, viewModel::deleteRule)
        }
    }

    // The dialog is composed outside the LazyColumn and only while a category is being edited.
    // Dismissing clears editing without renaming, and name keeps the last typed text.
    editing.value?.let { category ->
        NameDialog("Переименовать категорию", name, "manage_category_name", "manage_category_save", onDismiss = { editing.value = null }) {
            viewModel.renameCategory(category.id, it)
            editing.value = null
        }
    }
}

/**
 * One name field with save and cancel: save gets the trimmed name and is off while it is blank.
 */
@Composable
internal fun NameDialog(
    title: String,
    name: MutableState<String>,
    fieldTag: String,
    saveTag: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Tapping outside the dialog or pressing Back triggers onDismissRequest, which runs the same
    // onDismiss as Отмена. Save is enabled only when the raw text isNotBlank, so the trimmed
    // string passed to onSave is never empty.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                singleLine = true,
                modifier = Modifier.testTag(fieldTag),
            )
        },
        confirmButton = {
            TextButton(
                onClick = { onSave(name.value.trim()) },
                enabled = name.value.isNotBlank(),
                modifier = Modifier.testTag(saveTag),
            ) { Text("Сохранить") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
    )
}

/**
 * Shows one rule: its match value as the title, a summary line, an enable switch and a delete
 * button. The switch and button carry test tags made from the rule id.
 */
@Composable
private fun RuleRow(
    rule: ClassificationRule,
    categories: List<ExpenseCategory>,
    onRuleEnabled: (Long, Boolean) -> Unit,
    onDeleteRule: (Long) -> Unit,
) {
    KepoutPanel {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(rule.matchValue, style = MaterialTheme.typography.titleSmall)
                // The summary drops null parts and joins the rest with " · ". With no merchant
                // override, a type override and a category found in the list, it reads like "type
                // name · Еда". If the category id is not in categories, the raw id is shown in
                // place of a name.
                Text(
                    listOfNotNull(
                        rule.merchantOverride,
                        rule.typeOverride?.name,
                        categories.firstOrNull { it.id == rule.categoryId }?.name ?: rule.categoryId,
                    ).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The switch shows rule.enabled and holds no local state, so it flips only when the
            // updated rule arrives back in state.
            Switch(
                checked = rule.enabled,
                onCheckedChange = RuleEnabledChange(onRuleEnabled, rule),
                modifier = Modifier.testTag("rule_switch_${rule.id}"),
            )
            IconButton(
                onClick = RuleDeleteAction(onDeleteRule, rule),
                modifier = Modifier.testTag("rule_delete_${rule.id}"),
                content = deleteIcon,
            )
        }
    }
}

/**
 * Returns a draw lambda that fills a circle in the category color. drawCircle defaults to a
 * centred circle with a radius of half the shorter side, so the dot fits any size the caller draws
 * into.
 */
fun categoryDotDrawer(category: ExpenseCategory): DrawScope.() -> Unit = {
    drawCircle(Color(category.colorArgb))
}

/**
 * Icon contents are kept as shared values so callers can pass them as content lambdas, as RuleRow
 * does with deleteIcon. The content descriptions give screen readers the action names.
 */
internal val editIcon: @Composable () -> Unit = { Icon(Icons.Default.Edit, contentDescription = "Переименовать") }
internal val deleteIcon: @Composable () -> Unit = { Icon(Icons.Default.Delete, contentDescription = "Удалить") }
