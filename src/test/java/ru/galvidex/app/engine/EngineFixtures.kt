/*
 * Builders of test domain objects with defaults: a ruble expense at the built-in bank at time 0
 * with confidence 0.9, so each test states only the fields it checks. raw gives every event the
 * source test-source and the hash hash- followed by its id.
 */
package ru.galvidex.app.engine

import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BuiltInBanks
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.domain.TransactionType

/** Test data shared by the engine and domain tests. */
fun raw(body: String, source: EventSource = EventSource.PUSH, at: Long = 0L, id: Long = 1L, title: String? = null) =
    RawEvent(id, source, "test-source", title, body, at, "hash-$id")

/**
 * The candidate's raw event reuses its body, source and time with the default id 1, so its hash is
 * hash-1.
 */
fun candidate(
    body: String,
    merchant: String?,
    bank: BankProfile = BuiltInBanks.TBANK,
    type: TransactionType = TransactionType.EXPENSE,
    direction: Direction = Direction.OUT,
    amount: Long = 50_000L,
    card: String? = null,
    transfer: Boolean = false,
    source: EventSource = EventSource.PUSH,
    at: Long = 0L,
) = TransactionCandidate(bank, amount, "RUB", merchant, card, at, direction, type, 0.9, transfer, raw(body, source, at))

/**
 * category is looked up by id in DefaultCategories; a null or unknown id leaves the row without a
 * category. Unlike in candidate, amount may be null here.
 */
fun tracked(
    id: Long,
    bank: BankProfile = BuiltInBanks.TBANK,
    amount: Long? = 50_000L,
    type: TransactionType = TransactionType.EXPENSE,
    direction: Direction = Direction.OUT,
    merchant: String? = null,
    card: String? = null,
    at: Long = 0L,
    transfer: Boolean = false,
    category: String? = null,
    sources: List<RawEvent> = emptyList(),
    effect: String? = null,
    currency: String = "RUB",
) = TrackedTransaction(
    id, bank, null, amount, currency, merchant, card, at, direction, type, 0.9, transfer, false, null,
    DefaultCategories.values.firstOrNull { it.id == category }, sources, accountingEffect = effect,
)

/**
 * Turns a parsed candidate into a stored row under the given id, with no category and its raw
 * event as the only source.
 */
fun TransactionCandidate.tracked(id: Long) = TrackedTransaction(
    id, bankProfile, null, amountMinor, currency, merchant, cardLast4, occurredAt, direction, type, confidence,
    isTransferLike, false, null, null, listOf(rawEvent),
)
