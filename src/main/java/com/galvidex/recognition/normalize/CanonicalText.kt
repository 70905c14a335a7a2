package com.galvidex.recognition.normalize

data class CanonicalText(
    val raw: String,
    // Lower-cased logical lines joined with single spaces.
    val canonical: String,
    // Search form replaces separators with spaces, keeps `.` and `,` between
    // digits and `-` inside words, and surrounds currency symbols with spaces
    // so it is useful for exact token and n-gram lookups.
    val search: String,
    val lines: List<String>,
    val tokens: List<String>
)
