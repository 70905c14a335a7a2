package com.galvidex.recognition.source

/** Origin ecosystem, independent from whether that ecosystem contains a bank. */
enum class SourceEcosystem {
    OZON,
    WILDBERRIES,
    YANDEX,
    /**
     * Used only when no ecosystem matches but a provider hint exists.
     */
    DIRECT_FINANCIAL_APP,
    UNKNOWN
}
