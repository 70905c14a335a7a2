/*
 * Stores in private shared preferences which onboarding version the user last finished, and
 * compares it with the current version.
 */
package ru.galvidex.app.ui

import android.content.Context
import androidx.core.content.edit

internal class OnboardingPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("kepout_onboarding", Context.MODE_PRIVATE)

    /**
     * A missing key reads as 0, so a fresh install is incomplete; raising CURRENT_VERSION to 4
     * makes a stored 3 incomplete again.
     */
    val isComplete: Boolean
        get() = preferences.getInt(KEY_COMPLETED_VERSION, 0) >= CURRENT_VERSION

    fun complete() {
        preferences.edit(commit = true) { putInt(KEY_COMPLETED_VERSION, CURRENT_VERSION) }
    }

    private companion object {
        const val CURRENT_VERSION = 3
        const val KEY_COMPLETED_VERSION = "completed_version"
    }
}
