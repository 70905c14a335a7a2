/*
 * Corpus message template with source, optional provider hint and expected outcome; the mutation
 * profile defaults to STANDARD.
 */
package com.galvidex.recognition.corpus

data class CorpusTemplate(
    val id: String,
    val providerHint: String? = null,
    val source: String,
    val template: String,
    val expectation: CorpusExpectation,
    val mutationProfile: MutationProfile = MutationProfile.STANDARD,
)
