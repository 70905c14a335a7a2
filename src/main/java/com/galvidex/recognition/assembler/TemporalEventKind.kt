/*
 * Lists the kinds of assembled event, covering confirmations, sequences, orphans, expiry and
 * review.
 */
package com.galvidex.recognition.assembler

enum class TemporalEventKind {
    DIRECT_CONFIRMED,
    CONFIRMED_SEQUENCE,
    TERMINATED_SEQUENCE,
    HOLD_RELEASE_SEQUENCE,
    ORPHAN_CONFIRMATION,
    ORPHAN_TERMINAL,
    EXPIRED_PENDING,
    NEEDS_REVIEW,
}
