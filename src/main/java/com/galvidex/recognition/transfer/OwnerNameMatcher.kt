/*
 * Decides whether a text names the owner as the other party of a transfer. resolve finds recipient
 * markers when outgoing is true, or sender markers when it is false. For each marker it takes the
 * two or three name words that follow and drops stop words, then compares them with the owner's
 * full name. combine then merges the per-marker results. The owner name must pass isValid, and a
 * null direction gives UNKNOWN.
 */
package com.galvidex.recognition.transfer

import java.util.Locale

/**
 * Принадлежность получателя/отправителя владельцу по ФИО.
 */
object OwnerNameMatcher {
    private const val nameToken = """\p{L}+(?:-\p{L}+)?"""
    private val nameStops = setOf(
        "сумма", "на", "по", "с", "со", "в", "через", "сбп",
        "карта", "карту", "счет", "перевод",
    )
    /**
     * Matches two or three name tokens, each optionally followed by a dot, after leading spaces,
     * colons or hyphens; for example ": Иванов И. И." matches.
     */
    private val nameAtStart = Regex("""^[\s:\-]*$nameToken\.?(?:\s+$nameToken\.?){1,2}""")

    fun clean(value: String): String = value.trim().replace(Regex("""\s+"""), " ")

    /** Проверяет, что значение похоже на ФИО из 2–3 слов. */
    fun isValid(value: String): Boolean {
        val cleaned = clean(value)
        if (cleaned.isEmpty() || cleaned.length > 150) return false
        val words = cleaned.split(' ')
        // Rejects single words and names of four or more words.
        if (words.size !in 2..3) return false
        return words.all { it.matches(Regex(nameToken)) }
    }

    fun combine(values: Iterable<OwnerNameEvidence>): OwnerNameEvidence = when {
        // The order sets precedence: one contradicting marker outweighs any number of matches.
        OwnerNameEvidence.DIFFERENT in values -> OwnerNameEvidence.DIFFERENT
        OwnerNameEvidence.MATCH in values -> OwnerNameEvidence.MATCH
        else -> OwnerNameEvidence.UNKNOWN
    }

    /** Ищет маркеры получателя или отправителя и сравнивает следующее за ними имя с владельцем. */
    fun resolve(fullName: String, text: String, outgoing: Boolean?): OwnerNameEvidence {
        if (fullName.isBlank() || !isValid(fullName) || outgoing == null) return OwnerNameEvidence.UNKNOWN
        val owner = normalize(clean(fullName)).split(' ')
        val markers = if (outgoing) "(?:получатель|получателю|кому)" else "(?:отправитель|отправителя|от кого|от)"
        val regex = Regex("""(?<!\p{L})$markers(?!\p{L})""", RegexOption.IGNORE_CASE)
        val evidences = regex.findAll(text).map { marker ->
            val following = text.substring(marker.range.last + 1)
            // Only the text right after the marker is considered; if it does not start with a
            // name, this marker gives UNKNOWN.
            val candidate = nameAtStart.find(following)?.value ?: return@map OwnerNameEvidence.UNKNOWN
            val actual = normalize(candidate)
                .split(Regex("""[\s.:\-]+"""))
                .filter { it.isNotEmpty() }
                .takeWhile { it !in nameStops }
            compare(owner, actual)
        }.toList()
        return combine(evidences)
    }

    private fun normalize(value: String) = value.lowercase(Locale.ROOT).replace('ё', 'е')

    private fun compare(owner: List<String>, actual: List<String>): OwnerNameEvidence {
        if (actual.size !in 2..3) return OwnerNameEvidence.UNKNOWN
        // isValid guarantees the owner has at least two words.
        val (surname, name, patronymic) = Triple(owner[0], owner[1], owner.getOrNull(2))
        val variants = mutableListOf(listOf(surname, name), listOf(name, surname))
        if (patronymic != null) {
            variants += listOf(surname, name, patronymic)
            variants += listOf(name, patronymic, surname)
            variants += listOf(name, patronymic)
        }
        // For owner "Иванов Иван Иванович", the text "Иван И. Иванов" fits the
        // name-patronymic-surname order and has two full words, so it is a MATCH.
        val mine = variants.any { variant ->
            variant.size == actual.size &&
                actual.zip(variant).all { (part, expected) -> fits(part, expected) } &&
                actual.count { it.length > 1 } >= 2
        }
        if (mine) return OwnerNameEvidence.MATCH
        // Three full words with a patronymic-like ending in second or third place.
        val confidentlyAnother = actual.size == 3 && actual.all { it.length > 1 } &&
            (endsWithAny(actual[1], "вич", "вна", "ична") || endsWithAny(actual[2], "вич", "вна", "ична"))
        // Two full words ending like a patronymic that differ from the owner's given name and
        // patronymic, such as "петр петрович" for "Иван Иванович".
        val sameSurnameOtherGiven = patronymic != null &&
            actual.size == 2 && actual.all { it.length > 1 } &&
            (actual[0] != name || actual[1] != patronymic) &&
            endsWithAny(actual[1], "вич", "вна", "ична")
        return if ((confidentlyAnother && patronymic != null) || sameSurnameOtherGiven) {
            OwnerNameEvidence.DIFFERENT
        } else {
            OwnerNameEvidence.UNKNOWN
        }
    }

    private fun fits(actualPart: String, expected: String): Boolean =
        actualPart == expected || (actualPart.length == 1 && actualPart[0] == expected[0])

    private fun endsWithAny(value: String, vararg suffixes: String): Boolean =
        suffixes.any { value.endsWith(it) }
}
