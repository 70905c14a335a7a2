/*
 * Lists the mutation profiles; MutationGenerator maps each profile to a variant count.
 */
package com.galvidex.recognition.corpus

enum class MutationProfile {
    NONE,
    STANDARD,
    PURCHASE_WITH_BALANCE,
    SIMPLE_TRANSACTION,
    AUTHORIZATION,
    DECLINED,
}
