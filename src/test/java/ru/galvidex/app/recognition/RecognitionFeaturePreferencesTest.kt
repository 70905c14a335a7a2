/*
 * Checks the owner full name kept by RecognitionFeaturePreferences. Surrounding and repeated
 * spaces are collapsed, a single word is rejected with IllegalArgumentException, and an empty
 * string is stored as is.
 */
package ru.galvidex.app.recognition

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecognitionFeaturePreferencesTest {
    @Test fun ownerFullNameIsSavedCleanedRejectedWhenInvalidAndDeletedWhenBlank() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val preferences = RecognitionFeaturePreferences(context)

        preferences.setOwnerFullName("  Иванов   Иван Иванович ")
        // Reading through a new instance over the same context shows the value was persisted, not
        // just held in memory.
        assertEquals("Иванов Иван Иванович", RecognitionFeaturePreferences(context).ownerFullName.value)
        assertThrows(IllegalArgumentException::class.java) { preferences.setOwnerFullName("Иванов") }
        // "Удалить ФИО" saves an empty name.
        preferences.setOwnerFullName("")
        assertEquals("", RecognitionFeaturePreferences(context).ownerFullName.value)
    }
}
