package ru.galvidex.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.galvidex.app.domain.BankListOrder
import ru.galvidex.app.domain.MonitoredApp
import ru.galvidex.app.ui.components.KepoutHeader
import ru.galvidex.app.ui.components.KepoutPanel

/**
 * Installed apps with the bank each one stands for; the switch decides whether its pushes are
 * read.
 */
@Composable
fun AppsScreen(viewModel: GalviDexViewModel, state: DashboardState) {
    var renaming by remember { mutableStateOf<MonitoredApp?>(null) }
    var binding by remember { mutableStateOf<MonitoredApp?>(null) }
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("apps_screen"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { KepoutHeader("Приложения", "Уведомления каких приложений читает Kepout") }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { viewModel.refreshInstalledApps() }) { Text("Обновить список") }
                // Only a manual selection can be reset.
                if (state.allowlistConfigured) {
                    OutlinedButton(onClick = viewModel::resetAppSelection, modifier = Modifier.testTag("apps_reset")) { Text("Автоматически") }
                }
            }
        }
        if (state.installedApps.isEmpty()) item { Text("Приложения не найдены") }
        items(state.installedApps, key = { it.packageName }) { app ->
            KepoutPanel {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(app.label, style = MaterialTheme.typography.titleMedium)
                        Text(BankListOrder.displayName(app.bankProfile), modifier = Modifier.testTag("app_bank_${app.packageName}"))
                    }
                    Switch(
                        checked = app.packageName in state.selectedPackages,
                        onCheckedChange = { viewModel.setAppSelected(app.packageName, it) },
                        modifier = Modifier.testTag("app_switch_${app.packageName}"),
                    )
                }
                Row {
                    TextButton(onClick = { renaming = app }, modifier = Modifier.testTag("app_rename_${app.packageName}")) { Text("Переименовать") }
                    if (app.bankProfile.isCustomName) {
                        TextButton(onClick = { viewModel.resetBankName(app.bankProfile.id) }) { Text("Сбросить название") }
                    }
                    TextButton(onClick = { binding = app }) { Text("Другой банк") }
                }
            }
        }
    }

    renaming?.let { app ->
        val name = remember(app.packageName) { mutableStateOf(BankListOrder.displayName(app.bankProfile)) }
        NameDialog("Название банка", name, "app_bank_name", "app_bank_save", onDismiss = { renaming = null }) {
            viewModel.renameAppBank(app, it)
            renaming = null
        }
    }
    binding?.let { app ->
        AlertDialog(
            onDismissRequest = { binding = null },
            title = { Text("Банк для ${app.label}") },
            text = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    BankListOrder.ordered(state.bankProfiles).forEach { profile ->
                        Text(
                            BankListOrder.displayName(profile),
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    viewModel.bindAppBank(app, profile.id)
                                    binding = null
                                }
                                .padding(vertical = 10.dp),
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = { binding = null }) { Text("Отмена") } },
        )
    }
}
