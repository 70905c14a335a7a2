/*
 * Kinds of user correction that CorrectionFeedback.label stores in each label.
 */
package com.galvidex.recognition.learning

enum class CorrectionKind {
    WRONG_TYPE,
    WRONG_DIRECTION,
    WRONG_AMOUNT,
    FALSE_POSITIVE,
    MISSED_TRANSACTION,
    WRONG_INTERNAL_TRANSFER,
    WRONG_MERCHANT,
    WRONG_PROVIDER,
    OTHER,
}
