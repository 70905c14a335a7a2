/*
 * Holds a classifier's verdict: the message kind, its confidence and supporting evidence.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.MessageKind

data class MessageClassification(
    val kind: MessageKind,
    val confidence: Double,
    val evidence: List<String>
)
