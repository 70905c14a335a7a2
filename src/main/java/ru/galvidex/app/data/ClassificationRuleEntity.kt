/*
 * Room entity for classification_rules. Each row ties a match kind and match value to one bank
 * profile, with optional overrides for merchant, transaction type and category. Enum columns are
 * stored through DatabaseConverters.
 */
package ru.galvidex.app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionType

/**
 * Deleting a bank profile deletes its rules, while deleting a category only clears category_id.
 * The unique index allows one rule per profile, match kind and match value.
 */
@Entity(
   tableName = "classification_rules",
   foreignKeys = [
      ForeignKey(
         entity = BankProfileEntity::class,
         parentColumns = ["id"],
         childColumns = ["bank_profile_id"],
         onDelete = ForeignKey.CASCADE,
      ),
      ForeignKey(
         entity = CategoryEntity::class,
         parentColumns = ["id"],
         childColumns = ["category_id"],
         onDelete = ForeignKey.SET_NULL,
      ),
   ],
   indices = [
      Index("bank_profile_id"),
      Index(value = ["bank_profile_id", "match_kind", "match_value"], unique = true),
      Index("category_id"),
   ],
)
/**
 * createdAt and updatedAt default to System.currentTimeMillis() when the Kotlin object is built,
 * not when the row is written. enabled has an SQL column default of 1, which reads back as true.
 */
data class ClassificationRuleEntity(
   @PrimaryKey(autoGenerate = true) val id: Long = 0,
   @ColumnInfo(name = "bank_profile_id") val bankProfileId: String,
   @ColumnInfo(name = "match_kind") val matchKind: RuleMatchKind,
   @ColumnInfo(name = "match_value") val matchValue: String,
   @ColumnInfo(name = "merchant_override") val merchantOverride: String?,
   @ColumnInfo(name = "type_override") val typeOverride: TransactionType?,
   @ColumnInfo(name = "category_id") val categoryId: String?,
   @ColumnInfo(defaultValue = "1") val enabled: Boolean = true,
   @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
   @ColumnInfo(name = "updated_at") val updatedAt: Long = System.currentTimeMillis(),
)
