/*
 * Maps a typed source key to a bank profile id, with its origin.
 */
package ru.galvidex.app.domain

data class BankSourceBinding(
    val sourceType: BankSourceType,
    val sourceKey: String,
    val bankProfileId: String,
    val origin: BindingOrigin,
)
