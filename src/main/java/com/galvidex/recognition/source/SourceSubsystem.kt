package com.galvidex.recognition.source

/**
 * Conservative intra-ecosystem/domain classification. Ozon/WB/Yandex may have a
 * financial subsystem inside the same host.
 */
enum class SourceSubsystem {
    FINANCE,
    MARKETPLACE,
    DELIVERY,
    PROMO,
    /**
     * Only for security intents, without financial evidence, from a recognised or allowed source.
     */
    SECURITY,
    UNKNOWN
}
