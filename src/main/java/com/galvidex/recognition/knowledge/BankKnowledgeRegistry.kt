/*
 * Picks the bank a notification or SMS most likely comes from by scoring every knowledge pack
 * against normalized package name, sender, title, subText, channel and body text. resolve returns
 * an already known provider hint as is; otherwise it scores the packs, sorts them by descending
 * score and withdraws the safe flag when the top two safe packs are close. applyProviderHint
 * writes the resulting hint back into the input, but only when none was set. scorePack adds a
 * fixed weight per matched signal, caps the total at 1.0 and decides safety from the strongest
 * signal.
 */
package com.galvidex.recognition.knowledge

import com.galvidex.recognition.normalize.CanonicalText
import com.galvidex.recognition.semantics.SemanticLexeme
import com.galvidex.recognition.source.SourceContextInput

/**
 * Двухбанковый ambiguity → без safe providerHint.
 */
class BankKnowledgeRegistry(
    private val packs: List<BankKnowledgePack> = DefaultBankKnowledgePacks.all,
) {

    fun resolve(input: SourceContextInput, text: CanonicalText): BankKnowledgeResolution {
        // A non-blank existing hint wins outright with score 1.0 and no alternatives; the pack
        // lookup only supplies a display name, and an unknown id keeps the trimmed hint text as
        // its name.
        input.knownFinancialProviderHint?.trim()?.takeIf { it.isNotEmpty() }?.let { existing ->
            val normalized = packs.firstOrNull { it.id.equals(existing, ignoreCase = true) }
            val displayName = normalized?.displayName ?: existing
            val fromExisting = BankKnowledgeEvidence(
                providerId = existing,
                displayName = displayName,
                score = 1.0,
                providerHintSafe = true,
                reasons = listOf("existing BankRegistry provider hint is authoritative"),
            )
            return BankKnowledgeResolution(
                best = fromExisting,
                alternatives = emptyList(),
            )
        }

        val packageName = norm(input.packageName)
        val sender = normSender(input.sender)
        val title = norm(input.title)
        val subText = norm(input.subText)
        val channel = norm(input.channelId)
        // Title and subText are joined so that a phrase in either one counts as a title hint.
        val header = listOf(title, subText).filter { it.isNotEmpty() }.joinToString(" ")
        val body = norm(text.search)

        val scored = packs.mapNotNull { pack ->
            scorePack(
                pack = pack,
                packageName = packageName,
                sender = sender,
                header = header,
                channel = channel,
                body = body,
                sourceAllowed = input.sourceAllowed,
            )
        }.sortedByDescending { it.score }

        val best = scored.firstOrNull()
        val safeBest = when {
            best == null -> null
            else -> {
                val runnerUp = scored.getOrNull(1)
                // Example: a safe best at 0.94 and a safe runner-up at 0.90 differ by 0.04, so
                // best keeps its score but loses providerHintSafe; an unsafe runner-up never
                // triggers this.
                if (runnerUp != null && best.providerHintSafe && best.score - runnerUp.score < 0.08 && runnerUp.providerHintSafe) {
                    best.copy(
                        providerHintSafe = false,
                        reasons = best.reasons + "provider identity is ambiguous",
                    )
                } else {
                    best
                }
            }
        }

        return BankKnowledgeResolution(
            best = safeBest,
            alternatives = scored.drop(1).take(4),
        )
    }

    fun applyProviderHint(input: SourceContextInput, text: CanonicalText): SourceContextInput {
        // A hint that is already set is never overridden.
        if (!input.knownFinancialProviderHint.isNullOrBlank()) return input
        val hint = resolve(input, text).providerHint ?: return input
        return input.copy(knownFinancialProviderHint = hint)
    }

    private fun scorePack(
        pack: BankKnowledgePack,
        packageName: String,
        sender: String,
        header: String,
        channel: String,
        body: String,
        sourceAllowed: Boolean,
    ): BankKnowledgeEvidence? {
        var score = 0.0
        val reasons = mutableListOf<String>()
        var matchedPackage: String? = null
        var matchedSender: String? = null
        var matchedTitle: String? = null
        var matchedChannel: String? = null
        var matchedAlias: String? = null
        var dedicatedPackage = false
        var ambiguousPackage = false

        // Packages match only by exact normalized equality, not by substring.
        val pkgHit = pack.packages.firstOrNull { packageName.isNotEmpty() && packageName == norm(it.packageName) }
        if (pkgHit != null) {
            matchedPackage = pkgHit.packageName
            when (pkgHit.strength) {
                PackageBindingStrength.DEDICATED -> {
                    score += 0.92
                    dedicatedPackage = true
                    reasons += "dedicated package"
                }
                // A package that several brands share only nudges the score, but it raises the
                // weight of a title hit below.
                PackageBindingStrength.ECOSYSTEM_AMBIGUOUS -> {
                    score += 0.22
                    ambiguousPackage = true
                    reasons += "ambiguous ecosystem package"
                }
            }
        }

        val senderHit = pack.smsSenders.firstOrNull { sender.isNotEmpty() && sender == normSender(it) }
        if (senderHit != null) {
            score += 0.94
            matchedSender = senderHit
            reasons += "exact SMS sender"
        }

        val titleCandidates = pack.titleHints + pack.aliases
        val titleHit = titleCandidates.firstOrNull { norm(it).isNotEmpty() && containsPhrase(header, norm(it)) }
        if (titleHit != null) {
            // Example: ambiguous package 0.22 plus title 0.70 gives 0.92, which clears the 0.78
            // threshold; with the plain title weight, 0.22 + 0.48 = 0.70 would fail.
            score += if (ambiguousPackage) 0.70 else 0.48
            matchedTitle = titleHit
            reasons += "title/subText provider hint"
        }

        val channelHit = pack.channelHints.firstOrNull { norm(it).isNotEmpty() && channel.contains(norm(it)) }
        if (channelHit != null) {
            score += 0.35
            matchedChannel = channelHit
            reasons += "notification channel hint"
        }

        val bodyAliasHit = pack.aliases.firstOrNull { alias ->
            val n = norm(alias)
            n.length >= 4 && containsPhrase(body, n)
        }
        // Body aliases count only when the source is allowed or the package or sender already
        // matched; aliases shorter than four characters are skipped.
        if (bodyAliasHit != null && (sourceAllowed || matchedPackage != null || matchedSender != null)) {
            score += 0.18
            matchedAlias = bodyAliasHit
            reasons += "body provider alias (weak)"
        }

        val hardIgnore = pack.hardIgnorePhrases.any { norm(it).isNotEmpty() && containsPhrase(body, norm(it)) }
        if (hardIgnore) reasons += "pack hard-ignore phrase"

        val semantic: Set<SemanticLexeme> = pack.extraLexemes.entries
            .filter { containsPhrase(body, norm(it.key)) }
            .map { it.value }
            .toSet()
        if (semantic.isNotEmpty()) {
            // Each distinct lexeme adds 0.04, capped at 0.12, so three or more lexemes count the
            // same.
            score += minOf(0.12, semantic.size * 0.04)
            reasons += "bank-specific lexical hint"
        }

        // A pack with no signal at all is dropped from the candidates.
        if (score <= 0.0) return null
        val finalScore = minOf(1.0, score)

        // Branches are checked in order, so a hard-ignore phrase blocks the hint even with an
        // exact sender, and the first matching signal sets the threshold; title alone gives 0.48
        // and stays unsafe, while title plus channel gives 0.83 and passes with an allowed source.
        val safeHint = when {
            hardIgnore -> false
            matchedSender != null -> finalScore >= 0.90
            dedicatedPackage -> finalScore >= 0.88
            ambiguousPackage -> finalScore >= 0.78 && (matchedTitle != null || matchedChannel != null)
            matchedTitle != null && sourceAllowed -> finalScore >= 0.72
            else -> false
        }

        return BankKnowledgeEvidence(
            providerId = pack.id,
            displayName = pack.displayName,
            score = finalScore,
            providerHintSafe = safeHint,
            matchedPackage = matchedPackage,
            matchedSender = matchedSender,
            matchedTitleHint = matchedTitle,
            matchedChannelHint = matchedChannel,
            matchedAlias = matchedAlias,
            extraSemanticHints = semantic,
            hardIgnoreMatched = hardIgnore,
            reasons = reasons,
        )
    }

    /**
     * Lowercases, folds ё to е and collapses whitespace, so pack phrases and input compare in the
     * same form.
     */
    private fun norm(s: String?): String = s.orEmpty().lowercase()
        .replace('ё', 'е')
        .replace(Regex("\\s+"), " ")
        .trim()

    /**
     * Senders also drop hyphens, underscores and spaces, so spaced or hyphenated variants of one
     * sender compare equal.
     */
    private fun normSender(s: String?): String = norm(s).replace("-", "").replace("_", "").replace(" ", "")

    /**
     * Matches only a whole phrase: each occurrence must be bounded by the string edge or a
     * non-letter, non-digit character, so "abc" is found in "pay abc." but not in "abcd".
     */
    private fun containsPhrase(haystack: String, needle: String): Boolean {
        if (needle.isEmpty()) return false
        if (haystack == needle) return true
        var idx = haystack.indexOf(needle)
        while (idx >= 0) {
            val end = idx + needle.length
            val before = idx == 0 || !haystack[idx - 1].isLetterOrDigit()
            val after = end == haystack.length || !haystack[end].isLetterOrDigit()
            if (before && after) return true
            // Searching again from idx + 1 lets later and overlapping occurrences be tried after a
            // failed boundary check.
            idx = haystack.indexOf(needle, idx + 1)
        }
        return false
    }
}
