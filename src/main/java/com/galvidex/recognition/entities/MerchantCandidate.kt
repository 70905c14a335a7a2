/*
 * Merchant text with its normalized form, position and confidence; the anchor index and span may
 * be null.
 */
package com.galvidex.recognition.entities

data class MerchantCandidate(
    val text: String,
    val normalized: String,
    val position: MerchantPosition,
    val anchorMoneyIndex: Int?,
    val confidence: Double,
    val span: TextSpan?,
)
