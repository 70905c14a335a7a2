package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankProfile

/**
 * Ties one bank profile to the alias, package and sender sets listed for it.
 */
data class BankCatalogEntry(
    val profile: BankProfile,
    val aliases: Set<String>,
    val packages: Set<String>,
    val senders: Set<String>,
)
