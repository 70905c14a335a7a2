/*
 * Holds one message template of a bank profile: its source and kind, sets of required and
 * forbidden strings, and a confidence value.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.MessageKind

/**
 * forbiddenAny defaults to an empty set, so a template can omit it.
 */
data class BankMessageTemplate(
    val id: String,
    val bankProfileId: String,
    val source: EventSource,
    val kind: MessageKind,
    val requiredAny: Set<String>,
    val forbiddenAny: Set<String> = emptySet(),
    val confidence: Double,
)
