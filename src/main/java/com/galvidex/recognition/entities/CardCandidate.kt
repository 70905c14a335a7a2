/*
 * Pairs a raw card token with its last4 string and text span.
 */
package com.galvidex.recognition.entities

data class CardCandidate(
    val raw: String,
    val last4: String,
    val span: TextSpan,
)
