/*
 * Describes one bank; defaultName copies displayName unless given, and the adapter and both
 * support levels default to GENERIC.
 */
package ru.galvidex.app.domain

data class BankProfile(
    val id: String,
    val displayName: String,
    val defaultName: String = displayName,
    val adapterKey: BankAdapterKey = BankAdapterKey.GENERIC,
    val isCustomName: Boolean = false,
    val pushSupport: BankSupportLevel = BankSupportLevel.GENERIC,
    val smsSupport: BankSupportLevel = BankSupportLevel.GENERIC,
)
