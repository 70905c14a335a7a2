/*
 * Hosts the Compose UI in one activity. It starts the persistent monitoring service, draws edge to
 * edge under transparent dark system bars and passes three view models to the root composable.
 * VIEW intents are routed to the account view model as auth callbacks, both at launch and when a
 * new intent reaches the running activity.
 */
package ru.galvidex.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import ru.galvidex.app.account.AccountViewModel
import ru.galvidex.app.capture.PersistentMonitoringService
import ru.galvidex.app.export.HistoryExportViewModel
import ru.galvidex.app.ui.GalviDexApp
import ru.galvidex.app.ui.GalviDexTheme
import ru.galvidex.app.ui.GalviDexViewModel

class MainActivity : ComponentActivity() {
    /**
     * Created lazily on first access, through a factory that injects the application's shared
     * repository, exporter, capture preferences and app catalog. The other two view models use the
     * default factory.
     */
    private val viewModel: GalviDexViewModel by viewModels {
        // The cast fails with ClassCastException unless the manifest names GalviDexApplication
        // as the application class.
        val app = application as GalviDexApplication
        GalviDexViewModel.Factory(
            repository = app.repository,
            exporter = app.diagnosticExporter,
            capturePreferences = app.capturePreferences,
            installedAppCatalog = app.installedAppCatalog,
        )
    }

    private val accountViewModel: AccountViewModel by viewModels()
    private val historyExportViewModel: HistoryExportViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including each recreation, and before the UI is set.
        PersistentMonitoringService.ensureRunning(this)
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(android.graphics.Color.TRANSPARENT),
        )
        // Handles a deep link that launched the activity, before the UI is composed.
        consumeAuthIntent(intent)
        setContent {
            GalviDexTheme {
                GalviDexApp(
                    viewModel = viewModel,
                    accountViewModel = accountViewModel,
                    historyExportViewModel = historyExportViewModel,
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the newest intent, whose data consumeAuthIntent then
        // clears.
        setIntent(intent)
        consumeAuthIntent(intent)
    }

    // Passes a VIEW deep link to the account flow, then clears the data so it is handled only once.
    private fun consumeAuthIntent(incoming: Intent?) {
        if (incoming != null && incoming.action == Intent.ACTION_VIEW) {
            incoming.dataString?.let { accountViewModel.handleCallback(it) }
            incoming.data = null
        }
    }
}
