/*
 * Renames the bank tied to a transaction's first raw source, then posts a confirmation message.
 */
package ru.galvidex.app.ui

import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.TrackedTransaction

internal suspend fun GalviDexViewModel.renameTransactionBank(transaction: TrackedTransaction, name: String) {
    // A transaction with no raw sources is left unchanged and no message is posted.
    val source = transaction.rawSources.firstOrNull() ?: return
    val type = if (source.source == EventSource.PUSH) BankSourceType.PACKAGE else BankSourceType.SMS_SENDER
    repository.renameBankSource(type, source.sourceIdentifier, transaction.bankProfile, name)
    message.value = "Название банка обновлено для этого источника"
}
