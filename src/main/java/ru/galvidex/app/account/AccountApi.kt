package ru.galvidex.app.account

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Blocking client of the account server: each method is a POST of a JSON body to
 * {base address}/{method}, answered with a JSON object. The base address is the one setting
 * galvidex.account.url (a JVM system property); no address is named in code.
 */
class AccountApi {
    fun request(method: String, body: JSONObject = JSONObject(), token: String? = null): JSONObject {
        val base = System.getProperty(BASE_URL_PROPERTY) ?: error("$BASE_URL_PROPERTY is not set")
        val connection = URL("$base/$method").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.setRequestProperty("Accept", "application/json")
            if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            // An error answer carries its code as {"error": "..."}; an unreadable one leaves it null.
            if (status !in 200..299) {
                val reason = runCatching { JSONObject(connection.errorStream.reader(Charsets.UTF_8).use { it.readText() }).optString("error") }
                    .getOrNull()?.takeIf { it.isNotEmpty() }
                throw AccountApiError(status, reason)
            }
            return JSONObject(connection.inputStream.reader(Charsets.UTF_8).use { it.readText() })
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "galvidex.account.url"
    }
}
