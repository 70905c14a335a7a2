package ru.galvidex.app.account

import android.content.Context
import androidx.core.content.edit
import org.json.JSONObject

/**
 * One app-private JSON object: "session" holds the auth.redeem reply, "pending" the login attempt
 * in progress. read throws on an unreadable value; the caller wipes it.
 */
class AccountStorage(context: Context) {
    private val preferences = context.getSharedPreferences("kepout_account", Context.MODE_PRIVATE)

    fun read(): JSONObject = JSONObject(preferences.getString(KEY_STATE, null) ?: "{}")

    // Written synchronously, so the value is stored before this returns.
    fun write(value: JSONObject) = preferences.edit(commit = true) { putString(KEY_STATE, value.toString()) }

    fun clear() = preferences.edit(commit = true) { clear() }

    private companion object {
        const val KEY_STATE = "state"
    }
}
