package com.galvidex.recognition.observation

/** Money flow direction of an observation. */
enum class ObservationDirection {
    OUTFLOW,
    INFLOW,
    /**
     * ObservationCorrelation.direction is non-null, so UNKNOWN is used when neither direction
     * applies.
     */
    UNKNOWN,
}
