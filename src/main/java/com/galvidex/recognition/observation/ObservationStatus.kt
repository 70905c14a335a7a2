package com.galvidex.recognition.observation

/** Lifecycle status of an observation. */
enum class ObservationStatus {
    /**
     * Declaration order fixes ordinals and compareTo, so reordering entries changes both.
     */
    CONFIRMED,
    PENDING,
    CONFIRMATION_ONLY,
    DECLINED,
    FAILED,
    CANCELED,
    HELD,
    RELEASED,
    INFORMATIONAL,
    NEEDS_REVIEW,
}
