/*
 * Defaults to V4_SHADOW mode and a pending TTL of 10*60*1000 = 600000 ms.
 */
package com.galvidex.recognition.integration

data class RecognitionFeatureFlags(
    val mode: RecognitionMode = RecognitionMode.V4_SHADOW,
    val pendingTtlMillis: Long = 10 * 60 * 1000L,
)
