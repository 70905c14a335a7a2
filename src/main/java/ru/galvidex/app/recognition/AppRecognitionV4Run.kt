/*
 * Holds the results of one v4 recognition run. HybridRecognitionPolicy reads its window traces and
 * the raw event ids mapped to each stable transaction id to decide whether a fallback candidate
 * may be used.
 */
package ru.galvidex.app.recognition

import com.galvidex.recognition.integration.IntegrationDiagnosticEvent
import com.galvidex.recognition.integration.RecognitionV4Pipeline
import ru.galvidex.app.data.RecognitionObservationEntity
import ru.galvidex.app.data.RecognitionReviewEntity
import ru.galvidex.app.data.RecognitionV4ProjectionEntity

data class AppRecognitionV4Run(
    val window: RecognitionV4Pipeline.V4Window,
    val diagnostics: List<IntegrationDiagnosticEvent>,
    val observations: List<RecognitionObservationEntity>,
    val projections: List<RecognitionV4ProjectionEntity>,
    val reviews: List<RecognitionReviewEntity>,
    val rawIdsByStableTransactionId: Map<String, List<Long>>,
)
