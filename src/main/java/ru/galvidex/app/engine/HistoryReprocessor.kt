/*
 * Rebuilds stored transactions from their saved source messages using the current bank catalog,
 * bindings and classification rules. Each row not protected by a manual edit is re-identified
 * message by message. It is then either replayed through the V4 recognizer or reparsed with the
 * parser registry, categorized, and returned as a copy of its entity. A second pass pairs
 * unprotected transfer-like expense and income rows from different banks into internal transfers
 * when the match is mutual and unique. Catalog bindings learned along the way are kept only when
 * each source points to one profile, and everything comes back in a Plan; the input rows are not
 * modified.
 */
package ru.galvidex.app.engine

import com.galvidex.recognition.transfer.OwnerNameEvidence
import kotlin.math.abs
import ru.galvidex.app.capture.BankRegistry
import ru.galvidex.app.data.BankSourceBindingEntity
import ru.galvidex.app.data.ClassificationRuleEntity
import ru.galvidex.app.data.NotificationPayloadEntity
import ru.galvidex.app.data.TransactionEntity
import ru.galvidex.app.data.TransactionWithSources
import ru.galvidex.app.data.toDomain
import ru.galvidex.app.domain.BankIdentification
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BindingOrigin
import ru.galvidex.app.domain.BuiltInBanks
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.IdentificationMethod
import ru.galvidex.app.domain.NotificationSnapshot
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.domain.TransactionType
import ru.galvidex.app.parser.ParserRegistry
import ru.galvidex.app.parser.defaultParserRegistry
import ru.galvidex.app.recognition.AppRecognitionV4
import ru.galvidex.app.recognition.HybridRecognitionPolicy

/**
 * Пересчитывает сохранённую историю операций по исходным сообщениям с текущими правилами.
 *
 * Операции с ручными правками не затрагиваются; неоднозначные результаты помечаются
 * для проверки.
 */
