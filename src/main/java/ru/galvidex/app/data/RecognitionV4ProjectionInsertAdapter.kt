/*
 * Writes RecognitionV4ProjectionEntity rows into recognition_v4_projections through Room's
 * EntityInsertAdapter, replacing any conflicting row. createQuery lists sixteen columns, and bind
 * fills the matching placeholders by 1-based index. Five text columns may be null and are bound as
 * SQL NULL when absent. The amount and the timestamps are written as integers, the confidence as a
 * real number and the review flag as 1 or 0.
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
public class RecognitionV4ProjectionInsertAdapter : EntityInsertAdapter<RecognitionV4ProjectionEntity>() {
  /**
   * OR REPLACE makes a later insert with the same conflicting key overwrite the whole row,
   * updated_at included.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `recognition_v4_projections` (`stable_id`,`amount_minor`,`currency`,`semantic_type`,`direction`,`accounting_effect`,`provider`,`counterparty_provider`,`merchant`,`card_last4`,`occurred_at`,`confidence`,`review_required`,`review_reason`,`raw_event_ids_json`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement,
      entity: RecognitionV4ProjectionEntity) {
    statement.bindText(1, entity.stableId)
    // amountMinor is a Long and is bound as a whole integer, with no rounding or scaling here.
    statement.bindLong(2, entity.amountMinor)
    statement.bindText(3, entity.currency)
    statement.bindText(4, entity.semanticType)
    statement.bindText(5, entity.direction)
    statement.bindText(6, entity.accountingEffect)
    // provider, counterpartyProvider, merchant, cardLast4 and reviewReason each become SQL NULL
    // when null, because bindText needs a non-null string.
    val _tmpProvider: String? = entity.provider
    if (_tmpProvider == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpProvider)
    }
    val _tmpCounterpartyProvider: String? = entity.counterpartyProvider
    if (_tmpCounterpartyProvider == null) {
      statement.bindNull(8)
    } else {
      statement.bindText(8, _tmpCounterpartyProvider)
    }
    val _tmpMerchant: String? = entity.merchant
    if (_tmpMerchant == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpMerchant)
    }
    val _tmpCardLast4: String? = entity.cardLast4
    if (_tmpCardLast4 == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpCardLast4)
    }
    statement.bindLong(11, entity.occurredAt)
    // confidence is bound with bindDouble as a SQLite REAL.
    statement.bindDouble(12, entity.confidence)
    statement.bindLong(13, if (entity.reviewRequired) 1L else 0L)
    val _tmpReviewReason: String? = entity.reviewReason
    if (_tmpReviewReason == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpReviewReason)
    }
    // The raw event ids go in as the JSON text the entity holds.
    statement.bindText(15, entity.rawEventIdsJson)
    statement.bindLong(16, entity.updatedAt)
  }
}
