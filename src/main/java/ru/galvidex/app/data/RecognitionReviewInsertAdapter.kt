/*
 * Writes RecognitionReviewEntity rows into recognition_reviews through Room's EntityInsertAdapter,
 * replacing any conflicting row. The stable transaction id is optional, and the raw event ids are
 * stored as a single JSON text value.
 */
package ru.galvidex.app.data

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress(
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REDUNDANT_NULLABLE",
    "REMOVAL",
    "USELESS_CAST",
)
public class RecognitionReviewInsertAdapter : EntityInsertAdapter<RecognitionReviewEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `recognition_reviews` (`review_id`,`stable_transaction_id`,`raw_event_ids_json`,`reason`,`occurred_at`,`resolved`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: RecognitionReviewEntity) {
    statement.bindText(1, entity.reviewId)
    // When no stable transaction id is set, SQL NULL is bound in its place.
    val _tmpStableTransactionId: String? = entity.stableTransactionId
    if (_tmpStableTransactionId == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpStableTransactionId)
    }
    // The id list is bound as the text the entity already holds; this method does no encoding.
    statement.bindText(3, entity.rawEventIdsJson)
    statement.bindText(4, entity.reason)
    statement.bindLong(5, entity.occurredAt)
    // resolved is stored as 1 or 0.
    statement.bindLong(6, if (entity.resolved) 1L else 0L)
  }
}
