/*
 * Holds one redacted corpus sample, with its expected type and direction left optional.
 */
package com.galvidex.recognition.learning

data class ConsentedRedactedSample(
    val fingerprint: String,
    val redactedTemplate: String,
    val expectedType: String?,
    val expectedDirection: String?,
    val explicitConsent: Boolean,
) {
    /**
     * Each require throws IllegalArgumentException, so construction fails without consent or with
     * a blank template.
     */
    init {
        require(explicitConsent) { "A redacted corpus sample requires explicit user consent" }
        require(redactedTemplate.isNotBlank()) { "redactedTemplate must not be blank" }
    }
}
