/*
 * Collects distinct lowercased references of 6 to 64 letters, digits or hyphens that follow labels
 * such as rrn or operation id.
 */
package ru.galvidex.app.engine

import java.util.Locale

object TransactionReferences {
    fun extract(text: String): Set<String> = Regex(
        """(?iu)(?<![\p{L}\d])(?:rrn|идентификатор операции|operation id|transaction id|id операции)\s*[:№#=-]?\s*([a-zа-я0-9-]{6,64})(?![a-zа-я0-9])"""
    ).findAll(text)
        .map { it.groupValues[1].lowercase(Locale.ROOT) }
        .toSet()
}
