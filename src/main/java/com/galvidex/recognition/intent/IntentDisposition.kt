/*
 * Actions a caller can take on a classified message.
 */
package com.galvidex.recognition.intent

enum class IntentDisposition {
    CREATE_CANDIDATE,
    OBSERVE_ONLY,
    IGNORE,
    NEEDS_REVIEW,
}
