/*
 * Three placements of merchant text: before money, after money, or on a standalone line.
 */
package com.galvidex.recognition.entities

enum class MerchantPosition {
    BEFORE_MONEY,
    AFTER_MONEY,
    STANDALONE_LINE,
}
