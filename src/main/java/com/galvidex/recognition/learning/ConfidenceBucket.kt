/*
 * Four confidence levels, ordered from VERY_LOW up to HIGH.
 */
package com.galvidex.recognition.learning

enum class ConfidenceBucket {
    VERY_LOW,
    LOW,
    MEDIUM,
    HIGH,
}
