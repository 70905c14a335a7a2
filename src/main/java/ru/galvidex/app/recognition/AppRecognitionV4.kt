/*
 * Runs one window of captured financial envelopes through the v4 recognition pipeline and turns
 * its result into entity objects for observations, transactions and reviews. envelope() builds
 * inputs whose rawEventId ends in the numeric raw event id, and run() parses that tail back to
 * link each transaction and review to the raw events behind its evidence. Diagnostics the pipeline
 * emits are gathered into a list returned with the result. The companion's other helpers translate
 * profile ids, semantic types and directions from the pipeline's strings into app values.
 */
package ru.galvidex.app.recognition

import com.galvidex.recognition.integration.CapturedFinancialEnvelope
import com.galvidex.recognition.integration.IntegrationDiagnosticEvent
import com.galvidex.recognition.integration.RecognitionDiagnosticSink
import com.galvidex.recognition.integration.RecognitionV4Pipeline
import com.galvidex.recognition.learning.FingerprintInput
import com.galvidex.recognition.learning.RecognitionFailureReason
import com.galvidex.recognition.learning.StructuralFingerprintGenerator
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.source.SourceTransport
import com.galvidex.recognition.transaction.FinalTransaction
import java.math.RoundingMode
import java.security.MessageDigest
import ru.galvidex.app.data.RecognitionObservationEntity
import ru.galvidex.app.data.RecognitionReviewEntity
import ru.galvidex.app.data.RecognitionV4ProjectionEntity
import ru.galvidex.app.diagnostics.JsonSupport
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TransactionType

class AppRecognitionV4 {
    /**
     * A new pipeline and diagnostics list are built on each call; the returned run bundles the raw
     * result, diagnostics, the three entity lists and the transaction-to-raw-id map.
     */
    fun run(
        events: List<CapturedFinancialEnvelope>,
        nowEpochMillis: Long,
        ownedProviderIds: Set<String>,
        ownerFullName: String = ""
    ): AppRecognitionV4Run {
        // The sink lambda below appends every diagnostic event here as the pipeline reports it.
        val diagnostics = mutableListOf<IntegrationDiagnosticEvent>()
        val pipeline = RecognitionV4Pipeline(
            diagnostics = RecognitionDiagnosticSink { diagnostics += it },
            ownerFullName = ownerFullName
        )
        val result = pipeline.processWindow(
            events = events,
            nowEpochMillis = nowEpochMillis,
            ownedProviderIds = ownedProviderIds
        )
        // Observations listed as open are flagged isOpen in their entities.
        val openObservationIds = result.openObservations.mapTo(mutableSetOf()) { it.observationId }
        // Observations whose rawEventId is null or lacks a numeric tail map to null; if two share
        // an observation id, associate keeps the last.
        val rawIdByObservationId = result.observations.associate { it.observationId to it.rawEventId.toRawId() }
        // For example, evidence observations with raw ids 7, 3 and 7 give [3, 7]; evidence ids
        // missing from the map or mapped to null are dropped.
        val evidenceRawIds = result.transactions.associate { transaction ->
            transaction.transactionId to transaction.evidenceObservationIds
                .mapNotNull { rawIdByObservationId[it] }
                .distinct()
                .sorted()
        }
        // Wall-clock time, not nowEpochMillis, stamps updatedAt, and every projection entity from
        // this run shares the one value.
        val createdAt = System.currentTimeMillis()
        // A review reuses the evidence ids of its proposed transaction; with no proposed
        // transaction, or one absent from this result, it gets an empty array, and without an
        // occurrence time it takes nowEpochMillis.
        return AppRecognitionV4Run(
            result,
            diagnostics,
            result.observations.map { it.toEntity(it.observationId in openObservationIds) },
            result.transactions.map { transaction ->
                transaction.toEntity(evidenceRawIds[transaction.transactionId].orEmpty(), createdAt)
            },
            result.reviews.map { review ->
                RecognitionReviewEntity(
                    reviewId = review.reviewId,
                    stableTransactionId = review.proposedTransactionId,
                    rawEventIdsJson = JsonSupport.arrayValues(
                        review.proposedTransactionId?.let { evidenceRawIds[it].orEmpty() }.orEmpty()
                    ),
                    reason = review.reason,
                    occurredAt = review.occurredAtEpochMillis ?: nowEpochMillis
                )
            },
            evidenceRawIds
        )
    }

