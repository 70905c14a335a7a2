/*
 * Runs a foreground service that records heartbeats and asks the system to rebind
 * BankNotificationListenerService while notification access is granted. onCreate creates the
 * channel and promotes the service to the foreground, then starts an IO coroutine loop that
 * onDestroy cancels. Heartbeats are written both to capturePreferences and to the repository as
 * lifecycle stages.
 */
package ru.galvidex.app.capture

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.service.notification.NotificationListenerService

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.MainActivity
import ru.galvidex.app.R
import ru.galvidex.app.domain.PipelineStage

class PersistentMonitoringService : Service() {
    /**
     * SupervisorJob stops one failed child from cancelling the scope; the scope lives until
     * onDestroy cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        createChannel()
        // The channel must exist before this call, because the notification is posted to
        // CHANNEL_ID; a service started with startForegroundService must promote itself promptly.
        startForeground(NOTIFICATION_ID, notification())
        val app = application as GalviDexApplication
        // One heartbeat is written synchronously before the coroutine is scheduled.
        app.capturePreferences.recordHeartbeat()
        scope.launch {
            app.repository.recordLifecycle(PipelineStage.MONITORING_STARTED, "FOREGROUND_STARTED")
            // Each pass records a heartbeat, may request a rebind, logs ALIVE, then sleeps 15 * 60
            // * 1000 = 900000 ms; cancellation during delay ends the loop.
            while (isActive) {
                app.capturePreferences.recordHeartbeat()
                // Ask the system to reconnect the listener when notification access is granted
                if (NotificationManagerCompat.getEnabledListenerPackages(this@PersistentMonitoringService).contains(packageName)) {
                    NotificationListenerService.requestRebind(ComponentName(this@PersistentMonitoringService, BankNotificationListenerService::class.java))
                }
                app.repository.recordLifecycle(PipelineStage.MONITORING_HEARTBEAT, "ALIVE")
                delay(HEARTBEAT_INTERVAL_MS)
            }
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, which runs onCreate
     * again and restarts the loop.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    /**
     * Binding is not supported, so the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun createChannel() {
        val manager = getSystemService(NotificationManager::class.java)!!
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.monitoring_channel),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = getString(R.string.monitoring_channel_description)
            setShowBadge(false)
        }
        manager.createNotificationChannel(channel)
    }

    /**
     * Tapping the ongoing notification opens MainActivity; the PendingIntent is immutable, and the
     * update flag refreshes any existing one with request code 0.
     */
    private fun notification(): Notification =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(getString(R.string.monitoring_notification_title))
            .setContentText(getString(R.string.monitoring_notification_text))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setContentIntent(
                PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, MainActivity::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .build()

    companion object {
        private const val CHANNEL_ID = "galvidex_monitoring"
        private const val NOTIFICATION_ID = 2407
        private const val HEARTBEAT_INTERVAL_MS = 15 * 60 * 1000L

        // Repeated calls while the service is running only reach onStartCommand, so the heartbeat
        // loop is never duplicated. Any exception from the start request is swallowed, and callers
        // get no signal of failure.
        fun ensureRunning(context: Context) {
            runCatching {
                ContextCompat.startForegroundService(context, Intent(context, PersistentMonitoringService::class.java))
            }
        }
    }
}
