/*
 * Lets the user choose a history export format and scope, asks the view model to build the file,
 * and then hands the result to a share chooser or a system save dialog. HistoryExportScreen owns
 * the saveable choices and the two save launchers. HistoryExportContent only draws the given state
 * and forwards taps. An export tap calls model.prepare. When state.ready becomes non-null, the
 * effect starts sharing or saving. The save callback returns to the model through model.save with
 * the remembered filename.
 */
package ru.galvidex.app.export

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.ZoneId
import ru.galvidex.app.ui.DashboardState
import ru.galvidex.app.ui.components.KepoutHeader
import ru.galvidex.app.ui.components.KepoutPanel
import ru.galvidex.app.ui.components.KepoutSection

@Composable
fun HistoryExportScreen(
    model: HistoryExportViewModel,
    dashboard: DashboardState,
    modifier: Modifier = Modifier,
) {
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    var format by rememberSaveable { mutableStateOf(HistoryFormat.CSV) }
    var allHistory by rememberSaveable { mutableStateOf(true) }
    // Kept in saveable state so the filename is still there when the document picker returns, even
    // if the screen was recreated in the meantime.
    var pendingFilename by rememberSaveable { mutableStateOf<String?>(null) }
    // The uri is null when the user cancels the picker. It is passed to model.save unchanged, and
    // pendingFilename is cleared in both cases.
    val saveCsv = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) { uri ->
        model.save(uri, pendingFilename); pendingFilename = null
    }
    // A separate launcher is needed because CreateDocument fixes its MIME type when it is
    // constructed.
    val saveZip = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        model.save(uri, pendingFilename); pendingFilename = null
    }

    // Keyed on state.ready, so the effect runs again each time the model publishes a new ready
    // value. A null value returns at once.
    LaunchedEffect(state.ready) {
        val ready = state.ready ?: return@LaunchedEffect
        try {
            when {
                ready.share -> context.startActivity(shareChooser(ready.uri, ready.mime, ready.filename, "Отправить историю Kepout"))
                // Only the exact MIME "text/csv" uses the CSV launcher. Any other MIME goes to the
                // ZIP launcher. The filename is stored before launch so the result callback can
                // read it.
                ready.mime == "text/csv" -> { pendingFilename = ready.filename; saveCsv.launch(ready.filename) }
                else -> { pendingFilename = ready.filename; saveZip.launch(ready.filename) }
            }
            // Reached only if starting the activity did not throw. If it throws
            // ActivityNotFoundException, consumed is skipped and launchFailed is reported instead.
            model.consumed()
        } catch (e: ActivityNotFoundException) {
            model.launchFailed()
        }
    }

    // Turns the dashboard filters into epoch-millisecond bounds in the device time zone. For
    // example, with rangeStart D and rangeEndInclusive E, start is midnight at the beginning of D,
    // and end is midnight after E minus 1 ms, so all of day E is included. "All history" uses
    // Long.MIN_VALUE..Long.MAX_VALUE and null categories.
    fun export(share: Boolean) {
        val zone = ZoneId.systemDefault()
        val start = if (allHistory) Long.MIN_VALUE else dashboard.rangeStart.atStartOfDay(zone).toInstant().toEpochMilli()
        val end = if (allHistory) Long.MAX_VALUE else dashboard.rangeEndInclusive.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1
        val categories = if (allHistory) null else dashboard.selectedCategoryIds
        // A human-readable scope description passed with the request. A null category selection is
        // shown as "все".
        val label = if (allHistory) "Вся история" else "${dashboard.rangeStart} — ${dashboard.rangeEndInclusive}; категории: ${dashboard.selectedCategoryIds?.joinToString() ?: "все"}"
        model.prepare(format, share, start, end, categories, label)
    }

    HistoryExportContent(
        state = state,
        dashboard = dashboard,
        format = format,
        allHistory = allHistory,
        onFormat = { format = it },
        onAllHistory = { allHistory = it },
        export = ::export,
        modifier = modifier,
    )
}

/**
 * Stateless rendering. Every chip and button is disabled while state.busy is true, so a second
 * export cannot be started during one in progress.
 */
@Composable
fun HistoryExportContent(
    state: HistoryExportState,
    dashboard: DashboardState,
    format: HistoryFormat,
    allHistory: Boolean,
    onFormat: (HistoryFormat) -> Unit,
    onAllHistory: (Boolean) -> Unit,
    export: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize().testTag("export_screen").verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        KepoutHeader("Выгрузить историю", "Ваши данные — в удобном формате")
        KepoutPanel { KepoutSection("Приватность", "Локально. Без сети. Без аккаунта. SMS в выгрузку не включаются.") }

        KepoutPanel {
            KepoutSection("01 · Формат файла")
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // One chip per HistoryFormat entry, each labelled with the enum constant name.
                HistoryFormat.entries.forEach { option -> FilterChip(format == option, { onFormat(option) }, { Text(option.name) }, enabled = !state.busy) }
            }
            // Any format other than CSV gets the ZIP description.
            Text(if (format == HistoryFormat.CSV) "Таблица операций для Excel и других программ." else "ZIP: таблица CSV, операции в JSON, категории, правила и названия банков. Исходные SMS и уведомления не включаются.")
        }

        KepoutPanel {
            KepoutSection("02 · Какие операции")
            FilterChip(allHistory, { onAllHistory(true) }, { Text("Вся история") }, enabled = !state.busy)
            FilterChip(!allHistory, { onAllHistory(false) }, { Text("Текущий период и категории") }, enabled = !state.busy)
            // The period text appears only when the filtered scope is selected.
            if (!allHistory) Text("${dashboard.rangeStart} — ${dashboard.rangeEndInclusive}. Используются фильтры главного экрана.")
        }

        // false selects the save-to-folder path in export. The outlined button below passes true
        // to share.
        Button(onClick = { export(false) }, enabled = !state.busy, modifier = Modifier.fillMaxWidth().heightIn(min = 52.dp)) { Text("СОХРАНИТЬ В ВЫБРАННУЮ ПАПКУ") }
        OutlinedButton(onClick = { export(true) }, enabled = !state.busy, modifier = Modifier.fillMaxWidth()) { Text("ПОДГОТОВИТЬ ЧЕРЕЗ ПРИЛОЖЕНИЕ…") }
        // The progress bar is shown only while a request is busy.
        if (state.busy) LinearProgressIndicator(Modifier.fillMaxWidth())
        // The model's message is shown as is, when present.
        state.message?.let { Text(it) }
        Text("Вы сами выбираете папку, своё облако или приложение для отправки. ZIP — выгрузка данных; импорт обратно в Kepout пока не поддерживается.", style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The system chooser that sends one file. The ClipData and read-grant flag let the receiving app
 * open the content uri. Without them the chooser target may get a uri it cannot read.
 */
internal fun shareChooser(uri: Uri, mime: String, filename: String?, title: String): Intent =
    Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
        // ACTION_SEND receivers read the file from EXTRA_STREAM. The type tells the chooser which
        // apps can take it.
        type = mime; putExtra(Intent.EXTRA_STREAM, uri)
        clipData = ClipData.newRawUri(filename, uri); addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }, title)
