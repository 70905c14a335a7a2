/*
 * Lists launchable apps that the user can pick to monitor, tagging each with a bank found from its
 * package and label, then lets BankListOrder decide the final order.
 */
package ru.galvidex.app.capture

import android.content.Context
import android.content.Intent

import ru.galvidex.app.domain.BankListOrder
import ru.galvidex.app.domain.MonitoredApp

class InstalledAppCatalog(
    private val context: Context,
    private val bankRegistry: BankRegistry
) {
    fun load(): List<MonitoredApp> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val apps = context.packageManager.queryIntentActivities(intent, 0).asSequence()
            .map {
                val pkg = it.activityInfo.packageName
                // A blank label falls back to the package name, so bank lookup and display always
                // get some text.
                val label = it.loadLabel(context.packageManager).toString().ifBlank { pkg }
                MonitoredApp(pkg, label, bankRegistry.bankForApp(pkg, label))
            }
            .filterNot { it.packageName == context.packageName }
            .distinctBy { it.packageName }
            .toList()
        return BankListOrder.orderedApps(apps)
    }
}
