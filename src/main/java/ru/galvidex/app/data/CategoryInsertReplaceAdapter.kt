/*
 * Writes CategoryEntity rows into categories through Room's EntityInsertAdapter, overwriting any
 * row that conflicts with the new one.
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
public class CategoryInsertReplaceAdapter : EntityInsertAdapter<CategoryEntity>() {
  /**
   * OR REPLACE deletes the conflicting row and inserts the new values, so every column is taken
   * from the entity passed in.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `categories` (`id`,`name`,`color_argb`,`icon_key`,`is_system`,`sort_order`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindLong(3, entity.colorArgb)
    statement.bindText(4, entity.iconKey)
    statement.bindLong(5, if (entity.isSystem) 1L else 0L)
    // bindLong takes a Long, so the order is widened; for example 3 is stored as 3L.
    statement.bindLong(6, entity.sortOrder.toLong())
  }
}
