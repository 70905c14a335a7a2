/*
 * Keeps the recognition mode and the owner's full name in private shared preferences and mirrors
 * each in a StateFlow, so readers see changes without reading storage again.
 */
package ru.galvidex.app.recognition

import android.content.Context
import com.galvidex.recognition.integration.RecognitionFeatureFlags
import com.galvidex.recognition.integration.RecognitionMode
import com.galvidex.recognition.transfer.OwnerNameMatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RecognitionFeaturePreferences(context: Context) {
    private val preferences = context.getSharedPreferences("recognition_engine", Context.MODE_PRIVATE)
    /**
     * readMode runs during construction, so preferences must be declared above this line.
     */
    private val mutableMode = MutableStateFlow(readMode())
    val mode: StateFlow<RecognitionMode> = mutableMode
    private val mutableOwnerFullName = MutableStateFlow(preferences.getString("owner_full_name", "").orEmpty())
    val ownerFullName: StateFlow<String> = mutableOwnerFullName

    fun setOwnerFullName(value: String) {
        val cleaned = OwnerNameMatcher.clean(value)
        // An empty name clears the stored value. A non-empty invalid name throws
        // IllegalArgumentException before anything is written.
        require(cleaned.isEmpty() || OwnerNameMatcher.isValid(cleaned))
        // commit writes synchronously, so the flow changes only after a successful save. A failed
        // save throws IllegalStateException.
        check(preferences.edit().putString("owner_full_name", cleaned).commit()) { "Не удалось сохранить ФИО" }
        mutableOwnerFullName.value = cleaned
    }

    fun flags(): RecognitionFeatureFlags = RecognitionFeatureFlags(mutableMode.value)

    fun setMode(mode: RecognitionMode) {
        // apply writes asynchronously, so the flow changes at once even if the write fails later.
        preferences.edit().putString(KEY_MODE, mode.name).apply()
        mutableMode.value = mode
    }

    /**
     * A missing or unrecognised stored name falls back to the default mode.
     */
    private fun readMode(): RecognitionMode = preferences.getString(KEY_MODE, null)
        ?.let { runCatching { RecognitionMode.valueOf(it) }.getOrNull() }
        ?: RecognitionMode.V4_PRIMARY_WITH_SAFE_V3_FALLBACK

    private companion object {
        const val KEY_MODE = "mode"
    }
}
