/*
 * Port that turns a batch of captured financial envelopes into projected transactions.
 */
package com.galvidex.recognition.integration

interface LegacyRecognizerPort {
    fun recognize(events: List<CapturedFinancialEnvelope>): List<LegacyProjectedTransaction>
}