class HistoryReprocessor(
    private val banks: BankRegistry,
    private val parser: ParserRegistry = defaultParserRegistry(),
    private val categories: ClassificationEngine = ClassificationEngine(),
    private val ownerFullName: String = "",
) {
    /**
     * Result of one pass: transactions are in the same order as the input rows, manual counts
     * every protected id including whole transfer groups, partial counts rows without sources, and
     * review excludes protected rows.
     */
    data class Plan(
        val transactions: List<TransactionEntity>,
        val bindings: List<BankSourceBindingEntity>,
        val updated: Int,
        val manual: Int,
        val partial: Int,
        val review: Int,
    )

    /**
     * The rows list order matters, because the updated count zips the results back against it; now
     * stamps every changed row, and a source without an entry in payloads gets no notification
     * snapshot.
     */
    fun plan(
        rows: List<TransactionWithSources>,
        profiles: List<BankProfile>,
        bindings: List<BankSourceBindingEntity>,
        rules: List<ClassificationRuleEntity>,
        now: Long,
        payloads: Map<Long, NotificationPayloadEntity> = emptyMap(),
    ): Plan {
        /**
         * Catalog profiles come first, so a custom profile with the same id replaces the catalog
         * one because associateBy keeps the last value.
         */
        val allProfiles = (banks.catalogProfiles() + profiles).associateBy { it.id }
        /**
         * Keys are lowercased here and the lookup below also trims the event identifier; if two
         * bindings share a key, the later one wins.
         */
        val bindingIndex = bindings.associateBy { it.sourceType to it.sourceKey.lowercase() }
        val identifiedBindings = mutableListOf<BankSourceBindingEntity>()
        // Группа перевода защищается целиком, если в ней есть ручная правка или операция
        // без исходных сообщений.
        val protectedByGroup = rows.filter {
            // Example: in group g, one manual row and one ordinary row makes both protected by the
            // next filter; a row without sources and without a group protects nothing and later
            // takes the partial path.
            it.transaction.manualOverride || it.sources.isEmpty()
        }.mapNotNull { it.transaction.transferGroupId }.toSet()
        val protectedTxIds = rows.filter {
            it.transaction.manualOverride || it.transaction.transferGroupId in protectedByGroup
        }.map { it.transaction.id }.toSet()
        var partial = 0
        val candidates = rows.map { row ->
            val tx = row.transaction
            // Protected rows are returned as the same entity, so they never count as updated or as
            // review.
            if (tx.id in protectedTxIds) return@map tx
            val oldProfile = allProfiles[tx.bankProfileId] ?: BuiltInBanks.UNKNOWN
            // Sorting by receive time, then id, fixes the order in which messages are parsed,
            // which one wins confidence ties, and which one V4 uses as the raw event.
            val sourceIdentified = row.sources.sortedWith(compareBy({ it.receivedAt }, { it.id })).map { record ->
                val event = record.toDomain()
                // Push events are bound by package name; every other source is bound by SMS
                // sender.
                val type = if (event.source == EventSource.PUSH) BankSourceType.PACKAGE else BankSourceType.SMS_SENDER
                val rule = bindingIndex[type to event.sourceIdentifier.trim().lowercase()]
                // Only a user-origin binding is passed to identify as a forced profile; catalog
                // bindings are only used to avoid overwriting user ones.
                val user = rule?.takeIf { it.origin == BindingOrigin.USER }?.let { allProfiles[it.bankProfileId] }
                val payload = payloads[event.id]
                // The snapshot is rebuilt only from the stored payload fields; fields it does not
                // keep are left null or empty.
                val snapshot = payload?.let {
                    NotificationSnapshot(
                        packageName = event.sourceIdentifier,
                        notificationId = it.notificationId,
                        tag = it.tag,
                        channelId = it.channelId,
                        title = event.title,
                        text = event.body,
                        bigText = null,
                        subText = it.subText,
                        summaryText = it.summaryText,
                        infoText = null,
                        textLines = emptyList(),
                        messages = emptyList(),
                        historicMessages = emptyList(),
                        ticker = null,
                        vendorTextExtras = emptyMap(),
                        category = it.category,
                        isOngoing = it.isOngoing,
                        postedAt = event.receivedAt,
                    )
                }
                val id = banks.identify(ExtractedRawEvent(
                    event.source,
                    event.sourceIdentifier,
                    event.title,
                    event.body,
                    event.receivedAt,
                    snapshot,
                ), user)
                // When identification fails but the row already had a bank whose id does not start
                // with "unknown", that bank is kept; the method stays NONE, so no binding is
                // learned from it.
                val fallback = if (
                    id.method == IdentificationMethod.NONE && !oldProfile.id.startsWith("unknown")
                ) {
                    id.copy(profile = oldProfile)
                } else id
                // A source the user has bound is never given a catalog binding here.
                if (fallback.method != IdentificationMethod.NONE && rule?.origin != BindingOrigin.USER) {
                    identifiedBindings += BankSourceBindingEntity(
                        type,
                        event.sourceIdentifier.trim().lowercase(),
                        fallback.profile.id,
                        BindingOrigin.CATALOG,
                    )
                }
                event to fallback
            }
            // Only unprotected rows reach this point, so a row with no sources here also has no
            // transfer group.
            if (sourceIdentified.isEmpty()) {
                // Исходных сообщений нет: обновляются только банк и, по возможности, категория;
                // запись требует проверки.
                partial++
                val fallbackProfile = if (oldProfile.isCustomName) {
                    oldProfile
                } else {
                    // A non-custom profile is looked up again by its default name with an empty
                    // package; an "unknown" result keeps the old profile.
                    val catalogProfile = banks.bankForApp("", oldProfile.defaultName)
                    if (catalogProfile.id.startsWith("unknown")) oldProfile else catalogProfile
                }
                return@map tx.copy(bankProfileId = fallbackProfile.id).withFallbackCategory(
                    fallbackProfile, rules, now,
                )
            }
            // At least one entry exists here; if the messages name several banks, the old bank is
            // used and the non-V4 path below sends the row to review.
            val identifiedProfiles = sourceIdentified.map { it.second.profile }.distinctBy { it.id }
            val bankProfile = identifiedProfiles.singleOrNull() ?: oldProfile
            // V4 rows skip the parser path and its contradiction check; replayV4 reconciles them
            // instead.
            if (tx.recognitionEngine == "V4") {
                return@map replayV4(
                    tx,
                    sourceIdentified,
                    bankProfile,
                    allProfiles.values.toList(),
                    rules,
                    now,
                )
            }
            val reparsed = sourceIdentified.map { (event, identification) ->
                parser.parse(event, identification)
            }
            // Ignored and other non-matched results are dropped, so only recognized operations
            // compete.
            val matches = reparsed.filterIsInstance<ParseResult.Matched>().map { it.candidate }
            val semantic = matches.map {
                // Merchant, card and confidence are left out of the fingerprint. Example: a push
                // and an SMS both saying 500 RUB OUT, with different merchants, do not conflict.
                listOf(it.amountMinor, it.currency, it.direction, it.type, it.bankProfile.id, it.isTransferLike)
            }
            // Any two differing matches, or messages pointing to different banks, make the row
            // ambiguous.
            if (semantic.distinct().size > 1 || identifiedProfiles.size > 1) {
                return@map tx.needsReview(
                    "Исходные сообщения противоречат друг другу",
                    now,
                )
            }
            // Highest confidence wins, and a tie goes to a candidate with a merchant; on a full
            // tie, maxWithOrNull keeps the earlier message.
            val base = matches.maxWithOrNull(
                compareBy<TransactionCandidate> { it.confidence }
                    .thenBy { !it.merchant.isNullOrBlank() },
            ) ?: run {
                // Ни одно сообщение не распознано как операция.
                val ignored = reparsed.all { it is ParseResult.Ignored }
                return@map tx.copy(bankProfileId = bankProfile.id).needsReview(
                    if (ignored) {
                        "После обновления: служебное сообщение, реклама или код; исключено из итогов"
                    } else {
                        "После обновления не удалось однозначно распознать операцию"
                    },
                    now,
                )
            }
            // Rules of the new bank apply, plus rules of the previous bank moved onto it when the
            // bank changed.
            val categorized = categories.apply(base, rulesFor(rules, bankProfile.id, tx.bankProfileId)).candidate
            // The transfer group and V4 fields are reset so that the pairing pass below decides
            // grouping afresh.
            tx.copy(
                bankProfileId = categorized.bankProfile.id,
                counterpartyBankProfileId = null,
                categoryId = categorized.categoryId,
                amountMinor = categorized.amountMinor,
                currency = categorized.currency,
                merchant = categorized.merchant,
                cardLast4 = categorized.cardLast4,
                direction = categorized.direction,
                type = categorized.type,
                confidence = categorized.confidence,
                isTransferLike = categorized.isTransferLike,
                transferGroupId = null,
                updatedAt = now,
                recognitionV4Id = null,
                semanticType = null,
                accountingEffect = null,
                reviewRequired = false,
                reviewReason = null,
            )
        }.toMutableList()
        // Кандидаты на внутренний перевод между банками по сумме, валюте и времени.
        val eligible = candidates.filter {
            // Only settled, unprotected, parser-path expense or income rows with an amount and no
            // group can be paired; review rows are excluded because needsReview clears
            // isTransferLike and the review flag is checked too.
            it.id !in protectedTxIds &&
                !it.reviewRequired &&
                it.recognitionEngine != "V4" &&
                it.isTransferLike &&
                it.amountMinor != null &&
                it.transferGroupId == null &&
                it.type in setOf(TransactionType.EXPENSE, TransactionType.INCOME)
        }
        /**
         * Sources are mapped for every row, not only eligible ones, and looked up by id for the
         * owner-name check.
         */
        val sourceById = rows.associate { row ->
            row.transaction.id to row.sources.map { it.toDomain() }
        }
        // Совпадение имени владельца по исходным сообщениям операции.
        val ownerById = eligible.associate {
            // Owner-name evidence is computed per row from its own messages and direction; a
            // DIFFERENT result blocks pairing below.
            it.id to TransferMatcher.ownerEvidence(
                ownerFullName,
                sourceById[it.id].orEmpty(),
                it.direction,
            )
        }
        /**
         * getValue cannot fail because each row sits in its own amount and currency group.
         * Partners must be in another bank, have the opposite direction, lie within 15 minutes,
         * and neither row may have DIFFERENT owner evidence.
         */
        val transferCounterparts = eligible.associate { tx ->
            tx.id to eligible
                .groupBy { it.amountMinor to it.currency }
                .getValue(tx.amountMinor to tx.currency)
                .filter {
                    tx.id != it.id && tx.bankProfileId != it.bankProfileId &&
                        tx.amountMinor == it.amountMinor && tx.currency == it.currency &&
                        opposite(tx.direction, it.direction) &&
                        // Не дальше 15 минут друг от друга.
                        abs(tx.occurredAt - it.occurredAt) <= 900_000L &&
                        ownerById[tx.id] != OwnerNameEvidence.DIFFERENT &&
                        ownerById[it.id] != OwnerNameEvidence.DIFFERENT
                }
                .map { it.id }
        }
        /**
         * Positions let paired rows be replaced in place, keeping the list aligned with rows.
         */
        val indexById = candidates.withIndex().associate { it.value.id to it.index }
        for (tx in eligible) {
            // Rows with zero or several possible partners stay unpaired.
            val other = transferCounterparts[tx.id]?.singleOrNull() ?: continue
            // Пара связывается только при взаимном однозначном сопоставлении.
            val reciprocal = transferCounterparts[other]?.singleOrNull() == tx.id
            // Example: row 3 sees only 7 and row 7 sees only 3, so the pair is written once when
            // tx is 3, as group "history-3-7", and skipped when tx is 7.
            if (!reciprocal || tx.id > other) continue
            // Because matches are mutual and unique, no earlier pair has replaced this counterpart
            // yet.
            val counterpart = candidates[indexById.getValue(other)]
            val group = "history-${tx.id}-$other"
            candidates[indexById.getValue(tx.id)] = tx.copy(
                counterpartyBankProfileId = counterpart.bankProfileId,
                type = TransactionType.INTERNAL_TRANSFER,
                transferGroupId = group,
                updatedAt = now,
            )
            candidates[indexById.getValue(other)] = counterpart.copy(
                counterpartyBankProfileId = tx.bankProfileId,
                type = TransactionType.INTERNAL_TRANSFER,
                transferGroupId = group,
                updatedAt = now,
            )
        }
        /**
         * Example: sender X identified as bank A in two rows gives one binding, but A in one row
         * and B in another gives none.
         */
        val safeBindings = identifiedBindings
            .groupBy { it.sourceType to it.sourceKey }
            .values
            .mapNotNull { it.distinctBy(BankSourceBindingEntity::bankProfileId).singleOrNull() }
        /**
         * A row counts as updated when its result is not equal to the stored entity.
         */
        return Plan(
            transactions = candidates,
            bindings = safeBindings,
            updated = candidates.zip(rows).count { it.first != it.second.transaction },
            manual = protectedTxIds.size,
            partial = partial,
            review = candidates.count { it.reviewRequired && it.id !in protectedTxIds },
        )
    }

    /**
     * Правила нового банка, а при смене банка ещё и правила прежнего банка, перенесённые на новый.
     */
    private fun rulesFor(
        rules: List<ClassificationRuleEntity>,
        bank: String,
        oldBank: String,
    ): List<ClassificationRuleEntity> =
        rules.filter { it.bankProfileId == bank } +
            rules.filter { it.bankProfileId == oldBank && oldBank != bank }.map { it.copy(bankProfileId = bank) }

    /**
     * The amount, currency and direction are kept, but the row loses its category, group and
     * transfer flag, so it cannot be paired; REVIEW_ONLY marks its accounting effect.
     */
    private fun TransactionEntity.needsReview(reason: String, now: Long): TransactionEntity = copy(
        categoryId = null,
        counterpartyBankProfileId = null,
        transferGroupId = null,
        type = TransactionType.UNKNOWN,
        isTransferLike = false,
        updatedAt = now,
        accountingEffect = "REVIEW_ONLY",
        reviewRequired = true,
        reviewReason = reason,
    )

    /**
     * Повторно распознаёт операцию V4 по исходным сообщениям и сверяет результат с разбором
     * парсерами.
     */
    private fun replayV4(
        tx: TransactionEntity,
        sourceIdentified: List<Pair<RawEvent, BankIdentification>>,
        fallbackProfile: BankProfile,
        profiles: List<BankProfile>,
        rules: List<ClassificationRuleEntity>,
        now: Long,
    ): TransactionEntity {
        // A new runner is created per row, so no recognition state carries over between rows.
        val runner = AppRecognitionV4()
        // Each message gets the provider hint of the bank it was identified as.
        val envelopes = sourceIdentified.map { (event, id) ->
            AppRecognitionV4.envelope(
                raw = event,
                knownProviderHint = AppRecognitionV4.providerId(id.profile.id),
                sourceAllowed = true,
            )
        }
        // Распознавание завершается через 16 минут после последнего сообщения.
        val end = sourceIdentified.maxOf { it.first.receivedAt } + 960_000L
        // Recognition runs over all messages together, allowing only the providers identified for
        // this row.
        val projections = runner.run(
            envelopes,
            end,
            sourceIdentified.map { AppRecognitionV4.providerId(it.second.profile.id) }.toSet(),
            ownerFullName,
        ).projections
        // Zero or several projections mean the messages did not form one operation.
        val original = projections.singleOrNull()
            ?: return tx.needsReview(
                "После обновления требуется проверка составной операции",
                now,
            )
        // The V4 projection is reconciled against parser results for the same messages in the same
        // order.
        val projection = HybridRecognitionPolicy.reconcileResults(
            original,
            sourceIdentified.map { (event, id) -> parser.parse(event, id) },
        )
        if (projection.reviewRequired || projection.accountingEffect == "REVIEW_ONLY") {
            return tx.needsReview(
                projection.reviewReason ?: "После обновления требуется проверка операции",
                now,
            )
        }
        // The provider is mapped back by comparing providerId for each known profile; with no
        // provider or no match, the single identified bank or the old bank is used.
        val projectedBank = projection.provider?.let { provider ->
            profiles.firstOrNull { AppRecognitionV4.providerId(it.id) == provider }
        } ?: fallbackProfile
        // The stored occurrence time is kept, and the earliest source is used as the raw event.
        val candidate = TransactionCandidate(
            bankProfile = projectedBank,
            type = AppRecognitionV4.appType(projection.semanticType),
            direction = AppRecognitionV4.appDirection(projection.direction),
            amountMinor = projection.amountMinor,
            currency = projection.currency,
            merchant = projection.merchant,
            cardLast4 = projection.cardLast4,
            occurredAt = tx.occurredAt,
            confidence = projection.confidence,
            isTransferLike = projection.semanticType.contains("TRANSFER"),
            rawEvent = sourceIdentified.first().first,
        )
        val categorized = categories.apply(
            candidate,
            rulesFor(rules, projectedBank.id, tx.bankProfileId),
        ).candidate
        // An unmatched counterparty provider leaves the counterparty bank empty.
        val counterpart = projection.counterpartyProvider?.let { provider ->
            profiles.firstOrNull { AppRecognitionV4.providerId(it.id) == provider }
        }
        return tx.copy(
            bankProfileId = projectedBank.id,
            counterpartyBankProfileId = counterpart?.id,
            categoryId = categorized.categoryId,
            amountMinor = categorized.amountMinor,
            currency = categorized.currency,
            merchant = categorized.merchant,
            cardLast4 = categorized.cardLast4,
            direction = categorized.direction,
            type = categorized.type,
            confidence = categorized.confidence,
            isTransferLike = categorized.isTransferLike,
            transferGroupId = if (categorized.type == TransactionType.INTERNAL_TRANSFER) {
                // Only an internal transfer reuses the stored V4 id as its group; other types get
                // no group.
                tx.recognitionV4Id
            } else null,
            updatedAt = now,
            semanticType = projection.semanticType,
            accountingEffect = projection.accountingEffect.takeIf {
                // The V4 accounting effect is kept only if categorization left the type V4 gave;
                // for example, a rule that overrides the type clears it.
                categorized.type == AppRecognitionV4.appType(projection.semanticType)
            },
            reviewRequired = projection.reviewRequired,
            reviewReason = projection.reviewReason,
        )
    }

    /**
     * Пересчёт операции без исходных сообщений: категория подбирается по сохранённым признакам,
     * а запись помечается для проверки.
     */
    private fun TransactionEntity.withFallbackCategory(
        profile: BankProfile,
        rules: List<ClassificationRuleEntity>,
        now: Long,
    ): TransactionEntity {
        // Without an amount nothing is classified, and the existing category is kept.
        val category = amountMinor?.let { amount ->
            val categoryCandidate = TransactionCandidate(
                profile, amount, currency, merchant, cardLast4, occurredAt, direction, type,
                confidence, isTransferLike,
                RawEvent(
                    source = EventSource.PUSH,
                    sourceIdentifier = "",
                    title = null,
                    body = "",
                    receivedAt = occurredAt,
                    stableHash = "",
                ),
            )
            // Подходят только правила по организации для этого банка с совместимым типом операции.
            val rulesAfterFallback = rules.filter {
                // Only merchant rules for this bank apply, and only those without a type override
                // or whose override equals the stored type.
                it.bankProfileId == profile.id &&
                    it.matchKind == RuleMatchKind.MERCHANT &&
                    (it.typeOverride == null || it.typeOverride == type)
            }
            categories.apply(categoryCandidate, rulesAfterFallback).candidate.categoryId
        }
        // A result of "uncategorized" never overwrites an existing category.
        return copy(
            categoryId = category?.takeIf { it != "uncategorized" } ?: categoryId,
            updatedAt = now,
            reviewRequired = true,
            reviewReason = "Исходное уведомление удалено; обновлены только доступные признаки",
        )
    }

    /**
     * Only an OUT and IN pair, in either order, counts as opposite; any other pair of directions
     * returns false.
     */
    private fun opposite(a: Direction, b: Direction): Boolean =
        (a == Direction.OUT && b == Direction.IN) || (a == Direction.IN && b == Direction.OUT)
}
