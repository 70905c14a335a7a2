/*
 * Converts between Room entity rows and domain models in both directions, with one extension
 * function per conversion. Most are field-for-field copies. The transaction mapper instead
 * resolves foreign ids into domain objects through lookup maps the caller supplies, and converts
 * each attached source row on the way. Some mappers pass arguments by position, so they rely on
 * the domain constructors keeping their parameter order.
 */
package ru.galvidex.app.data

import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankSourceBinding
import ru.galvidex.app.domain.ClassificationRule
import ru.galvidex.app.domain.CorrectionExample
import ru.galvidex.app.domain.DiagnosticSession
import ru.galvidex.app.domain.ExpenseCategory
import ru.galvidex.app.domain.FingerprintStat
import ru.galvidex.app.domain.PipelineEvent
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TrackedTransaction

/**
 * Arguments are positional, so several String fields rely on RawEvent's constructor order;
 * swapping two same-typed parameters there would still compile but mislabel the data.
 */
fun RawEventEntity.toDomain(): RawEvent = RawEvent(id, source, sourceIdentifier, title, body, receivedAt, stableHash)

fun BankProfileEntity.toDomain(): BankProfile = BankProfile(id, displayName, defaultName, adapterKey, isCustomName, pushSupport, smsSupport)

/**
 * Both createdAt and updatedAt take the same now, so an entity built from an already stored
 * profile carries a fresh createdAt rather than its original one.
 */
fun BankProfile.toEntity(now: Long = System.currentTimeMillis()): BankProfileEntity = BankProfileEntity(
    id = id,
    displayName = displayName,
    defaultName = defaultName,
    adapterKey = adapterKey,
    isCustomName = isCustomName,
    pushSupport = pushSupport,
    smsSupport = smsSupport,
    createdAt = now,
    updatedAt = now
)

/**
 * Positional like the raw event mapper, so the order of BankSourceBinding's constructor parameters
 * must match.
 */
fun BankSourceBindingEntity.toDomain(): BankSourceBinding = BankSourceBinding(sourceType, sourceKey, bankProfileId, origin)

fun CategoryEntity.toDomain(): ExpenseCategory = ExpenseCategory(id, name, colorArgb, iconKey, isSystem, sortOrder)

fun ClassificationRuleEntity.toDomain(): ClassificationRule = ClassificationRule(
    id = id,
    bankProfileId = bankProfileId,
    matchKind = matchKind,
    matchValue = matchValue,
    merchantOverride = merchantOverride,
    typeOverride = typeOverride,
    categoryId = categoryId,
    enabled = enabled,
    createdAt = createdAt,
    updatedAt = updatedAt
)

/**
 * Unlike BankProfile.toEntity, both timestamps are copied as-is, so updatedAt changes only if the
 * domain rule already holds a new value.
 */
fun ClassificationRule.toEntity(): ClassificationRuleEntity = ClassificationRuleEntity(
    id = id,
    bankProfileId = bankProfileId,
    matchKind = matchKind,
    matchValue = matchValue,
    merchantOverride = merchantOverride,
    typeOverride = typeOverride,
    categoryId = categoryId,
    enabled = enabled,
    createdAt = createdAt,
    updatedAt = updatedAt
)

fun FingerprintStatEntity.toDomain(): FingerprintStat = FingerprintStat(
    bankProfileId = bankProfileId,
    source = source,
    fingerprint = fingerprint,
    parserVersion = parserVersion,
    result = result,
    reasonCode = reasonCode,
    count = count,
    confidence = confidence,
    firstSeenAt = firstSeenAt,
    lastSeenAt = lastSeenAt
)

fun CorrectionExampleEntity.toDomain(): CorrectionExample = CorrectionExample(
    id = id,
    transactionId = transactionId,
    bankProfileId = bankProfileId,
    source = source,
    fingerprint = fingerprint,
    reason = reason,
    beforeValue = beforeValue,
    afterValue = afterValue,
    createdAt = createdAt
)

/**
 * Profiles and categories are looked up by id with plain map gets, so the caller must preload
 * every id it wants resolved. For example, if bankProfileId "x" is absent, the result gets a
 * placeholder profile with id "x" and a fixed unknown-bank name, so the transaction still shows. A
 * missing counterparty or category becomes null, the same as a null id.
 */
fun TransactionWithSources.toDomain(
    profiles: Map<String, BankProfile>,
    categories: Map<String, ExpenseCategory>
): TrackedTransaction {
    // Aliases the embedded transaction row so the fields below read from it, while sources stays
    // the attached list.
    val transaction = transaction
    return TrackedTransaction(
        id = transaction.id,
        bankProfile = profiles[transaction.bankProfileId]
            ?: BankProfile(transaction.bankProfileId, "Неизвестный банк"),
        counterpartyBankProfile = transaction.counterpartyBankProfileId?.let(profiles::get),
        amountMinor = transaction.amountMinor,
        currency = transaction.currency,
        merchant = transaction.merchant,
        cardLast4 = transaction.cardLast4,
        occurredAt = transaction.occurredAt,
        direction = transaction.direction,
        type = transaction.type,
        confidence = transaction.confidence,
        isTransferLike = transaction.isTransferLike,
        manualOverride = transaction.manualOverride,
        transferGroupId = transaction.transferGroupId,
        category = transaction.categoryId?.let(categories::get),
        rawSources = sources.map { it.toDomain() },
        recognitionEngine = transaction.recognitionEngine,
        recognitionV4Id = transaction.recognitionV4Id,
        semanticType = transaction.semanticType,
        accountingEffect = transaction.accountingEffect,
        reviewRequired = transaction.reviewRequired,
        reviewReason = transaction.reviewReason
    )
}

/**
 * The stored detailsJson text is handed over as details without being parsed here.
 */
fun PipelineEventEntity.toDomain(): PipelineEvent = PipelineEvent(
    id = id,
    rawEventId = rawEventId,
    transactionId = transactionId,
    occurredAt = occurredAt,
    stage = stage,
    outcome = outcome,
    reasonCode = reasonCode,
    adapterId = adapterId,
    ruleId = ruleId,
    confidence = confidence,
    details = detailsJson
)

fun DiagnosticSessionEntity.toDomain(): DiagnosticSession = DiagnosticSession(id, startedAt, expiresAt, endedAt)
