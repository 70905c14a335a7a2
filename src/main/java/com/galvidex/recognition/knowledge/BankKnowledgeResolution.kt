/*
 * Best bank evidence plus alternatives; providerHint gives the id only when it is flagged safe.
 */
package com.galvidex.recognition.knowledge

data class BankKnowledgeResolution(
    val best: BankKnowledgeEvidence?,
    val alternatives: List<BankKnowledgeEvidence>,
) {
    val providerHint: String?
        get() = best?.takeIf { it.providerHintSafe }?.providerId
}
