/*
 * Keeps an account session and a pending browser login in local storage and exposes their effect
 * as one observable state. Each public action except the browser callbacks goes through work,
 * which runs it under a mutex on the IO dispatcher, toggles loading and turns thrown errors into a
 * message. login stores a verifier with an expiry and publishes an authorization URL, the UI
 * reports back through browserOpened or browserUnavailable, and handleCallback redeems the
 * returned ticket with that verifier and stores the session. refresh runs once at construction and
 * checks any stored session against the server.
 */
package ru.galvidex.app.account

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class AccountViewModel(application: Application) : AndroidViewModel(application) {
    private val storage = AccountStorage(application)
    private val api = AccountApi()
    private val mutex = Mutex()
    private val mutable = MutableStateFlow(AccountState())
    /**
     * Read-only view for observers; every write goes through mutable.update, which applies each
     * change atomically so updates from the caller's thread and IO coroutines do not drop each
     * other's fields.
     */
    val state: StateFlow<AccountState> = mutable.asStateFlow()

    init {
        refresh()
    }

    // Runs account operations one at a time on the IO dispatcher and maps failures to user messages.
    private fun work(block: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            mutex.withLock {
                // Clearing message here makes each operation's outcome replace the previous one;
                // loading is reset in finally even when block throws.
                mutable.update { it.copy(loading = true, message = null) }
                try { block() }
                catch (error: CancellationException) { throw error }
                catch (error: AccountApiError) {
                    mutable.update {
                        it.copy(
                            message = when {
                                error.status == 429 -> "Слишком много попыток. Попробуйте через минуту."
                                error.reason == "provider_not_configured" -> "Вход через Яндекс временно недоступен."
                                error.reason == "invalid_login_ticket" -> "Ссылка входа истекла или уже использована. Начните вход заново."
                                error.status == 401 -> "Сессия истекла. Войдите через Яндекс снова."
                                else -> "Сервер не завершил запрос. Попробуйте ещё раз."
                            },
                        )
                    }
                } catch (_: Exception) {
                    // Other failures land here, including a failed require check or a missing JSON
                    // field, and all get the same generic message.
                    mutable.update { it.copy(message = "Не удалось завершить операцию. Проверьте интернет и попробуйте снова.") }
                } finally {
                    mutable.update { it.copy(loading = false) }
                }
            }
        }
    }

    /**
     * Unreadable storage is wiped and the state reset, then an empty object is returned so callers
     * continue as if nothing were stored.
     */
    private fun load(): JSONObject = try { storage.read() }
    catch (_: Exception) {
        storage.clear()
        mutable.update { it.copy(userId = null, awaitingAuth = false) }
        JSONObject()
    }

    fun refresh() = work {
        val stored = load()
        val session = stored.optJSONObject("session")
        val pending = stored.optJSONObject("pending")
        // Times are Unix seconds from now(); a pending attempt counts only while expires_at is
        // strictly in the future, and a missing expires_at reads as 0, which counts as expired.
        mutable.update { it.copy(awaitingAuth = pending != null && pending.optLong("expires_at") > now()) }
        if (session == null) { mutable.update { it.copy(userId = null) }; return@work }
        if (session.optLong("expires_at") <= now()) {
            // Only the session is dropped; the rest of stored, including any pending attempt, is
            // written back.
            stored.remove("session"); storage.write(stored)
            mutable.update { it.copy(userId = null, message = "Сессия истекла. Войдите снова.") }
            return@work
        }
        mutable.update { it.copy(userId = session.getString("user_id")) }
        try {
            val profile = api.request("account", token = session.getString("access_token"))
            // An id mismatch throws from require and shows the generic message but leaves the
            // session stored.
            require(profile.getString("id") == session.getString("user_id"))
        } catch (error: AccountApiError) {
            // Only a 401 discards the session; rethrowing lets work show the expired-session
            // message.
            if (error.status == 401) {
                stored.remove("session"); storage.write(stored)
                mutable.update { it.copy(userId = null) }
            }
            throw error
        }
    }

    fun login() = work {
        val stored = load()
        if (stored.has("session")) return@work
        val verifier = AuthProtocol.verifier()
        val url = api.request("auth.start", JSONObject().put("provider", "yandex").put("intent", "login").put("code_challenge", AuthProtocol.challenge(verifier)))
            .getString("authorization_url")
        // A URL failing the check aborts before anything is written, so no pending attempt is left
        // behind.
        require(AuthProtocol.validAuthorizationUrl(url))
        // The pending login attempt is valid for ten minutes.
        stored.put("pending", JSONObject().put("verifier", verifier).put("expires_at", now() + 600L))
        storage.write(stored)
        // authUrl stays set until browserOpened or browserUnavailable clears it.
        mutable.update { it.copy(awaitingAuth = true, authUrl = url) }
    }

    /**
     * These run directly on the caller's thread, outside the mutex and without touching loading.
     */
    fun browserOpened() = mutable.update { it.copy(authUrl = null) }
    fun browserUnavailable() {
        browserOpened()
        mutable.update { it.copy(message = "Не найден браузер. Установите или включите браузер и повторите вход.") }
    }
    fun cancelLogin() = work {
        val stored = load(); stored.remove("pending"); storage.write(stored)
        mutable.update { it.copy(awaitingAuth = false, authUrl = null) }
    }

    fun handleCallback(link: String) {
        // Links without a ticket are ignored; the counter rises for every link that has one, even
        // if redemption later fails.
        val ticket = AuthProtocol.ticket(link) ?: return
        mutable.update { it.copy(callbackCount = it.callbackCount + 1) }
        work {
            val stored = load(); val pending = stored.optJSONObject("pending")
            // Example: an attempt started at 1000 expires at 1600, so a callback handled at 1700
            // is rejected here without contacting the server.
            if (pending == null || pending.optLong("expires_at") <= now()) {
                mutable.update { it.copy(awaitingAuth = false, message = "Начните новый вход из Kepout: эта ссылка не относится к текущей попытке.") }
                return@work
            }
            val session = api.request("auth.redeem", JSONObject().put("ticket", ticket).put("code_verifier", pending.getString("verifier")))
            val token = session.getString("access_token")
            // All three checks must pass before anything is stored; otherwise pending is kept and
            // the generic message is shown.
            require(AuthProtocol.validToken(token))
            require(Regex("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}").matches(session.getString("user_id")))
            require(session.getLong("expires_at") > now())
            stored.put("session", session); stored.remove("pending"); storage.write(stored)
            mutable.update { it.copy(userId = session.getString("user_id"), awaitingAuth = false, authUrl = null, message = "Вы вошли в Kepout через Яндекс.") }
        }
    }

    fun logout() = work {
        val token = load().optJSONObject("session")?.optString("access_token")
        // Local data, including any pending attempt, is cleared before the server call, so the
        // device is signed out even if revocation fails.
        storage.clear()
        mutable.update { it.copy(userId = null, awaitingAuth = false, authUrl = null) }
        if (!token.isNullOrEmpty()) try { api.request("auth.logout", JSONObject(), token) } catch (_: Exception) {
            mutable.update { it.copy(message = "Вы вышли на этом устройстве. Сервер не подтвердил отзыв сессии; она завершится по сроку действия.") }
        }
    }

    /**
     * Whole seconds since the epoch, the same unit as the stored expires_at values.
     */
    private fun now(): Long = System.currentTimeMillis() / 1000
}
