/*
 * Turns a received SMS into a raw SMS event keyed by sender, with no title.
 */
package ru.galvidex.app.capture

import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.SmsSnapshot

object SmsTextExtractor {
    fun extract(snapshot: SmsSnapshot): ExtractedRawEvent =
        ExtractedRawEvent(
            source = EventSource.SMS,
            sourceIdentifier = snapshot.sender,
            title = null,
            canonicalText = snapshot.parts.joinToString("").trim(),
            receivedAt = snapshot.receivedAt,
            sms = snapshot
        )
}
