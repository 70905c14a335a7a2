/*
 * Decides whether a follow-up financial observation belongs to an earlier anchor observation.
 * score first runs hard checks on timing, references, merchant, provider, amount, currency, card
 * and direction, returning a zero-score rejection at the first conflict; a value missing on either
 * side never rejects. Surviving pairs collect weighted evidence plus intent and timing bonuses,
 * clamped below 1 and compared with MATCH_THRESHOLD.
 */
package com.galvidex.recognition.assembler

import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.observation.FinancialObservation
import com.galvidex.recognition.observation.ObservationDirection
import ru.galvidex.app.engine.MerchantIdentity
import kotlin.math.abs

object TemporalMatchScorer {
    /**
     * Ten minutes; the default latest a follow-up may occur after the anchor.
     */
    const val DEFAULT_WINDOW_MILLIS = 10 * 60_000L
    const val HIGH_CONFIDENCE_WINDOW_MILLIS = 90_000L
    /**
     * Minimum clamped score for eligibility; lower scores get reject reason "score below
     * threshold".
     */
    const val MATCH_THRESHOLD = 0.67

    /**
     * After an anchor in PENDING_OPERATION, these follow-up intents earn no pending-operation
     * bonus.
     */
    private val terminalOnlyIntents = setOf(
        MessageIntent.DECLINED,
        MessageIntent.FAILED,
        MessageIntent.CANCELED,
        MessageIntent.RELEASE,
    )

