/*
 * Works out which bank profile an extracted raw event belongs to by trying evidence in falling
 * order of confidence: a saved user binding, then the push package, a bank hint or notification
 * metadata (or the SMS sender), then the title or first text line, then any hint, and finally a
 * per-source unknown profile. `shouldCapture` uses the result to decide whether an event is kept.
 * `bankForApp` resolves an installed app by package name and label. All of them read from the same
 * `BankCatalog`.
 */
package ru.galvidex.app.capture

import ru.galvidex.app.domain.BankIdentification
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.IdentificationMethod
import ru.galvidex.app.parser.SemanticText

class BankRegistry(
    private val catalog: BankCatalog = BankCatalog(),
) {
    fun catalogProfiles(): List<BankProfile> = catalog.entries.map { it.profile }

    fun profileById(id: String): BankProfile? = catalog.byId(id)?.profile

    fun identify(
        event: ExtractedRawEvent,
        boundProfile: BankProfile? = null,
    ): BankIdentification {
        // The identifier is lowercased and trimmed for catalog lookups, but the unknown-profile
        // keys below are built from the raw `event.sourceIdentifier`.
        val sourceId = event.sourceIdentifier.lowercase().trim()

        // A saved binding outranks every other signal and returns confidence 1.0 before any
        // catalog lookup.
        if (boundProfile != null) {
            return BankIdentification(
                profile = boundProfile,
                method = IdentificationMethod.USER_BINDING,
                confidence = 1.0,
                evidence = listOf("saved-source-binding"),
            )
        }

        if (event.source == EventSource.PUSH) {
            catalog.byPackage(sourceId)?.let {
                return BankIdentification(it.profile, IdentificationMethod.PACKAGE, 1.0, listOf(sourceId))
            }
            // A hint whose id starts with "unknown-" is skipped here, though it can still be
            // returned further down at 0.60.
            event.sourceBankHint?.takeIf { !it.id.startsWith("unknown-") }?.let {
                return BankIdentification(it, IdentificationMethod.PACKAGE, 0.99, listOf("package-label:$sourceId"))
            }
            // Channel id and title are each checked as labels, and `distinctBy` collapses them
            // when both name the same profile, leaving one match.
            event.notification?.let { metadata ->
                val metadataMatches = listOfNotNull(metadata.channelId, metadata.title)
                    .mapNotNull(::sourceLabel)
                    .distinctBy { it.profile.id }
                // When channel id and title point to two different profiles, the event stays
                // unknown with confidence 0.0, and the title and hint fallbacks below are never
                // reached.
                if (metadataMatches.size > 1) {
                    return BankIdentification(
                        profile = catalog.unknownFor("${event.source}:${event.sourceIdentifier}"),
                        method = IdentificationMethod.NONE,
                        confidence = 0.0,
                        evidence = listOf("conflicting-source-metadata"),
                    )
                }
                metadataMatches.singleOrNull()?.let {
                    return BankIdentification(it.profile, IdentificationMethod.TEXT_FINGERPRINT, 0.88, listOf("notification-metadata"))
                }
            }
        } else {
            catalog.bySender(sourceId)?.let {
                return BankIdentification(it.profile, IdentificationMethod.SMS_SENDER, 0.98, listOf(sourceId))
            }
        }

        // The fallback text is the event title, or else the first line of canonical text, or else
        // an empty string.
        sourceLabel(event.title ?: event.canonicalText.lineSequence().firstOrNull().orEmpty())?.let {
            return BankIdentification(it.profile, IdentificationMethod.TEXT_FINGERPRINT, 0.72, listOf(it.profile.id))
        }
        event.sourceBankHint?.let { return BankIdentification(it, IdentificationMethod.PACKAGE, 0.60, listOf("selected-unknown-package:$sourceId")) }

        val unknown = catalog.unknownFor("${event.source}:${event.sourceIdentifier}")
        return BankIdentification(
            profile = unknown,
            method = IdentificationMethod.NONE,
            confidence = if (FinancialFingerprint.matches(event.canonicalText)) 0.35 else 0.0,
        )
    }

    fun shouldCapture(event: ExtractedRawEvent, identification: BankIdentification): Boolean {
        // Known profiles always pass, and so do sources the user selected; any other unknown
        // source passes only if its text matches the financial fingerprint.
        if (!event.userSelectedSource && identification.profile.id.startsWith("unknown-")) {
            return FinancialFingerprint.matches(event.canonicalText)
        }
        return true
    }

    /**
     * Tries the package, then the label, then an unknown profile keyed as a push source for that
     * package.
     */
    fun bankForApp(packageName: String, label: String): BankProfile =
        catalog.byPackage(packageName)?.profile
            ?: sourceLabel(label)?.profile
            ?: catalog.unknownFor("${EventSource.PUSH}:$packageName")

    // Labels that read like transaction text are not trusted to name a bank.
    private fun sourceLabel(label: String): BankCatalogEntry? {
        // The keyword check runs on the normalized text, while the fingerprint check and the
        // catalog lookup use the raw label.
        val normalized = SemanticText.normalize(label)
        if (normalized.contains("(?:perevod|poluchatel|otpravitel|pokup|oplat|spis|zachis|postup|skidk|keshbek|transfer|payment|purchase)".toRegex()) ||
            FinancialFingerprint.matches(label)
        ) return null
        return catalog.byText(label)
    }
}
