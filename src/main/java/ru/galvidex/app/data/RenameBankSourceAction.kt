/*
 * Renames the bank profile that a source key resolves to and pins that key to it with a user
 * binding.
 */
package ru.galvidex.app.data

import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BindingOrigin

internal class RenameBankSourceAction(
    sourceKey: String,
    private val repository: RoomTransactionRepository,
    private val sourceType: BankSourceType,
    private val suggested: BankProfile,
    private val newName: String,
) {
    private val sourceKey = sourceKey.trim().lowercase()

    suspend operator fun invoke() = with(repository) {
        // An existing binding for this key wins; otherwise the suggested profile id is used.
        val profileId = dao.bankBinding(sourceType, sourceKey)?.bankProfileId ?: suggested.id
        val current = dao.bankProfile(profileId)?.toDomain() ?: suggested
        ensureProfile(current)
        // A blank name falls back to the default, so "  " stores defaultName with isCustomName
        // false; any other name is custom only when it differs from defaultName.
        val normalizedName = newName.trim().ifBlank { current.defaultName }
        dao.upsertBankProfile(
            current.copy(displayName = normalizedName, isCustomName = normalizedName != current.defaultName).toEntity()
        )
        dao.upsertBankBinding(
            BankSourceBindingEntity(
                sourceType = sourceType,
                sourceKey = sourceKey,
                bankProfileId = profileId,
                origin = BindingOrigin.USER,
            )
        )
    }
}
