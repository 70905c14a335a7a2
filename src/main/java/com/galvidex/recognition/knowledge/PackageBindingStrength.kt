package com.galvidex.recognition.knowledge

/**
 * How firmly a listed app package identifies a single bank.
 */
enum class PackageBindingStrength {
    /** Package is interpreted as a dedicated bank app. */
    DEDICATED,

    /** Package belongs to a broader application shared with non-banking features. */
    ECOSYSTEM_AMBIGUOUS,
}
