/*
 * Room table for bank profiles, keyed by a caller-chosen string id; timestamp defaults are read
 * from the system clock each time an instance is built without them, so copies keep the values
 * they were given.
 */
package ru.galvidex.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.galvidex.app.domain.BankAdapterKey
import ru.galvidex.app.domain.BankSupportLevel

@Entity(tableName = "bank_profiles")
data class BankProfileEntity(
    @PrimaryKey val id: String,
    val displayName: String,
    val defaultName: String,
    val adapterKey: BankAdapterKey,
    val isCustomName: Boolean = false,
    val pushSupport: BankSupportLevel = BankSupportLevel.GENERIC,
    val smsSupport: BankSupportLevel = BankSupportLevel.GENERIC,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
)
