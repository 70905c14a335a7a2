/*
 * Keeps capture settings in private `SharedPreferences` and mirrors each one in a `StateFlow` for
 * observers. The settings are the chosen package allowlist, chosen bank profile ids, whether the
 * allowlist was set by hand, and a monitoring heartbeat time. Every setter writes to preferences
 * first, then publishes a new value to its flow.
 */
package ru.galvidex.app.capture

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CapturePreferences(context: Context) {
    private companion object {
        const val KEY_PACKAGES = "selected_packages"
        const val KEY_BANK_PROFILE_IDS = "selected_bank_profile_ids"
        const val KEY_CONFIGURED = "allowlist_configured"
        const val KEY_HEARTBEAT = "monitoring_heartbeat"
    }

    private val preferences = context.getSharedPreferences("capture_preferences", Context.MODE_PRIVATE)
    /**
     * The flows are seeded once, at construction, from the stored values.
     */
    private val mutablePackages = MutableStateFlow(preferences.getStringSet(KEY_PACKAGES, emptySet()).orEmpty().toSet())
    private val mutableBankProfileIds = MutableStateFlow(preferences.getStringSet(KEY_BANK_PROFILE_IDS, emptySet()).orEmpty().toSet())
    private val mutableConfigured = MutableStateFlow(preferences.getBoolean(KEY_CONFIGURED, false))
    private val mutableHeartbeat = MutableStateFlow(preferences.getLong(KEY_HEARTBEAT, 0L))

    val selectedPackages: StateFlow<Set<String>> = mutablePackages
    val selectedBankProfileIds: StateFlow<Set<String>> = mutableBankProfileIds
    val isConfigured: StateFlow<Boolean> = mutableConfigured
    val monitoringHeartbeat: StateFlow<Long> = mutableHeartbeat

    fun isSelected(packageName: String): Boolean = packageName in mutablePackages.value

    fun setSelected(packageName: String, selected: Boolean) {
        // A new set is built and assigned, not mutated in place, so the flow sees a changed value
        // and emits.
        val updated = mutablePackages.value.toMutableSet()
        if (selected) updated.add(packageName) else updated.remove(packageName)
        val snapshot = updated.toSet()
        // Any toggle, including a deselection, marks the allowlist as configured.
        preferences.edit {
            putBoolean(KEY_CONFIGURED, true)
            putStringSet(KEY_PACKAGES, snapshot)
        }
        mutableConfigured.value = true
        mutablePackages.value = snapshot
    }

    /**
     * Resetting clears only the packages and the configured flag; bank profile ids and the
     * heartbeat are kept.
     */
    fun resetToAutomatic() {
        preferences.edit {
            putBoolean(KEY_CONFIGURED, false)
            remove(KEY_PACKAGES)
        }
        mutableConfigured.value = false
        mutablePackages.value = emptySet()
    }

    fun setBankSelected(bankProfileId: String, selected: Boolean) {
        val updated = mutableBankProfileIds.value.toMutableSet()
        if (selected) updated.add(bankProfileId) else updated.remove(bankProfileId)
        val snapshot = updated.toSet()
        preferences.edit { putStringSet(KEY_BANK_PROFILE_IDS, snapshot) }
        mutableBankProfileIds.value = snapshot
    }

    /**
     * The time defaults to the current wall-clock time in milliseconds, and the default before any
     * recording is 0.
     */
    fun recordHeartbeat(timestamp: Long = System.currentTimeMillis()) {
        preferences.edit { putLong(KEY_HEARTBEAT, timestamp) }
        mutableHeartbeat.value = timestamp
    }
}
