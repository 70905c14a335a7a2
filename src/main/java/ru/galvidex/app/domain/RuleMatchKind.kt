/*
 * Enumerates the four kinds of match a rule can be based on.
 */
package ru.galvidex.app.domain

enum class RuleMatchKind {
    MERCHANT,
    TEMPLATE_HASH,
    MERCHANT_IDENTITY,
    MERCHANT_CONTEXT,
}
