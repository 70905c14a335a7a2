/*
 * Expected result for a corpus message: intent and disposition, with optional primary amount text
 * and amount roles, empty by default.
 */
package com.galvidex.recognition.corpus

import com.galvidex.recognition.intent.IntentDisposition
import com.galvidex.recognition.intent.MessageIntent
import com.galvidex.recognition.roles.AmountRole

data class CorpusExpectation(
    val intent: MessageIntent,
    val disposition: IntentDisposition,
    val primaryAmount: String? = null,
    val amountRoles: List<AmountRole> = emptyList(),
)
