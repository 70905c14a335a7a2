package ru.galvidex.app.data

import ru.galvidex.app.diagnostics.JsonSupport
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.engine.ClassificationEngine
import ru.galvidex.app.recognition.AppRecognitionV4
import ru.galvidex.app.recognition.AppRecognitionV4Run

class RoomTransactionRepository(
    private val dao: GalviDexDao,
    private val classificationEngine: ClassificationEngine,
) : TransactionRepository {
    /**
     * Stores the projections of a recognition run as V4 transactions. Stale V4 rows for the
     * run's raw events are removed; manually overridden transactions are left untouched.
     */
    suspend fun materializeRecognitionV4(
        run: AppRecognitionV4Run,
        fallbackProfile: BankProfile,
        hybrid: Boolean = false,
    ) {
        val profiles = dao.observeBankProfilesSnapshot().map { it.toDomain() }
        // Rows whose recognition id is absent from this set are treated as stale by the cleanup
        // below.
        val projectionIds = run.projections.map { it.stableId }.toHashSet()
        val projectedRawIds = run.rawIdsByStableTransactionId.values.flatten().distinct()
        // The cleanup only touches raw events this run covers, and manual overrides always survive
        // it.
        if (projectedRawIds.isNotEmpty()) {
            dao.v4TransactionsForRawIds(projectedRawIds).forEach { existing ->
                if (!existing.transaction.manualOverride && existing.transaction.recognitionV4Id !in projectionIds) {
                    dao.deleteTransaction(existing.transaction.id)
                }
            }
        }

        run.projections.forEach { projection ->
            val sourceRawIds = run.rawIdsByStableTransactionId[projection.stableId].orEmpty()
            val profile = materializeRecognitionV4ProfileFor(fallbackProfile, profiles, projection.provider)
            val counterpartyProfile = projection.counterpartyProvider?.let {
                materializeRecognitionV4ProfileFor(fallbackProfile, profiles, it)
            }
            ensureProfile(profile)
            counterpartyProfile?.let { ensureProfile(it) }
            // REVIEW_ONLY projections are stored with type UNKNOWN whatever their semantic type.
            val typeName = if (projection.accountingEffect == "REVIEW_ONLY") {
                TransactionType.UNKNOWN
            } else {
                AppRecognitionV4.appType(projection.semanticType)
            }
            // Only expense-affecting effects get a category; every other effect leaves categoryId
            // null.
            val categoryId = when (projection.accountingEffect) {
                "COUNTS_AS_EXPENSE", "REDUCES_EXPENSE" -> when (projection.semanticType) {
                    "CASH_WITHDRAWAL" -> "cash"
                    "CREDIT_PAYMENT" -> "credit"
                    "OUTGOING_TRANSFER" -> "transfers"
                    else -> "uncategorized"
                }
                else -> null
            }
            val existingByStableId = dao.transactionByV4Id(projection.stableId)
            val overlappingExisting = sourceRawIds
                .takeIf { it.isNotEmpty() }
                ?.let { ids -> dao.transactionsForRawIds(ids) }
                .orEmpty()
            // With no row for this stable id, any manually overridden row on the same raw events
            // blocks the projection entirely: nothing is written, and a review event is logged on
            // the first raw id.
            if (existingByStableId == null && overlappingExisting.any { it.transaction.manualOverride }) {
                record(
                    rawEventId = sourceRawIds.firstOrNull(),
                    transactionId = null,
                    stage = PipelineStage.V4_REVIEW_REQUIRED,
                    label = "MANUAL_OVERRIDE_PRESERVED",
                    source = "recognition-v4",
                    details = JsonSupport.obj(mapOf("stableId" to projection.stableId)),
                )
                return@forEach
            }
            // A row matched by stable id wins over rows found through shared raw events, so
            // re-running the same projection updates it in place.
            val current = existingByStableId
                ?: overlappingExisting.firstOrNull { !it.transaction.manualOverride }
            // A manually overridden row found by stable id is skipped without logging, unlike the
            // overlap case above.
            if (current?.transaction?.manualOverride == true) return@forEach
            // id 0L and a fresh createdAt apply only when nothing is being replaced; an update
            // keeps the old id and createdAt.
            val entity = TransactionEntity(
                id = current?.transaction?.id ?: 0L,
                profileId = profile.id,
                counterpartyProfileId = counterpartyProfile?.id,
                categoryId = categoryId,
                amountMinor = projection.amountMinor,
                currency = projection.currency,
                merchant = projection.merchant,
                cardLast4 = projection.cardLast4,
                occurredAt = projection.occurredAt,
                direction = AppRecognitionV4.appDirection(projection.direction),
                type = typeName,
                confidence = projection.confidence,
                isTransferLike = projection.semanticType.contains("TRANSFER"),
                manualOverride = false,
                transferGroupId = projection.stableId.takeIf { projection.semanticType == "INTERNAL_TRANSFER" },
                createdAt = current?.transaction?.createdAt ?: System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis(),
                projectionSource = "V4",
                recognitionV4Id = projection.stableId,
                semanticType = projection.semanticType,
                accountingEffect = projection.accountingEffect,
                reviewRequired = projection.reviewRequired,
                reviewReason = projection.reviewReason,
            )
            // Rules run only in hybrid mode and only on settled projections; review items and
            // internal transfers keep the projected values.
            val finalEntity = if (
                hybrid &&
                !projection.reviewRequired &&
                projection.accountingEffect != "REVIEW_ONLY" &&
                projection.semanticType != "INTERNAL_TRANSFER"
            ) {
                // Rules see just the first source raw event; if it can't be loaded, the projected
                // entity is stored as is.
                val raw = sourceRawIds.firstOrNull()?.let { dao.rawEventById(it)?.toDomain() }
                if (raw != null) {
                    val rules = dao.enabledRules(profile.id)
                    val classified = classificationEngine.apply(
                        TransactionCandidate(
                            profile = profile,
                            amountMinor = projection.amountMinor,
                            currency = projection.currency,
                            merchant = projection.merchant,
                            cardLast4 = projection.cardLast4,
                            occurredAt = projection.occurredAt,
                            direction = entity.direction,
                            type = entity.type,
                            confidence = projection.confidence,
                            isTransferLike = entity.isTransferLike,
                            rawEvent = raw,
                            categoryId = categoryId,
                        ),
                        rules,
                    )
                    entity.copy(
                        categoryId = classified.candidate.categoryId,
                        merchant = classified.candidate.merchant,
                        direction = classified.candidate.direction,
                        type = classified.candidate.type,
                        // The projected accounting effect is kept only while the rules leave the type unchanged.
                        accountingEffect = if (classified.candidate.type != entity.type) null else entity.accountingEffect,
                    ).also {
                        // A null category is logged as "NONE".
                        record(raw.id, null, PipelineStage.CATEGORY_ASSIGNED, it.categoryId ?: "NONE", source = "hybrid", ruleId = classified.matchedRuleId?.toString())
                    }
                } else entity
            } else entity
            // Insert yields the new id; on update the id carried over from current is reused.
            val transactionId = if (current == null) {
                dao.insertTransaction(finalEntity)
            } else {
                dao.updateTransaction(finalEntity)
                finalEntity.id
            }
            sourceRawIds.forEach { rawId ->
                dao.linkSource(TransactionSourceCrossRef(transactionId, rawId))
                record(
                    rawEventId = rawId,
                    transactionId = transactionId,
                    stage = PipelineStage.V4_TRANSACTION_PROJECTED,
                    label = if (current == null) "MATERIALIZED" else "UPDATED",
                    source = "recognition-v4",
                    confidence = projection.confidence,
                    details = JsonSupport.obj(mapOf(
                        "stableId" to projection.stableId,
                        "semanticType" to projection.semanticType,
                        "accountingEffect" to projection.accountingEffect,
                        "reviewRequired" to projection.reviewRequired,
                    )),
                )
            }
            // Other non-manual rows sharing these raw events are duplicates of the row just
            // written and are removed.
            overlappingExisting.forEach { old ->
                if (old.transaction.id != transactionId && !old.transaction.manualOverride) {
                    dao.deleteTransaction(old.transaction.id)
                }
            }
        }
    }

    /**
     * A null provider, or one matching no stored profile, falls back to the given profile.
     */
    private fun materializeRecognitionV4ProfileFor(
        fallback: BankProfile,
        profiles: List<BankProfile>,
        providerId: String?,
    ): BankProfile {
        if (providerId == null) return fallback
        return profiles.firstOrNull { AppRecognitionV4.providerId(it.id) == providerId } ?: fallback
    }

}
