package ru.galvidex.app.data

import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BuiltInBanks
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.recognition.AppRecognitionV4
import ru.galvidex.app.recognition.AppRecognitionV4Run
import ru.galvidex.app.recognition.RecognitionFeaturePreferences

class RoomTransactionRepository(
    private val dao: GalviDexDao,
    private val recognitionV4: AppRecognitionV4 = AppRecognitionV4(),
    private val recognitionPreferences: RecognitionFeaturePreferences,
) : TransactionRepository {

    // Runs V4 recognition over raw events from the last 15 minutes up to just after the current one.
    private suspend fun runRecognitionV4(current: RawEvent): AppRecognitionV4Run {
        val rawMovements = dao.rawEventsBetween(
            current.receivedAt - 15L * 60L * 1000L,
            current.receivedAt + 1_000L,
        ).map { it.toDomain() }
        val bindings = dao.bankBindingsSnapshot()
        val bindingMap =
            bindings.associateBy { it.sourceType to it.sourceKey.lowercase() }
        val profilesById = dao.observeBankProfilesSnapshot().associateBy { it.id }
        val envelopes = rawMovements.map { rawEvent ->
            val sourceType = if (rawEvent.source == EventSource.PUSH) {
                BankSourceType.PACKAGE
            } else {
                BankSourceType.SMS_SENDER
            }
            // Event identifiers are trimmed and lowercased, but binding keys are only lowercased,
            // so a stored key with surrounding spaces never matches.
            val binding = bindingMap[sourceType to rawEvent.sourceIdentifier.trim().lowercase()]
            // A binding to an unknown-bank profile yields no provider id but still counts as
            // bound.
            AppRecognitionV4.envelope(
                rawEvent,
                binding
                    ?.bankProfileId
                    ?.takeUnless { bankId -> bankId.startsWith("unknown-") || bankId == BuiltInBanks.UNKNOWN.id }
                    ?.let { AppRecognitionV4.providerId(it) },
                binding != null,
            )
        }
        // Bindings whose profile no longer exists are dropped, and the linked set removes
        // duplicate providers while keeping binding order.
        val ownedProviderIds = bindings.mapNotNullTo(linkedSetOf()) { binding ->
            profilesById[binding.bankProfileId]
                ?.id
                ?.takeUnless { it.startsWith("unknown-") || it == BuiltInBanks.UNKNOWN.id }
                ?.let { AppRecognitionV4.providerId(it) }
        }
        return recognitionV4.run(
            envelopes,
            current.receivedAt + 1L,
            ownedProviderIds,
            recognitionPreferences.ownerFullName.value,
        )
    }
}
