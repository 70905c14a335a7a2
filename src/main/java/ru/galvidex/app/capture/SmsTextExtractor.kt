package ru.galvidex.app.capture

import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.SmsSnapshot

object SmsTextExtractor {
    fun extract(snapshot: SmsSnapshot): ExtractedRawEvent =
        ExtractedRawEvent(
            source = EventSource.SMS,
            packageName = snapshot.sender,
            senderOrTitle = null,
            body = snapshot.parts.joinToString("").trim(),
            occurredAt = snapshot.receivedAt,
            sms = snapshot
        )
}
