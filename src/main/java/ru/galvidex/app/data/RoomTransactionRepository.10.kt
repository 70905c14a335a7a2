package ru.galvidex.app.data

import androidx.room.withTransaction
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankProfileSource
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.countsAsSpent
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.engine.ClassificationEngine

class RoomTransactionRepository(
    private val database: GalviDexDatabase,
    private val dao: GalviDexDao,
    private val classificationEngine: ClassificationEngine,
) : TransactionRepository {

    /**
     * Other transactions (any date, same profile) whose first raw source matches [signature].
     * [bankProfileId] scopes matching to the same bank profile.
     */
    private suspend fun matchingRows(
        bankProfileId: String?,
        signature: Pair<RuleMatchKind, String>,
        exceptId: Long,
    ): List<TransactionWithSources> =
        dao.transactionsBetween(0L, Long.MAX_VALUE).filter { row ->
            row.transaction.id != exceptId &&
                row.transaction.bankProfileId == bankProfileId &&
                row.sources.firstOrNull()?.toDomain()?.let { source ->
                    classificationEngine.matches(
                        kind = signature.first,
                        signature = signature.second,
                        merchant = row.transaction.merchant,
                        event = source,
                    )
                } == true
        }

    /** The signature rules and examples are learned under for a transaction. */
    private fun signatureFor(row: TransactionWithSources): Pair<RuleMatchKind, String>? {
        val source = row.sources.firstOrNull()?.toDomain() ?: return null
        return classificationEngine.learningSignature(row.transaction.merchant, source)
    }

    /**
     * Records a correction example for each field the edit changed. Only the first raw source
     * of the transaction is attached.
     */
    private suspend fun recordEditCorrections(
        row: TransactionWithSources,
        edit: TransactionEdit,
        category: String?,
    ) {
        edit.amountMinor?.let { newAmount ->
            val oldAmount = row.transaction.amountMinor
            // A missing old amount counts as a change, so any amount set on such a row records a
            // WRONG_AMOUNT example with a null before value.
            if (oldAmount == null || newAmount != oldAmount) {
                insertCorrection(
                    row,
                    CorrectionReason.WRONG_AMOUNT,
                    before = oldAmount?.toString(),
                    after = newAmount.toString(),
                )
            }
        }
        if (row.transaction.type != edit.type) {
            // A direction flip means moving between INCOME and any type that counts as spent.
            // Changes between two spent types, or between two types that are neither, fall to
            // WRONG_TYPE.
            val expenseFlip = (row.transaction.type == TransactionType.INCOME && edit.type.countsAsSpent()) ||
                (row.transaction.type.countsAsSpent() && edit.type == TransactionType.INCOME)
            val reason = when {
                // UNKNOWN is checked first, so marking a row UNKNOWN is always FALSE_POSITIVE,
                // even when it would also flip income and spending.
                edit.type == TransactionType.UNKNOWN -> CorrectionReason.FALSE_POSITIVE
                expenseFlip -> CorrectionReason.WRONG_DIRECTION
                else -> CorrectionReason.WRONG_TYPE
            }
            insertCorrection(row, reason, row.transaction.type.name, edit.type.name)
        }
        if (row.transaction.categoryId != category) {
            insertCorrection(row, CorrectionReason.WRONG_CATEGORY, row.transaction.categoryId, category)
        }
        // Null, blank and padded merchants compare as the same value, so trimming alone records
        // nothing. Both sides are stored as template hashes, not raw text.
        val newMerchant = edit.merchant?.trim().orEmpty()
        val oldMerchant = row.transaction.merchant?.trim().orEmpty()
        if (oldMerchant != newMerchant) {
            insertCorrection(
                row,
                CorrectionReason.WRONG_MERCHANT,
                before = classificationEngine.templateHash(oldMerchant),
                after = classificationEngine.templateHash(newMerchant),
            )
        }
    }

    private suspend fun insertCorrection(
        row: TransactionWithSources,
        reason: CorrectionReason,
        before: String?,
        after: String?,
    ) {
        // Rows without a raw source record no example at all, and no error is raised.
        val source = row.sources.firstOrNull()?.toDomain() ?: return
        dao.insertCorrectionExample(
            CorrectionExampleEntity(
                transactionId = row.transaction.id,
                bankProfileId = row.transaction.bankProfileId,
                source = source.source,
                templateHash = classificationEngine.templateHash(source.body),
                correctionReason = reason,
                beforeValue = before,
                afterValue = after,
                createdAt = System.currentTimeMillis(),
            ),
        )
    }

    // Bank identity naming and binding.
    override suspend fun renameBankSource(
        sourceType: BankSourceType,
        sourceKey: String,
        suggested: BankProfile,
        newName: String,
    ) = database.withTransaction {
        val clean = newName.trim()
        // A blank name is ignored before any profile or binding is created.
        if (clean.isEmpty()) return@withTransaction
        // An existing profile for this source is renamed. Otherwise the suggested profile is
        // created with this source as its only source.
        val id = dao.findProfileBySource(sourceType, sourceKey)?.profileId
            ?: run {
                dao.upsertBankProfile(suggested.toEntity())
                dao.replaceProfileSources(
                    suggested.profileId,
                    listOf(
                        BankProfileSourceEntity(
                            profileId = suggested.profileId,
                            sourceType = sourceType,
                            sourceKey = sourceKey,
                        ),
                    ),
                )
                suggested.profileId
            }
        val now = System.currentTimeMillis()
        // Card keys also get a card binding to the chosen profile.
        if (sourceType == BankSourceType.CARD) {
            dao.upsertCardBinding(CardBindingEntity(cardKey = sourceKey, profileId = id, updatedAt = now))
        }
        dao.renameProfile(id, clean, now)
    }

    /**
     * A missing profile is ignored. Reset restores the default name and unpins the nickname.
     */
    override suspend fun resetBankProfileName(profileId: String) {
        val profile = dao.bankProfile(profileId) ?: return
        dao.upsertBankProfile(
            profile.copy(
                displayName = profile.defaultName,
                nicknamePinned = false,
                updatedAt = System.currentTimeMillis(),
            ),
        )
    }

    override suspend fun bindBankSource(
        sourceType: BankSourceType,
        sourceKey: String,
        profileId: String,
    ) = database.withTransaction {
        val existing = dao.profileSources(profileId).map { it.toDomain() }
        // distinct() keeps rebinding an already-bound source from storing a duplicate.
        val updated = (existing + BankProfileSource(profileId, sourceType, sourceKey)).distinct()
        dao.replaceProfileSources(profileId, updated.map { it.toEntity() })
        if (sourceType == BankSourceType.CARD) {
            dao.upsertCardBinding(
                CardBindingEntity(
                    cardKey = sourceKey,
                    profileId = profileId,
                    updatedAt = System.currentTimeMillis(),
                ),
            )
        }
    }

    // Categories.
    override suspend fun addCategory(name: String, colorArgb: Long): String? {
        // A blank name creates nothing and returns null.
        val clean = name.trim().takeIf { it.isNotEmpty() } ?: return null
        // The random UUID keeps custom ids unique even when two names are equal.
        val id = "custom-${java.util.UUID.randomUUID()}"
        dao.upsertCategory(
            CategoryEntity(id = id, name = clean, colorArgb = colorArgb, kind = "custom", isSystem = false, sortOrder = 1000),
        )
        return id
    }
}
