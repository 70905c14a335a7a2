package ru.galvidex.app.domain

/**
 * Банк для показа в UI: идентификатор и отображаемое имя.
 */
data class FoundationBank(val id: String, val displayName: String)
