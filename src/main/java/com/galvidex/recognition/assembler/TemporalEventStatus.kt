/*
 * Lists the statuses an assembled event can carry.
 */
package com.galvidex.recognition.assembler

enum class TemporalEventStatus {
    READY,
    CANCELED,
    FAILED,
    DECLINED,
    RELEASED,
    EXPIRED,
    NEEDS_REVIEW,
}
