/*
 * Pairs an app's package name and display label with its bank profile.
 */
package ru.galvidex.app.domain

data class MonitoredApp(
    val packageName: String,
    val label: String,
    val bankProfile: BankProfile,
)
