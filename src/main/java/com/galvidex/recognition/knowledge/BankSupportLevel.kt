/*
 * Levels of how fully a bank is supported, as plain enum constants.
 */
package com.galvidex.recognition.knowledge

enum class BankSupportLevel {
    VERIFIED,
    PARTIAL,
    GENERIC_SEED,
}
