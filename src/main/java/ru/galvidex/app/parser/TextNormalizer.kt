/*
 * Uppercases merchant names, keeps only Latin, Cyrillic and digit runs separated by spaces, and
 * compares them loosely.
 */
package ru.galvidex.app.parser

import kotlin.text.Regex

object TextNormalizer {
    fun merchant(value: String?): String? =
        value?.uppercase()?.replace(Regex("[^A-ZА-ЯЁ0-9]+"), " ")?.trim()?.takeIf { it.isNotBlank() }

    fun similarMerchant(left: String?, right: String?): Boolean {
        val first = merchant(left) ?: return false
        val second = merchant(right) ?: return false
        // Names of four or more characters also match when one contains the other.
        return first == second || (first.length >= 4 && second.length >= 4 && (first.contains(second) || second.contains(first)))
    }
}
