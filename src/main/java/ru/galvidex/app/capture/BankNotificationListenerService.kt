package ru.galvidex.app.capture

import android.app.Notification
import android.content.ComponentName
import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import kotlinx.coroutines.launch
import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.domain.NotificationSnapshot
import ru.galvidex.app.domain.PipelineStage

class BankNotificationListenerService : NotificationListenerService() {
    override fun onListenerConnected() {
        super.onListenerConnected()
        app()?.applicationScope?.launch {
            // app() is re-read inside the coroutine and may yield null, in which case nothing is
            // recorded.
            app()?.repository?.recordLifecycle(PipelineStage.LISTENER_CONNECTED, "CONNECTED")
        }
    }

    override fun onListenerDisconnected() {
        app()?.applicationScope?.launch {
            app()?.repository?.recordLifecycle(PipelineStage.LISTENER_DISCONNECTED, "DISCONNECTED")
        }
        // Asks the system to reconnect this listener; the disconnect record is launched first so
        // it is not skipped.
        requestRebind(ComponentName(this, BankNotificationListenerService::class.java))
        super.onListenerDisconnected()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        val statusBarNotification = sbn ?: return
        // Built before launching, so the coroutine works on plain strings rather than on the
        // StatusBarNotification.
        val snapshot = statusBarNotification.snapshot()
        val appContainer = app() ?: return
        appContainer.applicationScope.launch {
            appContainer.rawEventCollector.collect(snapshot)
        }
    }

    private fun StatusBarNotification.snapshot(): NotificationSnapshot {
        // A null extras bundle gives null text fields and empty lists instead of failing.
        val extras = notification.extras ?: Bundle.EMPTY
        // Keys captured in dedicated fields; everything else goes into the vendor extras map.
        val known = setOf(
            Notification.EXTRA_TITLE, Notification.EXTRA_TEXT, Notification.EXTRA_BIG_TEXT,
            Notification.EXTRA_SUB_TEXT, Notification.EXTRA_SUMMARY_TEXT, Notification.EXTRA_INFO_TEXT,
            Notification.EXTRA_TEXT_LINES, Notification.EXTRA_MESSAGES, Notification.EXTRA_HISTORIC_MESSAGES,
        )
        val extraValues = buildMap<String, List<String>> {
            // Sorted keys give the same map order for the same extras. Non-text values are
            // ignored, and arrays with no CharSequence items are dropped.
            extras.keySet().filter { it !in known }.sorted().forEach { key ->
                when (val value = extras.get(key)) {
                    is CharSequence -> put(key, listOf(value.toString()))
                    is Array<*> -> value.filterIsInstance<CharSequence>()
                        .map { it.toString() }
                        .takeIf { it.isNotEmpty() }
                        ?.let { put(key, it) }
                }
            }
        }
        return NotificationSnapshot(
            packageName = packageName,
            notificationId = id,
            tag = tag,
            channelId = notification.channelId,
            title = extras.text(Notification.EXTRA_TITLE),
            text = extras.text(Notification.EXTRA_TEXT),
            bigText = extras.text(Notification.EXTRA_BIG_TEXT),
            subText = extras.text(Notification.EXTRA_SUB_TEXT),
            summaryText = extras.text(Notification.EXTRA_SUMMARY_TEXT),
            infoText = extras.text(Notification.EXTRA_INFO_TEXT),
            textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)?.map { it.toString() }.orEmpty(),
            messages = extras.messages(Notification.EXTRA_MESSAGES),
            historicMessages = extras.messages(Notification.EXTRA_HISTORIC_MESSAGES),
            ticker = notification.tickerText?.toString(),
            vendorTextExtras = extraValues,
            category = notification.category,
            isOngoing = notification.flags and Notification.FLAG_ONGOING_EVENT != 0,
            postedAt = postTime,
        )
    }

    /**
     * Each message adds its sender, then its text, and absent parts are skipped. For example,
     * {A,"hi"} and {text "ok"} give [A, hi, ok].
     */
    private fun Bundle.messages(key: String): List<String> =
        (getParcelableArray(key) ?: arrayOf()).filterIsInstance<Bundle>().flatMap { bundle ->
            listOf(bundle.getCharSequence("sender")?.toString(), bundle.getCharSequence("text")?.toString()).filterNotNull()
        }

    private fun Bundle.text(key: String): String? = getCharSequence(key)?.toString()
    private fun app(): GalviDexApplication? = application as? GalviDexApplication
}
