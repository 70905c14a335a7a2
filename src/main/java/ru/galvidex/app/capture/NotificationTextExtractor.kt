/*
 * Flattens all text fields of a notification snapshot into one newline-joined canonical text and
 * wraps it as a PUSH event keyed by the posting package.
 */
package ru.galvidex.app.capture

import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.NotificationSnapshot

object NotificationTextExtractor {
    fun extract(snapshot: NotificationSnapshot): ExtractedRawEvent {
        // The add order fixes the line order in canonicalText; vendor extras come last, sorted by
        // key so their order never depends on map iteration.
        val values = buildList {
            add(snapshot.title)
            add(snapshot.text)
            add(snapshot.bigText)
            add(snapshot.subText)
            add(snapshot.summaryText)
            add(snapshot.infoText)
            addAll(snapshot.textLines)
            addAll(snapshot.messages)
            addAll(snapshot.historicMessages)
            add(snapshot.ticker)
            snapshot.vendorTextExtras.toSortedMap().values.forEach { addAll(it) }
        }.filterNotNull()
            .map(String::trim)
            .filter(String::isNotEmpty)
            .filterNot { it.startsWith("android.app.Notification") || it.startsWith("androidx.core.app.NotificationCompat") }
            .distinct()

        return ExtractedRawEvent(
            source = EventSource.PUSH,
            sourceIdentifier = snapshot.packageName,
            title = snapshot.title?.trim()?.takeIf(String::isNotEmpty),
            canonicalText = values.joinToString("\n"),
            receivedAt = snapshot.postedAt,
            notification = snapshot
        )
    }
}
