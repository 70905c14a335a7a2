/*
 * Drives MainActivity under Robolectric and finds nodes by test tag. The first test walks every
 * onboarding step, selecting a bank where the step requires one. It then checks that the selection
 * and the completion flag were persisted and that a rebuilt activity skips onboarding. The other
 * tests mark onboarding complete beforehand: one opens each Screen from the bottom bar, and one
 * delivers a sign-in link at launch and again through onNewIntent, counting how often the account
 * view model handled it.
 */
package ru.galvidex.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.MainActivity
import ru.galvidex.app.account.AccountViewModel
import ru.galvidex.app.account.AuthProtocol

/**
 * The app shell through MainActivity: the onboarding gate, the bottom bar and the sign-in deep
 * link.
 */
@RunWith(RobolectricTestRunner::class)
class GalviDexAppTest {
    /**
     * The empty rule launches no activity itself; each test builds MainActivity with Robolectric,
     * and the rule finds its content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test fun freshInstallWalksOnboardingToHomeAndNextStartOpensHome() {
        var activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Before onboarding is complete the bottom bar is not shown.
        compose.onNodeWithTag("nav_home").assertDoesNotExist()
        // Step tags are the enum names in lower case, walked in declaration order, so a new step
        // needs a matching onboarding_ tag.
        OnboardingStep.entries.forEach { step ->
            compose.onNodeWithTag("onboarding_${step.name.lowercase()}").assertExists()
            if (step == OnboardingStep.BANKS) {
                // Next stays disabled until a bank is selected. Scrolling comes first because the
                // button may lie below the visible area.
                compose.onNodeWithTag("onboarding_next").performScrollTo().assertIsNotEnabled()
                compose.onNodeWithTag("onboarding_bank_search").performTextInput("сбер")
                // Search results appear asynchronously, so the test waits up to five seconds for
                // the bank row.
                waitForTag("onboarding_bank_sber")
                compose.onNodeWithTag("onboarding_bank_sber").performClick()
                compose.onNodeWithTag("onboarding_next").performScrollTo().assertIsEnabled()
            }
            compose.onNodeWithTag("onboarding_next").performScrollTo().performClick()
        }
        compose.onNodeWithTag("home_screen").assertExists()
        // The selection is read from the application's capture preferences and must hold exactly
        // the one chosen profile id.
        assertEquals(setOf("sber"), (context as GalviDexApplication).capturePreferences.selectedBankProfileIds.value)
        assertTrue(OnboardingPreferences(context).isComplete)

        // The second activity, built after the first is destroyed, can only open HOME from the
        // persisted completion flag.
        activity.pause().stop().destroy()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithTag("home_screen").assertExists()
        compose.onNodeWithTag("onboarding_welcome").assertDoesNotExist()
    }

    @Test fun barOpensEveryScreen() {
        OnboardingPreferences(context).complete()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // For each Screen entry, the lower-cased name gives both the bar tag nav_<name> and the
        // screen tag <name>_screen.
        Screen.entries.forEach { screen ->
            val name = screen.name.lowercase()
            compose.onNodeWithTag("nav_$name").performClick()
            compose.onNodeWithTag("${name}_screen").assertExists()
        }
    }

    @Test fun signInLinkReachesTheAccountOnce() {
        OnboardingPreferences(context).complete()
        // A lambda builds a new Intent for each delivery, because the link is sent twice. The
        // ticket parameter carries AuthProtocol.verifier().
        val link = { Intent(Intent.ACTION_VIEW, Uri.parse("ru.galvidex.app://oauth?ticket=" + AuthProtocol.verifier())) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, link()).setup()
        compose.onNodeWithTag("account_screen").assertExists()
        // One launch with the link means exactly one handled callback.
        assertEquals(1, callbacks(activity))
        // The consumed link is not handled again when the activity is recreated.
        activity.recreate()
        compose.waitForIdle()
        assertEquals(1, callbacks(activity))
        // A link to the running activity arrives through onNewIntent.
        compose.onNodeWithTag("nav_home").performClick()
        activity.newIntent(link())
        compose.onNodeWithTag("account_screen").assertExists()
        assertEquals(2, callbacks(activity))
    }

    /**
     * Reads callbackCount from the AccountViewModel that ViewModelProvider returns for the
     * activity.
     */
    private fun callbacks(activity: ActivityController<MainActivity>) =
        ViewModelProvider(activity.get())[AccountViewModel::class.java].state.value.callbackCount

    /**
     * Polls for up to 5 000 ms. fetchSemanticsNodes returns an empty list instead of failing while
     * the node is absent.
     */
    private fun waitForTag(tag: String) = compose.waitUntil(5_000) {
        compose.onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty()
    }
}
