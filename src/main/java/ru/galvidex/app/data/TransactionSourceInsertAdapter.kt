/*
 * Writes TransactionSourceCrossRef links between a transaction id and a raw event id into
 * transaction_sources through Room's EntityInsertAdapter.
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
public class TransactionSourceInsertAdapter : EntityInsertAdapter<TransactionSourceCrossRef>() {
  /**
   * OR IGNORE skips a link that conflicts with a stored one, so inserting the same pair again
   * leaves the table unchanged.
   */
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `transaction_sources` (`transaction_id`,`raw_event_id`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: TransactionSourceCrossRef) {
    statement.bindLong(1, entity.transactionId)
    statement.bindLong(2, entity.rawEventId)
  }
}
