package ru.galvidex.app.account

/**
 * A non-2xx answer of the account server: the HTTP status and the server's error code, if any.
 */
class AccountApiError(val status: Int, val reason: String?) : Exception("HTTP $status ${reason.orEmpty()}")
