/*
 * Lowercases and NFKC-normalizes text, swaps lookalike letters in mixed-script words towards the
 * dominant script, transliterates Cyrillic to Latin, then turns every run of other characters into
 * one space. Example: Сбер becomes sber.
 */
package ru.galvidex.app.parser

import java.text.Normalizer
import java.util.Locale

internal object SemanticText {
    private val word = Regex("[a-zа-яё]+")
    private val separators = Regex("[^a-z0-9]+")
    /**
     * Pairs by position with cyrillicLookalikes, so both strings must keep the same order and
     * length.
     */
    private const val latinLookalikes = "abcehkmoptxy"
    private const val cyrillicLookalikes = "авсенкмортху"
    private const val alphabet = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя"
    /**
     * One entry per letter of alphabet, in the same order; empty entries drop that letter.
     */
    private val transliteration = listOf(
        "a", "b", "v", "g", "d", "e", "e", "zh", "z", "i",
        "y", "k", "l", "m", "n", "o", "p", "r", "s", "t",
        "u", "f", "kh", "ts", "ch", "sh", "shch", "", "y", "",
        "e", "yu", "ya"
    )

    fun normalize(text: String): String {
        val unicodeNormalized = Normalizer.normalize(text, Normalizer.Form.NFKC).lowercase(Locale.ROOT)
        // In mixed-script words, swap lookalike letters towards the majority script
        val repairedLookalikes = word.replace(unicodeNormalized) { match ->
            val token = match.value
            // ё is counted on its own because it lies outside the а..я range.
            val cyrillicLetters = token.count { it in 'а'..'я' || it == 'ё' }
            if (cyrillicLetters == 0 || cyrillicLetters == token.length) return@replace token
            // Ties go to Cyrillic: in a 4-letter word with 2 Cyrillic letters, Latin lookalikes
            // become Cyrillic.
            val sourceAlphabet = if (cyrillicLetters * 2 >= token.length) latinLookalikes else cyrillicLookalikes
            val targetAlphabet = if (cyrillicLetters * 2 >= token.length) cyrillicLookalikes else latinLookalikes
            token.map { character -> sourceAlphabet.indexOf(character).takeIf { it >= 0 }?.let { targetAlphabet[it] } ?: character }.joinToString("")
        }
        // Transliterate Cyrillic to Latin, then collapse everything else into single spaces
        return buildString {
            repairedLookalikes.forEach { character ->
                val index = alphabet.indexOf(character)
                // Characters outside alphabet pass through unchanged for the separator step.
                append(if (index >= 0) transliteration[index] else character.toString())
            }
        }
            .replace(separators, " ").trim()
    }
}
