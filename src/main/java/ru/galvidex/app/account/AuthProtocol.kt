/*
 * Creates PKCE values and checks OAuth links. verifier makes a random URL-safe string, challenge
 * hashes it with SHA-256, ticket extracts a validated token from the app's redirect link, and
 * validAuthorizationUrl checks the authorization address. Parse failures give null or false, not
 * exceptions.
 */
package ru.galvidex.app.account

import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlin.text.Charsets

object AuthProtocol {
    fun verifier(): String {
        // 32 random bytes encode to 43 unpadded Base64url characters.
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }

    fun challenge(verifier: String): String = Base64.getUrlEncoder().withoutPadding()
        .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII)))

    fun validToken(token: String): Boolean = tokenPattern.matches(token)

    // Accepts only a bare redirect link carrying a single "ticket" query parameter.
    fun ticket(link: String): String? = runCatching {
        val uri = URI(link)
        require(uri.scheme == "ru.galvidex.app" && uri.rawAuthority == "oauth")
        require(uri.path.isNullOrEmpty() && uri.fragment == null)
        // A missing query becomes one empty entry with no '=', so the next check rejects it.
        val parameters = uri.rawQuery.orEmpty().split('&').map { it.split('=', limit = 2) }
        // "ticket=a&x=b" fails the size check, as does "ticket" alone.
        require(parameters.size == 1 && parameters.single().size == 2 && parameters.single()[0] == "ticket")
        // The token is validated after percent-decoding, so escaped characters must still match
        // the pattern.
        URLDecoder.decode(parameters.single()[1], "UTF-8").also { require(validToken(it)) }
    }.getOrNull()

    fun validAuthorizationUrl(url: String): Boolean = runCatching {
        val uri = URI(url)
        uri.scheme == "https" && uri.rawAuthority == "oauth.yandex.ru" && uri.path == "/authorize" && uri.fragment == null
    }.getOrDefault(false)

    /**
     * Only unreserved URL characters are allowed, with a length from 16 to 2048.
     */
    private val tokenPattern = Regex("[A-Za-z0-9._~-]{16,2048}")
}
