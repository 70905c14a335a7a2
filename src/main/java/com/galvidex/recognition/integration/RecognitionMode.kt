/*
 * Four routing modes read by RecognitionIntegrationAdapter.recognizeWindow to pick engines.
 */
package com.galvidex.recognition.integration

enum class RecognitionMode {
    V3_ONLY,
    V4_SHADOW,
    V4_PRIMARY,
    V4_PRIMARY_WITH_SAFE_V3_FALLBACK
}