    companion object {
        /**
         * rawEventId is "<source name>:<raw id>". Any source other than PUSH is sent as SMS
         * transport; package and sender are each filled only for their own source.
         */
        fun envelope(
            raw: RawEvent,
            knownProviderHint: String?,
            sourceAllowed: Boolean
        ): CapturedFinancialEnvelope = CapturedFinancialEnvelope(
            rawEventId = "${raw.source.name}:${raw.id}",
            occurredAtEpochMillis = raw.receivedAt,
            transport = if (raw.source == EventSource.PUSH) SourceTransport.PUSH else SourceTransport.SMS,
            rawText = raw.body,
            packageName = raw.sourceIdentifier.takeIf { raw.source == EventSource.PUSH },
            sender = raw.sourceIdentifier.takeIf { raw.source == EventSource.SMS },
            title = raw.title,
            sourceAllowed = sourceAllowed,
            knownProviderHint = knownProviderHint
        )

        /**
         * Known profile ids map case-insensitively to fixed provider ids, e.g. "Ozon" gives
         * "OZON_BANK"; any other id is uppercased with hyphens turned to underscores, so "my-bank"
         * gives "MY_BANK".
         */
        fun providerId(profileId: String): String = when (profileId.lowercase()) {
            "sber" -> "SBER"
            "tbank" -> "TBANK"
            "alfa" -> "ALFA"
            "vtb" -> "VTB"
            "bspb" -> "BSPB"
            "gazprombank" -> "GAZPROMBANK"
            "ozon" -> "OZON_BANK"
            "yandex" -> "YANDEX_FINANCE"
            "wildberries" -> "WB_BANK"
            else -> profileId.uppercase().replace('-', '_')
        }

        /**
         * Matching is case-sensitive: three incoming kinds fold into INCOME, and any string not
         * listed here, including unexpected ones, counts as EXPENSE.
         */
        fun appType(semanticType: String): TransactionType = when (semanticType) {
            "INTERNAL_TRANSFER" -> TransactionType.INTERNAL_TRANSFER
            "CREDIT_PAYMENT" -> TransactionType.CREDIT_PAYMENT
            "INCOMING_TRANSFER", "CASH_DEPOSIT", "INCOME" -> TransactionType.INCOME
            "UNKNOWN" -> TransactionType.UNKNOWN
            else -> TransactionType.EXPENSE
        }

        /**
         * Only the exact uppercase strings "OUTFLOW" and "INFLOW" give a direction; everything
         * else is UNKNOWN.
         */
        fun appDirection(direction: String): Direction = when (direction) {
            "OUTFLOW" -> Direction.OUT
            "INFLOW" -> Direction.IN
            else -> Direction.UNKNOWN
        }

        /**
         * Takes the numeric tail after the last colon, e.g. "SMS:42" gives 42, matching
         * rawEventId from envelope; null or a non-numeric tail gives null.
         */
        private fun String?.toRawId(): Long? = this?.substringAfterLast(':')?.toLongOrNull()
    }
}

/**
 * The failure reason computed here feeds only the fingerprint input and is not stored in the
 * entity itself.
 */
private fun FinancialObservation.toEntity(open: Boolean): RecognitionObservationEntity {
    // Cases are checked in order, so a NEEDS_REVIEW status gives LOW_CONFIDENCE even when the
    // amount is also missing.
    val failure = when {
        status.name == "NEEDS_REVIEW" -> RecognitionFailureReason.LOW_CONFIDENCE
        // A missing amount is reported only for observations that could otherwise create a
        // candidate; all remaining cases fall to OTHER.
        primaryAmount == null && canCreateTransactionCandidate -> RecognitionFailureReason.NO_PRIMARY_AMOUNT
        else -> RecognitionFailureReason.OTHER
    }
    // runCatching swallows any generator exception, so entity creation never fails here; an
    // exception and a null result both reach the fallback, whose 12 digest bytes give "fp_" plus
    // 24 hex characters.
    val fingerprint = runCatching {
        StructuralFingerprintGenerator.generate(
            FingerprintInput(
                parserVersion = "recognition-v4",
                structuralSeed = fingerprintSeed,
                failureReason = failure,
                confidence = observationConfidence,
                providerHint = source.financialProviderHint,
                transport = source.transport.name,
                sourceSubsystem = source.subsystem.name
            )
        )
    }.getOrNull()?.fingerprint
        // Fallback: hash of the fingerprint seed when the structural generator gives nothing
        ?: MessageDigest.getInstance("SHA-256").digest(fingerprintSeed.toByteArray(Charsets.UTF_8))
            .take(12).joinToString("") { byte -> "%02x".format(byte) }.let { "fp_$it" }
    // rawEventId is cut to its numeric tail exactly as toRawId does, so an id without one is
    // stored as null.
    return RecognitionObservationEntity(
        observationId = observationId,
        rawEventId = rawEventId?.substringAfterLast(':')?.toLongOrNull(),
        occurredAt = occurredAtEpochMillis,
        transport = source.transport.name,
        provider = source.financialProviderHint,
        intent = intent.name,
        status = status.name,
        direction = direction.name,
        confidence = observationConfidence,
        canCreateCandidate = canCreateTransactionCandidate,
        requiresTemporalAssembly = requiresTemporalAssembly,
        isOpen = open,
        structuralFingerprint = fingerprint
    )
}

/**
 * amountMinor moves the decimal point two places and rounds half up, e.g. 12.345 becomes 1234.5
 * and then 1235; longValueExact throws if the result does not fit in a Long.
 */
private fun FinalTransaction.toEntity(
    rawIds: List<Long>,
    updatedAt: Long
): RecognitionV4ProjectionEntity = RecognitionV4ProjectionEntity(
    stableId = transactionId,
    amountMinor = amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact(),
    currency = currency.name,
    semanticType = type.name,
    direction = direction.name,
    accountingEffect = accountingEffect.name,
    provider = provider,
    counterpartyProvider = counterpartyProvider,
    merchant = merchantNormalized,
    cardLast4 = cardLast4,
    occurredAt = occurredAtEpochMillis,
    confidence = confidence,
    reviewRequired = reviewRequired,
    reviewReason = reviewReason,
    rawEventIdsJson = JsonSupport.arrayValues(rawIds),
    updatedAt = updatedAt
)
