/*
 * Room entity for correction_examples, which records a reason with before and after values for one
 * bank profile, event source and fingerprint.
 */
package ru.galvidex.app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.EventSource

/**
 * Deleting the linked transaction keeps the example and sets transaction_id to null. The unique
 * index keeps at most one example per profile, source and fingerprint.
 */
@Entity(
   tableName = "correction_examples",
   foreignKeys = [
      ForeignKey(
         entity = TransactionEntity::class,
         parentColumns = ["id"],
         childColumns = ["transaction_id"],
         onDelete = ForeignKey.SET_NULL,
      ),
   ],
   indices = [
      Index("transaction_id"),
      Index(value = ["bank_profile_id", "source", "fingerprint"], unique = true),
   ],
)
/**
 * bank_profile_id has no foreign key here, so deleting a profile does not touch these rows.
 * createdAt has no default, so callers must supply it.
 */
data class CorrectionExampleEntity(
   @PrimaryKey(autoGenerate = true) val id: Long = 0,
   @ColumnInfo(name = "transaction_id") val transactionId: Long?,
   @ColumnInfo(name = "bank_profile_id") val bankProfileId: String,
   val source: EventSource,
   val fingerprint: String,
   val reason: CorrectionReason,
   @ColumnInfo(name = "before_value") val beforeValue: String?,
   @ColumnInfo(name = "after_value") val afterValue: String?,
   @ColumnInfo(name = "created_at") val createdAt: Long,
)
