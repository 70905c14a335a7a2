/*
 * Pairs an unknown aggregate with free-text reason for selecting it.
 */
package com.galvidex.recognition.learning

data class ActiveLearningCandidate(
    val aggregate: UnknownAggregate,
    val reason: String,
)
