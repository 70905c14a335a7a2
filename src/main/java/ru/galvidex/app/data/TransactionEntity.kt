/*
 * Defines the Room table of recognized transactions. Each row belongs to one bank profile and may
 * point to a counterparty profile and a category, with indices on those columns and on occurrence
 * time.
 */
package ru.galvidex.app.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.TransactionType

/**
 * Deleting the owning bank profile deletes its transactions, while deleting a counterparty profile
 * or category only sets that column to null. The unique index allows one row per recognitionEngine
 * and recognitionV4Id pair, but SQLite treats nulls as distinct, so rows with a null
 * recognitionV4Id never collide.
 */
@Entity(
    tableName = "transactions",
    foreignKeys = [
        ForeignKey(
            entity = BankProfileEntity::class,
            parentColumns = ["id"],
            childColumns = ["bankProfileId"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = BankProfileEntity::class,
            parentColumns = ["id"],
            childColumns = ["counterpartyBankProfileId"],
            onDelete = ForeignKey.SET_NULL
        ),
        ForeignKey(
            entity = CategoryEntity::class,
            parentColumns = ["id"],
            childColumns = ["categoryId"],
            onDelete = ForeignKey.SET_NULL
        )
    ],
    indices = [
        Index("occurredAt"),
        Index("bankProfileId"),
        Index("counterpartyBankProfileId"),
        Index("categoryId"),
        Index(value = ["recognitionEngine", "recognitionV4Id"], unique = true)
    ]
)
/**
 * createdAt and updatedAt default to the clock when the object is constructed, not when Room
 * inserts it, so a copy keeps the original values unless they are passed explicitly.
 */
data class TransactionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val bankProfileId: String,
    val counterpartyBankProfileId: String? = null,
    val categoryId: String? = null,
    val amountMinor: Long?,
    val currency: String = "RUB",
    val merchant: String?,
    val cardLast4: String?,
    val occurredAt: Long,
    val direction: Direction,
    val type: TransactionType,
    val confidence: Double,
    val isTransferLike: Boolean,
    val manualOverride: Boolean = false,
    val transferGroupId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val recognitionEngine: String = "V3",
    val recognitionV4Id: String? = null,
    val semanticType: String? = null,
    val accountingEffect: String? = null,
    val reviewRequired: Boolean = false,
    val reviewReason: String? = null
)
