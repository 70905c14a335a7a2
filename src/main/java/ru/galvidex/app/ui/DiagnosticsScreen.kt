package ru.galvidex.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.galvidex.recognition.integration.RecognitionMode
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import ru.galvidex.app.domain.DiagnosticExportMode
import ru.galvidex.app.ui.components.KepoutHeader
import ru.galvidex.app.ui.components.KepoutPanel
import ru.galvidex.app.ui.components.KepoutSection

/**
 * Monitoring state, recognition quality, the engine mode and the 7-day diagnostic ZIP, with the
 * stored raw and pipeline events below.
 */
@Composable
fun DiagnosticsScreen(viewModel: GalviDexViewModel, state: DashboardState) {
    val quality = state.quality
    val session = state.diagnosticSession?.takeIf { it.isActive() }
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("diagnostics_screen"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { KepoutHeader("Диагностика", "Что видит и распознаёт Kepout") }
        item {
            KepoutPanel {
                KepoutSection("Мониторинг")
                // 0 means the service has never reported.
                Text(if (state.monitoringHeartbeat == 0L) "Сигналов от службы ещё не было" else "Последний сигнал службы: ${time(state.monitoringHeartbeat)}")
                Text("Операций на проверке: ${state.recognitionReviewCount}")
            }
        }
        item {
            KepoutPanel {
                KepoutSection("Качество за период", "${state.rangeStart} — ${state.rangeEndInclusive}")
                Text("Операций: ${quality.transactions}, на проверке: ${quality.operationReviews}")
                Text("С категорией: ${quality.categoryCoveragePercent}% (без категории: ${quality.categoryMissing})")
                Text(
                    "Жалобы: сумма ${quality.amountReports}, направление ${quality.directionReports}, дубли ${quality.duplicateReports}, " +
                        "лишние ${quality.falsePositiveReports}, пропущенные ${quality.missedReports}, категории ${quality.categoryCorrections}",
                )
            }
        }
        item {
            KepoutPanel {
                KepoutSection("Режим распознавания")
                RecognitionMode.entries.forEach { mode ->
                    FilterChip(
                        selected = state.recognitionMode == mode,
                        onClick = { viewModel.setRecognitionMode(mode) },
                        label = { Text(modeLabel(mode)) },
                        modifier = Modifier.testTag("mode_${mode.name}"),
                    )
                }
            }
        }
        item {
            KepoutPanel {
                KepoutSection("Расширенная диагностика", "Подробный журнал на 30 минут")
                if (session == null) {
                    Button(onClick = { viewModel.startDiagnostics() }, modifier = Modifier.fillMaxWidth().testTag("diagnostics_start")) { Text("Включить на 30 минут") }
                } else {
                    Text("Включена до ${time(session.expiresAt)}", modifier = Modifier.testTag("diagnostics_active"))
                    OutlinedButton(onClick = { viewModel.stopDiagnostics() }, modifier = Modifier.fillMaxWidth().testTag("diagnostics_stop")) { Text("Остановить") }
                }
            }
        }
        item {
            KepoutPanel {
                KepoutSection("Отчёт за 7 дней", "ZIP отправляется через выбранное вами приложение")
                Button(onClick = { viewModel.export(DiagnosticExportMode.SAFE) }, modifier = Modifier.fillMaxWidth().testTag("export_safe")) { Text("ZIP без личных данных") }
                OutlinedButton(onClick = { viewModel.export(DiagnosticExportMode.FULL_RAW) }, modifier = Modifier.fillMaxWidth().testTag("export_full")) { Text("ZIP с исходными текстами") }
            }
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Исходные события: ${state.rawEvents.size}", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                TextButton(onClick = { viewModel.clearRawEvents() }, modifier = Modifier.testTag("raw_events_clear")) { Text("Очистить") }
            }
        }
        items(state.rawEvents, key = { "raw_${it.id}" }) { event ->
            Text("${time(event.receivedAt)} · ${event.source} · ${event.sourceIdentifier}\n${listOfNotNull(event.title, event.body).joinToString(": ")}", style = MaterialTheme.typography.bodySmall)
        }
        item { KepoutSection("События обработки") }
        items(state.pipelineEvents, key = { "pipeline_${it.id}" }) { event ->
            Text("${time(event.occurredAt)} · ${event.stage} · ${event.outcome}${event.reasonCode?.let { " · $it" } ?: ""}", style = MaterialTheme.typography.bodySmall)
        }
        item { KepoutSection("Отпечатки сообщений") }
        items(state.fingerprintStats) { stat ->
            Text("${stat.bankProfileId} · ${stat.source} · ${stat.result} ×${stat.count}${stat.reasonCode?.let { " · $it" } ?: ""}", style = MaterialTheme.typography.bodySmall)
        }
        item { KepoutSection("Исправления") }
        items(state.correctionExamples, key = { "correction_${it.id}" }) { example ->
            Text("${time(example.createdAt)} · ${example.bankProfileId} · ${example.reason}: ${example.beforeValue ?: "—"} → ${example.afterValue ?: "—"}", style = MaterialTheme.typography.bodySmall)
        }
    }
}

private val timeFormat = DateTimeFormatter.ofPattern("d MMM HH:mm:ss", Locale.forLanguageTag("ru"))

private fun time(epochMillis: Long): String = timeFormat.format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.systemDefault()))

private fun modeLabel(mode: RecognitionMode): String = when (mode) {
    RecognitionMode.V3_ONLY -> "Только v3 (аварийный)"
    RecognitionMode.V4_SHADOW -> "v4 в фоне, операции создаёт v3"
    RecognitionMode.V4_PRIMARY -> "v4 основной"
    RecognitionMode.V4_PRIMARY_WITH_SAFE_V3_FALLBACK -> "Авто: v4 с проверкой v3"
}
