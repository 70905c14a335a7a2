/*
 * Half-open index range; init throws IllegalArgumentException for a negative start or an end
 * before start, and equal bounds give an empty span.
 */
package com.galvidex.recognition.entities

data class TextSpan(
    val start: Int,
    val endExclusive: Int,
) {
    init {
        require(start >= 0) { "start must be >= 0" }
        require(endExclusive >= start) { "endExclusive must be >= start" }
    }
}
