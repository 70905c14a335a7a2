/*
 * Room table that maps each source, identified by type plus key, to exactly one bank profile,
 * since the pair is the primary key; deleting a profile cascades to its bindings, and the index
 * serves lookups and that cascade by bankProfileId.
 */
package ru.galvidex.app.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BindingOrigin

@Entity(
    tableName = "bank_bindings",
    primaryKeys = ["sourceType", "sourceKey"],
    foreignKeys = [
        ForeignKey(
            entity = BankProfileEntity::class,
            parentColumns = ["id"],
            childColumns = ["bankProfileId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("bankProfileId")],
)
data class BankSourceBindingEntity(
    val sourceType: BankSourceType,
    val sourceKey: String,
    val bankProfileId: String,
    val origin: BindingOrigin,
)
