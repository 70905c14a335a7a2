package ru.galvidex.app.account

/**
 * What the Account screen shows. A null userId means no account is signed in; authUrl is handed
 * to the browser once and then cleared.
 */
data class AccountState(
    val userId: String? = null,
    val awaitingAuth: Boolean = false,
    val authUrl: String? = null,
    val loading: Boolean = false,
    val message: String? = null,
    val callbackCount: Int = 0,
) {
    val busy: Boolean get() = loading
    val pending: Boolean get() = awaitingAuth
}
