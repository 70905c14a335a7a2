/*
 * Handles incoming SMS broadcasts by joining the parts of a message into one `SmsSnapshot`. It
 * then passes the snapshot to the application's raw event collector on the application coroutine
 * scope.
 */
package ru.galvidex.app.capture

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import kotlinx.coroutines.launch
import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.domain.SmsSnapshot

class BankSmsReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return
        val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent)
        if (messages.isEmpty()) return
        // The sender comes from the first part, the bodies are kept in order, and the received
        // time is the earliest part timestamp.
        val snapshot = SmsSnapshot(
            sender = messages.first().displayOriginatingAddress.orEmpty(),
            parts = messages.map { it.displayMessageBody.orEmpty() },
            receivedAt = messages.minOf { it.timestampMillis },
        )
        // `goAsync` keeps the broadcast open while collection runs off the main thread, and the
        // `finally` block releases it even if `collect` throws.
        val pendingResult = goAsync()
        val application = context.applicationContext as GalviDexApplication
        application.applicationScope.launch {
            try {
                application.rawEventCollector.collect(snapshot)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
