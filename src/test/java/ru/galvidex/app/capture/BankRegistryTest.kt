/*
 * Checks the three ways BankRegistry names the bank behind an event, each with the method it
 * reports. A push is matched by its package and an SMS by its sender; for an unknown package, a
 * bank name in the title decides.
 */
package ru.galvidex.app.capture

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.IdentificationMethod

class BankRegistryTest {
    private val registry = BankRegistry()

    /**
     * Every event shares one purchase body and a zero receive time, so only the source, the source
     * id and the title differ between cases.
     */
    private fun event(source: EventSource, sourceId: String, title: String? = null) =
        ExtractedRawEvent(source, sourceId, title, "Покупка 500 ₽", receivedAt = 0L)

    @Test
    fun identifiesBankByPackageSenderAndName() {
        val byPackage = registry.identify(event(EventSource.PUSH, "ru.vtb24.mobilebanking.android"))
        assertEquals("vtb" to IdentificationMethod.PACKAGE, byPackage.profile.id to byPackage.method)

        val bySender = registry.identify(event(EventSource.SMS, "900"))
        assertEquals("sber" to IdentificationMethod.SMS_SENDER, bySender.profile.id to bySender.method)

        // A bank from the offline catalog's merged parts, named by its short form.
        val byName = registry.identify(event(EventSource.PUSH, "com.example.wallet", title = "Мастер-Банк"))
        assertEquals("cbr-044525353" to IdentificationMethod.TEXT_FINGERPRINT, byName.profile.id to byName.method)
    }
}
