/*
 * Drives the Account tab of MainActivity through Compose finders against an account server object
 * that each test starts and stops at the configured address. Sign-in runs the whole browser round
 * trip: the login button yields a browser intent, the server approves that intent's state, and the
 * returned redirect link reaches the activity as a new intent. Every control is disabled while the
 * account view model is busy, so clicks and checks wait up to ten seconds for enabled or visible
 * text. Some tests also wait for busy to clear before reading results.
 */
package ru.galvidex.app.account

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.galvidex.app.MainActivity
import ru.galvidex.app.ui.OnboardingPreferences
import ru.galvidex.stubs.AccountServerStub

/**
 * The Account screen from MainActivity against the account server stand-in (stubs/) on the
 * address of the setting galvidex.account.url.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreenTest {
    /**
     * The rule is empty because the activity is built by Robolectric in start, not by the rule;
     * the rule only finds and acts on its composition.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = AccountServerStub(AccountServerStub.configuredAddress())
    private lateinit var activity: ActivityController<MainActivity>

    @Before fun start() {
        server.start()
        // AndroidViewModelFactory keeps the first test's Application in a static; without this
        // reset AccountViewModel would read and write that test's storage.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Onboarding is marked done before the activity is built, so the activity's first
        // composition already sees it.
        OnboardingPreferences(context).complete()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithTag("nav_account").performClick()
    }

    @After fun stop() {
        activity.pause().stop().destroy()
        server.stop()
    }

    @Test fun signInThroughTheBrowserShowsTheUserId() {
        signIn()
        compose.onNodeWithText("Вы вошли в Kepout через Яндекс.").assertExists()
    }

    @Test fun reopenedAppKeepsTheSession() {
        signIn()
        activity.pause().stop().destroy()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithTag("nav_account").performClick()
        click("Проверить сессию")
        waitFor("ID аккаунта: ${server.userId}")
        // Waiting for busy to clear makes sure the session check has finished before message is
        // read; the check must leave no message.
        compose.waitUntil(10_000) { !account().busy }
        assertNull(account().message)
    }

    @Test fun signOutRevokesTheToken() {
        signIn()
        // The token is taken from storage before signing out because the test later needs it to
        // show that the server no longer accepts it.
        val token = AccountStorage(context).read().getJSONObject("session").getString("access_token")
        click("Выйти")
        waitFor("Войти с Яндекс ID")
        compose.waitUntil(10_000) { !account().busy }
        // assertThrows returns the thrown AccountApiError, so its status can be compared with 401
        // in the same statement.
        assertEquals(401, assertThrows(AccountApiError::class.java) { AccountApi().request("account", token = token) }.status)
    }

    @Test fun unknownTicketAsksToStartAgain() {
        openBrowser()
        // The attempt started by openBrowser is left unfinished, and the link carries a freshly
        // generated ticket that the server never issued.
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ru.galvidex.app://oauth?ticket=" + AuthProtocol.verifier())))
        waitFor("Ссылка входа истекла или уже использована. Начните вход заново.")
    }

    @Test fun ownerFullNameIsSavedAndDeleted() {
        val stored = { context.getSharedPreferences("recognition_engine", Context.MODE_PRIVATE).getString("owner_full_name", null) }
        // The entered name has a double space and a trailing space; the assertion below shows it
        // is stored with single spaces and no trailing blank.
        compose.onNodeWithText("ФИО").performTextReplacement("Иванов  Иван Иванович ")
        click("Сохранить ФИО")
        waitFor("Удалить ФИО")
        assertEquals("Иванов Иван Иванович", stored())
        // The "ФИО сохранено" snackbar covers the button until it goes.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("ФИО сохранено")).fetchSemanticsNodes().isEmpty() }
        click("Удалить ФИО")
        // Deleting leaves an empty string under the key rather than removing it, so the wait
        // compares with "" and not with null.
        compose.waitUntil(10_000) { stored() == "" }
        compose.onNodeWithText("Удалить ФИО").assertDoesNotExist()
    }

    /** Login from the screen up to the browser; answers the attempt's state from the browser intent. */
    private fun openBrowser(): String {
        click("Войти с Яндекс ID")
        var browser: Intent? = null
        // nextStartedActivity hands out each started intent once, so the wait passes over intents
        // that are not ACTION_VIEW until the browser one appears.
        compose.waitUntil(10_000) { browser = shadowOf(activity.get()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }; browser != null }
        val url = Uri.parse(browser!!.dataString)
        assertEquals("oauth.yandex.ru", url.host)
        return url.getQueryParameter("state")!!
    }

    /** The whole sign-in: the user approves in the browser, which hands the link back to the app. */
    private fun signIn() {
        val link = server.approve(openBrowser())
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        waitFor("ID аккаунта: ${server.userId}")
    }

    /** Clicks once the control is enabled: every action is disabled while the account is busy. */
    private fun click(text: String) {
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // The control may lie below the visible part of the screen, so it is scrolled into view
        // before the click.
        compose.onNode(hasText(text) and isEnabled()).performScrollTo().performClick()
    }

    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * ViewModelProvider on the activity returns the AccountViewModel instance that the screen
     * uses, so its current state can be read directly.
     */
    private fun account(): AccountState = ViewModelProvider(activity.get())[AccountViewModel::class.java].state.value
}
