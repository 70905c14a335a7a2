/*
 * Binds a normalized source key to a user-chosen bank profile, then passes that key, the profile
 * id and the current time to replaceBankForSource.
 */
package ru.galvidex.app.data

import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BindingOrigin
import ru.galvidex.app.domain.EventSource

internal class BindBankSourceAction(
    sourceKey: String,
    private val repository: RoomTransactionRepository,
    private val sourceType: BankSourceType,
    private val profileId: String,
) {
    /**
     * Trimming and lowercasing make " Bank " and "bank" the same key.
     */
    private val sourceKey = sourceKey.trim().lowercase()

    suspend operator fun invoke() {
        with(repository) {
            // If the profile no longer exists, nothing is written.
            val profile = dao.bankProfile(profileId) ?: return
            dao.upsertBankBinding(
                BankSourceBindingEntity(
                    sourceType = sourceType,
                    sourceKey = sourceKey,
                    bankProfileId = profile.id,
                    origin = BindingOrigin.USER,
                )
            )
            // PACKAGE maps to PUSH, and every other source type maps to SMS.
            val eventSource = if (sourceType == BankSourceType.PACKAGE) EventSource.PUSH else EventSource.SMS
            dao.replaceBankForSource(eventSource, sourceKey, profile.id, System.currentTimeMillis())
        }
    }
}
