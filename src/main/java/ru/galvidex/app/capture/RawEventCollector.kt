/*
 * Turns captured notifications and SMS into raw events and hands them to the repository, filtering
 * notifications by the user's app selection.
 */
package ru.galvidex.app.capture

import ru.galvidex.app.data.TransactionRepository
import ru.galvidex.app.domain.NotificationSnapshot
import ru.galvidex.app.domain.SmsSnapshot

class RawEventCollector(
    private val repository: TransactionRepository,
    private val preferences: CapturePreferences,
    private val bankRegistry: BankRegistry,
    private val appLabel: (String) -> String?
) {
    suspend fun collect(snapshot: NotificationSnapshot) {
        val selected = preferences.isSelected(snapshot.packageName)
        // Before sources are configured every package passes; after that, only selected packages
        // are ingested.
        if (preferences.isConfigured.value && !selected) return
        val extracted = NotificationTextExtractor.extract(snapshot)
        // Each event is tagged with whether its package was selected, plus a bank hint from the
        // package and its label, where a null label becomes an empty string.
        repository.ingest(
            extracted.copy(
                userSelectedSource = selected,
                sourceBankHint = bankRegistry.bankForApp(snapshot.packageName, appLabel(snapshot.packageName).orEmpty())
            )
        )
    }

    /**
     * SMS skip the selection filter and carry no bank hint.
     */
    suspend fun collect(snapshot: SmsSnapshot) {
        repository.ingest(SmsTextExtractor.extract(snapshot))
    }
}
