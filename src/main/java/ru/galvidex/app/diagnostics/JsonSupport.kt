/*
 * Builds JSON text by hand from strings, iterables and maps. quote escapes strings, and value
 * sends each element to the matching encoder, so nested lists and maps recurse through arrayValues
 * and obj.
 */
package ru.galvidex.app.diagnostics

object JsonSupport {
    fun quote(value: String?): String {
        if (value == null) return "null"
        return buildString {
            append('"')
            value.forEach { ch: Char ->
                when (ch) {
                    '\\' -> append("\\\\")
                    '"' -> append("\\\"")
                    '\b' -> append("\\b")
                    '\u000C' -> append("\\f")
                    '\n' -> append("\\n")
                    '\r' -> append("\\r")
                    '\t' -> append("\\t")
                    else -> if (ch.code < 0x20) append(String.format("\\u%04x", ch.code)) else append(ch)
                }
            }
            append('"')
        }
    }

    fun array(values: Iterable<String>): String = values.joinToString(",", "[", "]") { quote(it) }

    fun arrayValues(values: Iterable<*>): String = values.joinToString(",", "[", "]") { value(it) }

    fun obj(values: Map<String, Any?>): String = values.entries.joinToString(",", "{", "}") { "${quote(it.key)}:${value(it.value)}" }

    /**
     * Map keys are turned into strings with toString, and any unrecognised type is quoted as its
     * toString text.
     */
    private fun value(value: Any?): String = when (value) {
        null -> "null"
        is Number, is Boolean -> value.toString()
        is String -> quote(value)
        is Iterable<*> -> arrayValues(value)
        is Map<*, *> -> obj(value.entries.associate { it.key.toString() to it.value })
        else -> quote(value.toString())
    }
}
