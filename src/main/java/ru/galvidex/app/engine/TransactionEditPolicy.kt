/*
 * Turns a user's edit into an updated copy of a stored transaction, and parses typed amount text
 * into positive minor units.
 */
package ru.galvidex.app.engine

import java.math.BigDecimal
import ru.galvidex.app.data.TransactionEntity
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.domain.countsAsSpent

object TransactionEditPolicy {
    fun apply(old: TransactionEntity, edit: TransactionEdit, now: Long): TransactionEntity {
        val typeChanged = old.type != edit.type
        // Only types that count as spent keep a category, and a missing one becomes
        // "uncategorized"; every other type gets a null category.
        val category = if (edit.type.countsAsSpent()) edit.categoryId ?: "uncategorized" else null
        // Merchant text is trimmed and blank text becomes null, so " Cafe " gives "Cafe" and "   "
        // gives null.
        val merchant = edit.merchant?.trim()?.takeIf(String::isNotEmpty)

        // The result is marked manually overridden and not in review, which keeps it out of
        // TransferMatcher pairing. A null or non-positive amount keeps the old amount.
        return old.copy(
            type = edit.type,
            direction = when {
                // Direction is recalculated only on a type change, and only for INCOME, EXPENSE
                // and CREDIT_PAYMENT; any other new type keeps the old direction.
                typeChanged -> when (edit.type) {
                    TransactionType.INCOME -> Direction.IN
                    TransactionType.EXPENSE, TransactionType.CREDIT_PAYMENT -> Direction.OUT
                    else -> old.direction
                }
                else -> old.direction
            },
            semanticType = if (typeChanged) null else old.semanticType,
            amountMinor = edit.amountMinor?.takeIf { it > 0L } ?: old.amountMinor,
            categoryId = category,
            merchant = merchant,
            manualOverride = true,
            reviewRequired = false,
            accountingEffect = if (typeChanged || old.accountingEffect == "REVIEW_ONLY") null else old.accountingEffect,
            updatedAt = now
        )
    }

    fun parseAmount(text: String): Long? {
        val normalized = runCatching {
            text.trim().replace(" ", "").replace("\u00A0", "").replace(',', '.')
        }.getOrNull() ?: return null
        // Spaces and non-breaking spaces are removed and a comma becomes a dot, so "1 234,5"
        // becomes "1234.5"; only digits with at most two decimals pass, so "-5", ".5" and "1.234"
        // are rejected.
        if (!Regex("[0-9]+(?:\\.[0-9]{1,2})?").matches(normalized)) return null
        // Shifting two places gives minor units ("1234.5" gives 123450); zero such as "0,00", and
        // values too large for Long, both give null.
        return runCatching { BigDecimal(normalized).movePointRight(2).longValueExact() }.getOrNull()?.takeIf { it > 0L }
    }
}
