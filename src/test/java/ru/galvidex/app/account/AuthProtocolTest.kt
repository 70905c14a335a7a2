/*
 * Checks that AuthProtocol.ticket accepts only the bare oauth redirect whose single query
 * parameter is a verifier-shaped ticket. It rejects extra parameters, another parameter name,
 * short or padded values, a path, another host and another scheme.
 */
package ru.galvidex.app.account

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AuthProtocolTest {
    private val ticket = AuthProtocol.verifier()

    @Test fun onlyABareRedirectWithOneTicketIsAccepted() {
        assertEquals(ticket, AuthProtocol.ticket("ru.galvidex.app://oauth?ticket=$ticket"))
        // Each URL is passed as the assertion message, so a failure names the case that was
        // wrongly accepted.
        listOf(
            "ru.galvidex.app://oauth?ticket=$ticket&state=x",
            "ru.galvidex.app://oauth?code=$ticket",
            "ru.galvidex.app://oauth?ticket=short",
            "ru.galvidex.app://oauth?ticket=${ticket}%20",
            "ru.galvidex.app://oauth/path?ticket=$ticket",
            "ru.galvidex.app://other?ticket=$ticket",
            "https://oauth?ticket=$ticket",
        ).forEach { assertNull(it, AuthProtocol.ticket(it)) }
    }
}
