package ru.galvidex.app.data

import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.engine.DeduplicationEngine
import ru.galvidex.app.engine.TransferMatcher
import ru.galvidex.app.recognition.RecognitionFeaturePreferences

class RoomTransactionRepository(
    private val dao: GalviDexDao,
    private val deduplicationEngine: DeduplicationEngine,
    private val transferMatcher: TransferMatcher,
    private val recognitionPreferences: RecognitionFeaturePreferences
) : TransactionRepository {

    // Looks at transactions within 15 minutes of the candidate, runs deduplication and
    // transfer matching, then either merges the candidate into its match or stores it
    // as a new transaction.
    private suspend fun ingestCandidate(candidate: TransactionCandidate) {
        // Window spans 15 minutes each side, 900,000 ms, so a candidate at 12:00 is compared with
        // transactions from 11:45 to 12:15.
        val nearby = toDomains(
            dao.transactionsBetween(
                candidate.occurredAt - 15 * 60_000L,
                candidate.occurredAt + 15 * 60_000L
            )
        )
        val dedup = deduplicationEngine.decide(candidate, nearby)
        record(
            candidate.rawEvent.id,
            dedup.match?.id,
            PipelineStage.DEDUP_SEARCH,
            dedup.action,
            details = decisionDetails(dedup.comparedIds, dedup.matchedFeatures),
            score = dedup.score
        )
        if (dedup.match != null) {
            dao.linkSource(TransactionSourceCrossRef(dedup.match.id, candidate.rawEvent.id))
            val transaction = dao.transactionById(dedup.match.id)
            val current = transaction?.transaction
            // The source stays linked even when fields are left alone, so manual edits are never
            // overwritten by a merge.
            if (current != null && !current.manualOverride) {
                // Existing values win; "uncategorized" counts as no category, and confidence only
                // rises.
                dao.updateTransaction(
                    current.copy(
                        merchant = current.merchant ?: candidate.merchant,
                        cardLast4 = current.cardLast4 ?: candidate.cardLast4,
                        categoryId = current.categoryId?.takeIf { it != "uncategorized" } ?: candidate.categoryId,
                        confidence = maxOf(current.confidence, candidate.confidence),
                        updatedAt = System.currentTimeMillis()
                    )
                )
            }
            record(candidate.rawEvent.id, dedup.match.id, PipelineStage.DEDUP_MATCH, "MERGED", score = dedup.score)
            record(candidate.rawEvent.id, dedup.match.id, PipelineStage.TRANSACTION_MERGED, "SOURCE_LINKED")
            return
        }
        // A candidate with several possible duplicates is stored for review and skips transfer
        // matching.
        if (dedup.action == "AMBIGUOUS_DUPLICATE") {
            val id = dao.insertTransaction(
                toEntity(candidate).copy(
                    status = "REVIEW_ONLY",
                    reviewOnly = true,
                    reviewReason = "Есть несколько подходящих операций. Проверьте возможный дубль"
                )
            )
            dao.linkSource(TransactionSourceCrossRef(id, candidate.rawEvent.id))
            record(candidate.rawEvent.id, id, PipelineStage.V4_REVIEW_REQUIRED, "AMBIGUOUS_DUPLICATE")
            return
        }
        // The nearby list was read before insertion, so the new candidate can never pair with
        // itself.
        val transfer = transferMatcher.decide(
            candidate,
            nearby,
            recognitionPreferences.ownerFullName.value
        )
        record(
            candidate.rawEvent.id,
            transfer.match?.id,
            PipelineStage.TRANSFER_SEARCH,
            transfer.action,
            details = decisionDetails(transfer.comparedIds, transfer.matchedFeatures),
            score = transfer.score
        )
        // Insertion comes first because pairing needs the new transaction's id.
        val id = dao.insertTransaction(toEntity(candidate))
        dao.linkSource(TransactionSourceCrossRef(id, candidate.rawEvent.id))
        record(candidate.rawEvent.id, id, PipelineStage.TRANSACTION_CREATED, "CREATED")
        transfer.match?.let { pair ->
            pairInternal(pair.id, id, manual = false)
            record(
                candidate.rawEvent.id,
                id,
                PipelineStage.TRANSFER_MATCH,
                "PAIRED",
                score = transfer.score
            )
        }
    }
}