    fun score(
        anchor: FinancialObservation,
        followUp: FinancialObservation,
        maxWindowMillis: Long = DEFAULT_WINDOW_MILLIS,
    ): TemporalMatchScore {
        // Both window ends are inclusive: a delta of 0 or exactly maxWindowMillis proceeds.
        val forwardDeltaMillis = followUp.occurredAtEpochMillis - anchor.occurredAtEpochMillis
        if (forwardDeltaMillis < 0L) return rejected(forwardDeltaMillis, "follow-up precedes anchor")
        if (forwardDeltaMillis > maxWindowMillis) return rejected(forwardDeltaMillis, "outside temporal window")
        // Reference ids reject only when both sides have some and share none.
        if (anchor.correlation.referenceIds.isNotEmpty() &&
            followUp.correlation.referenceIds.isNotEmpty() &&
            anchor.correlation.referenceIds.intersect(followUp.correlation.referenceIds).isEmpty()
        ) return rejected(forwardDeltaMillis, "operation reference mismatch")

        // A null key on either side counts as an unknown merchant and skips this check.
        val anchorMerchant = MerchantIdentity.key(anchor.correlation.merchantNormalized)
        val followMerchant = MerchantIdentity.key(followUp.correlation.merchantNormalized)
        if (anchorMerchant != null && followMerchant != null && anchorMerchant != followMerchant) {
            return rejected(forwardDeltaMillis, "merchant mismatch")
        }

        // Trimming and lowercasing make " Bank " and "bank" compare equal.
        val anchorProvider = anchor.correlation.providerHint?.trim()?.lowercase()
        val followProvider = followUp.correlation.providerHint?.trim()?.lowercase()
        if (!anchorProvider.isNullOrBlank() && !followProvider.isNullOrBlank() && anchorProvider != followProvider) {
            return rejected(forwardDeltaMillis, "known provider mismatch")
        }

        val anchorAmount = anchor.correlation.amount
        val followAmount = followUp.correlation.amount
        // Equality here and in scoring below uses compareTo, not equals.
        if (anchorAmount != null && followAmount != null && anchorAmount.compareTo(followAmount) != 0) {
            return rejected(forwardDeltaMillis, "amount mismatch")
        }

        val anchorCurrency = anchor.correlation.currency
        val followCurrency = followUp.correlation.currency
        if (anchorCurrency != null && followCurrency != null && anchorCurrency != followCurrency) {
            return rejected(forwardDeltaMillis, "currency mismatch")
        }

        val anchorCard = anchor.correlation.cardLast4
        val followCard = followUp.correlation.cardLast4
        if (!anchorCard.isNullOrBlank() && !followCard.isNullOrBlank() && anchorCard != followCard) {
            return rejected(forwardDeltaMillis, "card mismatch")
        }

        if (anchor.direction != ObservationDirection.UNKNOWN &&
            followUp.direction != ObservationDirection.UNKNOWN &&
            anchor.direction != followUp.direction
        ) return rejected(forwardDeltaMillis, "direction mismatch")

        // Example: same amount and currency, a GENERIC_CONFIRMATION follow-up 60 s later, nothing
        // else known: 0.34+0.08+0.08+0.13 = 0.63; a different transport adds 0.03 for 0.66, still
        // below 0.67.
        var score = 0.0
        val reasons = mutableListOf<String>()
        val provided = !anchorProvider.isNullOrBlank() && anchorProvider == followProvider
        if (provided) { score += 0.22; reasons += "same financial provider" }
        else if (anchorProvider.isNullOrBlank() && !followProvider.isNullOrBlank()) {
            score += 0.04
            reasons += "provider known on only one side"
        } else if (!anchorProvider.isNullOrBlank() && followProvider.isNullOrBlank()) {
            score += 0.04
            reasons += "provider known on only one side"
        }
        val amount = anchorAmount != null && followAmount != null && anchorAmount.compareTo(followAmount) == 0
        if (amount) { score += 0.34; reasons += "same amount" }
        else if (anchorAmount != null || followAmount != null) { score += 0.06; reasons += "amount available on only one side" }
        if (anchorCurrency != null && followCurrency != null && anchorCurrency == followCurrency) {
            score += 0.08
            reasons += "same currency"
        }
        val card = !anchorCard.isNullOrBlank() && anchorCard == followCard
        if (card) { score += 0.10; reasons += "same card suffix" }
        if (anchor.direction != ObservationDirection.UNKNOWN && anchor.direction == followUp.direction) {
            score += 0.05; reasons += "same known direction"
        }
        val intentBonus = intentCompatibility(anchor.intent, followUp.intent)
        score += intentBonus.first
        if (intentBonus.second.isNotBlank()) reasons += intentBonus.second
        // Tiers: up to 15 s, up to 90 s, up to 3 min, then the rest of the window; a 2-minute gap
        // earns 0.09.
        val temporalBonus = when {
            forwardDeltaMillis <= 15_000L -> 0.16
            forwardDeltaMillis <= HIGH_CONFIDENCE_WINDOW_MILLIS -> 0.13
            forwardDeltaMillis <= 3 * 60_000L -> 0.09
            else -> 0.04
        }
        score += temporalBonus
        reasons += "close in time (${forwardDeltaMillis}ms)"
        if (anchor.source.transport != followUp.source.transport) {
            score += 0.03
            reasons += "cross-transport supporting evidence"
        }
        // All strong signals together reach 1.03 (0.22+0.34+0.08+0.10+0.05+0.08+0.16), so the cap
        // keeps scores under 1.
        val clamped = score.coerceIn(0.0, 0.999)
        return TemporalMatchScore(
            score = clamped,
            eligible = clamped >= MATCH_THRESHOLD,
            amountMatched = amount,
            providerMatched = provided,
            cardMatched = card,
            timeDeltaMillis = forwardDeltaMillis,
            reasons = reasons,
            rejectReason = if (clamped >= MATCH_THRESHOLD) null else "score below threshold",
        )
    }

    /**
     * Branch order matters: a GENERIC_CONFIRMATION follow-up gets 0.08 whatever the anchor, and
     * AUTHORIZATION_REQUEST to TRANSFER wins over equality. Every branch returns a non-blank
     * reason.
     */
    private fun intentCompatibility(anchor: MessageIntent, follow: MessageIntent): Pair<Double, String> = when {
        follow == MessageIntent.GENERIC_CONFIRMATION -> 0.08 to "generic confirmation may close pending action"
        anchor == MessageIntent.AUTHORIZATION_REQUEST && follow == MessageIntent.TRANSFER ->
            0.10 to "authorization-to-transfer sequence"
        anchor == follow -> 0.08 to "same semantic intent"
        anchor == MessageIntent.PENDING_OPERATION && follow !in terminalOnlyIntents ->
            0.05 to "pending operation followed by actionable event"
        else -> 0.02 to "weak semantic compatibility"
    }

    /**
     * The delta is stored as an absolute value, so a follow-up 5000 ms before the anchor reports
     * 5000.
     */
    private fun rejected(delta: Long, reason: String): TemporalMatchScore = TemporalMatchScore(
        score = 0.0,
        eligible = false,
        amountMatched = false,
        providerMatched = false,
        cardMatched = false,
        timeDeltaMillis = abs(delta),
        reasons = emptyList(),
        rejectReason = reason,
    )
}
