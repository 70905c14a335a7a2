// STAND-IN, NOT THE REAL SERVICE: a plain stand-in of the Kepout account server (the sign-in
// service with Yandex ID behind it), written from the app's calls in
// src/main/java/ru/galvidex/app/account/AccountViewModel.kt so that sign-in can be run and tested
// on this machine. It keeps everything in memory and never talks to Yandex: the browser step is
// played by approve(state) or GET /approve?state=… instead of the Yandex page.
//
// Wire format (what AccountApi sends): POST {base}/{method} with a JSON body, the token as
// "Authorization: Bearer …"; a JSON object back, or a non-2xx status with {"error": "<code>"}.
//
// The tests start it themselves. By hand (it listens on the address of the setting
// galvidex.account.url):
//   mvn -o -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt
//   java -Dgalvidex.account.url=http://127.0.0.1:18765 -cp "target/test-classes:$(cat target/test-cp.txt)" \
//       ru.galvidex.stubs.AccountServerStubKt
package ru.galvidex.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import org.json.JSONObject

class AccountServerStub(address: InetSocketAddress) {
    private class Attempt(val challenge: String, val expiresAt: Long)
    private class Ticket(val challenge: String, val expiresAt: Long)
    private class Session(val userId: String, val expiresAt: Long)

    private class Failure(val status: Int, val reason: String) : Exception(reason)

    private val server = HttpServer.create(address, 0)
    private val random = SecureRandom()
    private val attempts = HashMap<String, Attempt>()
    private val tickets = HashMap<String, Ticket>()
    private val sessions = HashMap<String, Session>()

    /** The one Yandex account that approves sign-ins here. */
    val userId = UUID.randomUUID().toString()

    init {
        server.createContext("/") { exchange -> handle(exchange) }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    /**
     * What the user's consent on the Yandex page leads to: the attempt of this state gets a
     * one-use ticket, handed back as the app's redirect link.
     */
    @Synchronized
    fun approve(state: String): String {
        val attempt = attempts.remove(state)
        if (attempt == null || attempt.expiresAt <= now()) throw Failure(400, "invalid_state")
        val ticket = randomToken()
        tickets[ticket] = Ticket(attempt.challenge, now() + TICKET_SECONDS)
        return "ru.galvidex.app://oauth?ticket=" + URLEncoder.encode(ticket, "UTF-8")
    }

    private fun handle(exchange: HttpExchange) = exchange.use {
        val (status, reply) = try {
            val method = exchange.requestURI.path.removePrefix("/")
            if (exchange.requestMethod == "GET" && method == "approve") {
                val state = query(exchange.requestURI)["state"] ?: throw Failure(400, "invalid_state")
                val link = approve(state)
                exchange.responseHeaders.add("Location", link)
                302 to JSONObject().put("redirect", link)
            } else {
                if (exchange.requestMethod != "POST") throw Failure(405, "method_not_allowed")
                val body = JSONObject(exchange.requestBody.reader(Charsets.UTF_8).use { it.readText() }.ifBlank { "{}" })
                val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                200 to answer(method, body, token)
            }
        } catch (failure: Failure) {
            failure.status to JSONObject().put("error", failure.reason)
        } catch (_: Exception) {
            400 to JSONObject().put("error", "bad_request")
        }
        val bytes = reply.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun answer(method: String, body: JSONObject, token: String?): JSONObject = when (method) {
        "auth.start" -> {
            if (body.optString("provider") != "yandex") throw Failure(400, "provider_not_configured")
            val challenge = body.optString("code_challenge")
            if (!Regex("[A-Za-z0-9_-]{43}").matches(challenge)) throw Failure(400, "invalid_code_challenge")
            val state = randomToken()
            attempts[state] = Attempt(challenge, now() + ATTEMPT_SECONDS)
            JSONObject().put("authorization_url", "https://oauth.yandex.ru/authorize?response_type=code&state=$state")
        }
        "auth.redeem" -> {
            // A ticket is spent by its first redeem, whatever the outcome.
            val ticket = tickets.remove(body.optString("ticket"))
            if (ticket == null || ticket.expiresAt <= now()) throw Failure(400, "invalid_login_ticket")
            if (challenge(body.optString("code_verifier")) != ticket.challenge) throw Failure(400, "invalid_code_verifier")
            val accessToken = randomToken()
            val session = Session(userId, now() + SESSION_SECONDS)
            sessions[accessToken] = session
            JSONObject().put("access_token", accessToken).put("user_id", session.userId).put("expires_at", session.expiresAt)
        }
        "account" -> JSONObject().put("id", session(token).userId)
        "auth.logout" -> {
            session(token)
            sessions.remove(token)
            JSONObject()
        }
        else -> throw Failure(404, "unknown_method")
    }

    private fun session(token: String?): Session =
        sessions[token]?.takeIf { it.expiresAt > now() } ?: throw Failure(401, "invalid_token")

    private fun challenge(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    private fun randomToken(): String {
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    private fun query(uri: URI): Map<String, String> = uri.rawQuery.orEmpty().split('&')
        .map { it.split('=', limit = 2) }
        .filter { it.size == 2 }
        .associate { URLDecoder.decode(it[0], "UTF-8") to URLDecoder.decode(it[1], "UTF-8") }

    private fun now(): Long = System.currentTimeMillis() / 1000

    companion object {
        const val ADDRESS_PROPERTY = "galvidex.account.url"
        private const val ATTEMPT_SECONDS = 600L
        private const val TICKET_SECONDS = 300L
        private const val SESSION_SECONDS = 30L * 24 * 3600

        /** Host and port of the setting galvidex.account.url, e.g. http://127.0.0.1:8765. */
        fun configuredAddress(): InetSocketAddress {
            val uri = URI(System.getProperty(ADDRESS_PROPERTY) ?: error("$ADDRESS_PROPERTY is not set"))
            return InetSocketAddress(uri.host, uri.port)
        }
    }
}

fun main() {
    AccountServerStub(AccountServerStub.configuredAddress()).start()
    println("Account server stand-in at ${System.getProperty(AccountServerStub.ADDRESS_PROPERTY)}; " +
        "approve a sign-in with GET /approve?state=<state from authorization_url>")
    Thread.currentThread().join()
}
