package ru.galvidex.app.data

import java.security.MessageDigest
import ru.galvidex.app.diagnostics.DiagnosticRecorder
import ru.galvidex.app.diagnostics.JsonSupport
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionCandidate

class RoomTransactionRepository(
    private val diagnosticRecorder: DiagnosticRecorder,
    internal val dao: GalviDexDao
) : TransactionRepository {

    private suspend fun List<TransactionWithSources>.toDomains(): List<TrackedTransaction> {
        // Profiles and categories are read once per list and looked up by id, not queried per
        // transaction.
        val profiles = dao.observeBankProfilesSnapshot().associate { it.id to it.toDomain() }
        val categories = dao.observeCategoriesSnapshot().associate { it.id to it.toDomain() }
        return map { item -> item.toDomain(profiles, categories) }
    }

    private suspend fun record(
        rawId: Long?,
        transactionId: Long?,
        stage: PipelineStage,
        outcome: String,
        reasonCode: String? = null,
        adapterId: String? = null,
        ruleId: String? = null,
        confidence: Double? = null,
        details: String = "{}"
    ) {
        // Arguments are passed by position, so their order must match the recorder's parameters.
        diagnosticRecorder.record(
            rawId,
            transactionId,
            stage,
            outcome,
            reasonCode,
            adapterId,
            ruleId,
            confidence,
            details
        )
    }

    private fun decisionDetails(ids: List<Long>, features: List<String>): String = JsonSupport.obj(
        mapOf(
            "comparedTransactionIds" to ids,
            "matchedFeatures" to features
        )
    )

    private fun candidateDetails(candidate: TransactionCandidate): String = JsonSupport.obj(
        mapOf(
            "bankProfileId" to candidate.bankProfile.id,
            "amountMinor" to candidate.amountMinor,
            "currency" to candidate.currency,
            "direction" to candidate.direction.name,
            "type" to candidate.type.name,
            "merchant" to candidate.merchant,
            "cardLast4" to candidate.cardLast4,
            "categoryId" to candidate.categoryId,
            "isTransferLike" to candidate.isTransferLike
        )
    )

    private fun RawEvent.toEntity() = RawEventEntity(
        0L,
        source,
        sourceIdentifier,
        title,
        body,
        receivedAt,
        stableHash
    )

    private fun TransactionCandidate.toEntity() = TransactionEntity(
        bankProfileId = bankProfile.id,
        categoryId = categoryId,
        amountMinor = amountMinor,
        currency = currency,
        merchant = merchant,
        cardLast4 = cardLast4,
        occurredAt = occurredAt,
        direction = direction,
        type = type,
        confidence = confidence,
        isTransferLike = isTransferLike
    )

    // Hex-encoded SHA-256 of the event's normalized fields joined with "|".
    private fun stableHash(event: ExtractedRawEvent): String {
        // Fields are normalized before hashing, so an identifier differing only in letter case, or
        // text differing only in surrounding whitespace, gives the same hash. A null title counts
        // as empty.
        val material = listOf(event.source.name, event.sourceIdentifier.lowercase(), event.title.orEmpty().trim(), event.canonicalText.trim(), event.receivedAt.toString())
            .joinToString("|")
        // Kotlin's toByteArray encodes as UTF-8. The 32-byte digest becomes 64 lowercase hex
        // characters, two per byte.
        return MessageDigest.getInstance("SHA-256")
            .digest(material.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * True only for one OUT and one IN, in either order. Two equal directions give false.
     */
    private fun opposite(left: Direction, right: Direction): Boolean =
        (left == Direction.OUT && right == Direction.IN) || (left == Direction.IN && right == Direction.OUT)
}
