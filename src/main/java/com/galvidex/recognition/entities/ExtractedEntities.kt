/*
 * Bundles the money, card and merchant candidate lists into one result.
 */
package com.galvidex.recognition.entities

data class ExtractedEntities(
    val money: List<MoneyCandidate>,
    val cards: List<CardCandidate>,
    val merchantCandidates: List<MerchantCandidate>,
)
