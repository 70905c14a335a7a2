/*
 * Decides whether a new candidate is the other half of a transfer already tracked from a different
 * bank. decide first rejects candidates whose own text names a different counterparty, and
 * candidates that are not transfer-like or have unknown direction. It then filters existing
 * transactions by amount, currency, opposite direction, time window and owner-name evidence. A
 * single survivor is paired, while several are reported as ambiguous and left unpaired.
 * MatchDecision carries the match, the surviving ids, a score and feature labels for the chosen
 * action.
 */
package ru.galvidex.app.engine

import com.galvidex.recognition.transfer.OwnerNameEvidence
import com.galvidex.recognition.transfer.OwnerNameMatcher
import kotlin.math.abs
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionCandidate
import ru.galvidex.app.domain.TransactionType

/**
 * The default window is 15 minutes (900000 ms), and the difference is taken as absolute, so
 * existing items before or after the candidate both qualify.
 */
class TransferMatcher(
    private val windowMillis: Long = 15 * 60 * 1000L
) {
    /**
     * Calls decide with the default owner name and returns only the match, so ambiguous and
     * no-match results both come back as null.
     */
    fun findUniqueMatch(
        candidate: TransactionCandidate,
        existing: List<TrackedTransaction>
    ): TrackedTransaction? = decide(candidate, existing).match

    fun decide(
        candidate: TransactionCandidate,
        existing: List<TrackedTransaction>,
        ownerFullName: String = ""
    ): MatchDecision {
        val ownerEvidence = ownerEvidence(
            fullName = ownerFullName,
            sources = listOf(candidate.rawEvent),
            direction = candidate.direction
        )
        // The owner-name check runs before the transfer-like check, so a name conflict is reported
        // even for candidates that are not transfer-like.
        if (ownerEvidence == OwnerNameEvidence.DIFFERENT) {
            return MatchDecision(
                match = null,
                comparedIds = emptyList(),
                score = 0.0,
                matchedFeatures = listOf("counterparty_name_differs"),
                action = "OWNER_NAME_CONFLICT"
            )
        }
        if (!candidate.isTransferLike || candidate.direction == Direction.UNKNOWN) {
            return MatchDecision(null, emptyList(), 0.0, emptyList(), "NOT_TRANSFER_LIKE")
        }

        // Edited, in-review, REVIEW_ONLY and already paired items never match, nor do items from
        // the candidate's own bank profile. A null candidate amount matches nothing. For example,
        // OUT 500000 at 12:00 pairs with IN 500000 at 12:10 from another bank, but not with one at
        // 12:20.
        val matches = existing.filter { item ->
            !item.manualOverride &&
                !item.reviewRequired &&
                item.accountingEffect != "REVIEW_ONLY" &&
                item.type != TransactionType.INTERNAL_TRANSFER &&
                item.isTransferLike &&
                item.bankProfile.id != candidate.bankProfile.id &&
                item.amountMinor != null &&
                item.amountMinor == candidate.amountMinor &&
                item.currency == candidate.currency &&
                opposite(item.direction, candidate.direction) &&
                abs(item.occurredAt - candidate.occurredAt) <= windowMillis &&
                ownerEvidence(
                    fullName = ownerFullName,
                    sources = item.rawSources,
                    direction = item.direction
                ) != OwnerNameEvidence.DIFFERENT
        }
        // singleOrNull returns null for both zero and several matches, so the when below uses the
        // list size to tell them apart.
        val selected = matches.singleOrNull()
        val action = when {
            selected != null -> "PAIR_INTERNAL"
            matches.size > 1 -> "AMBIGUOUS_KEEP_SEPARATE"
            else -> "NO_MATCH"
        }
        // comparedIds lists every surviving item, so an ambiguous result names all of its
        // contenders; the score is only ever 1.0 or 0.0.
        return MatchDecision(
            match = selected,
            comparedIds = matches.map(TrackedTransaction::id),
            score = if (selected != null) 1.0 else 0.0,
            matchedFeatures = if (selected != null) {
                buildList {
                    add("same_amount")
                    add("same_currency")
                    add("different_bank")
                    add("opposite_direction")
                    add("transfer_markers")
                    // owner_name_match is added when either the candidate's evidence or the
                    // selected item's evidence is MATCH.
                    if (
                        ownerEvidence == OwnerNameEvidence.MATCH ||
                        ownerEvidence(ownerFullName, selected.rawSources, selected.direction) == OwnerNameEvidence.MATCH
                    ) {
                        add("owner_name_match")
                    }
                }
            } else {
                emptyList()
            },
            action = action
        )
    }

    /**
     * UNKNOWN on either side is never opposite, and neither is a pair with the same direction.
     */
    private fun opposite(left: Direction, right: Direction): Boolean {
        return left == Direction.OUT && right == Direction.IN ||
            left == Direction.IN && right == Direction.OUT
    }

    companion object {
        // Combines the owner-name evidence found in the title and body of every source event.
        fun ownerEvidence(
            fullName: String,
            sources: List<RawEvent>,
            direction: Direction
        ): OwnerNameEvidence {
            // OUT makes the owner the sender, IN makes the owner the receiver, and UNKNOWN leaves
            // that role null.
            val ownerIsSender = when (direction) {
                Direction.OUT -> true
                Direction.IN -> false
                Direction.UNKNOWN -> null
            }
            // A null title or body is dropped before the parts are joined with a newline, giving
            // one text per event.
            return OwnerNameMatcher.combine(sources.map { event ->
                OwnerNameMatcher.resolve(
                    fullName,
                    listOfNotNull(event.title, event.body).joinToString("\n"),
                    ownerIsSender
                )
            })
        }
    }

    /**
     * action is one of OWNER_NAME_CONFLICT, NOT_TRANSFER_LIKE, PAIR_INTERNAL,
     * AMBIGUOUS_KEEP_SEPARATE or NO_MATCH, as set by decide.
     */
    data class MatchDecision(
        val match: TrackedTransaction?,
        val comparedIds: List<Long>,
        val score: Double,
        val matchedFeatures: List<String>,
        val action: String
    )
}
