/*
 * Drives the account screens end to end under Robolectric: each test starts a local BackendServer
 * through AppStart, waits for MainActivity and the user the app registers, then taps through real
 * activities that are rebuilt from the intents the app starts. The backend's maps (tokens, users,
 * emailCodes, calls) are read directly to confirm what the app sent. Google sign-in is answered
 * through Robolectric's activity-result shadow, and Firebase Remote Config switches are set per
 * test and reset afterwards. The last two tests build SendEmailCodeActivity alone with a plain
 * Application and no backend.
 */
package com.pack.deeply.words.pages.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import app.common.AppHelper
import app.dialog.ConfirmDialog
import app.dialog.SettingDialog
import app.home.HomeFragment2
import app.productlist.OptionAdapter
import backend.BackendServer
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pack.deeply.words.AppStart
import com.pack.deeply.words.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The account screens from the app's start (mine tab, login, e-mail code, account page, devices) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AccountScreensTest {
    /**
     * Nullable so that stop() also works for the tests that never start a backend.
     */
    private var backend: BackendServer? = null
    private lateinit var main: MainActivity

    @After
    fun stop() {
        backend?.stop()
        // Clears remote values such as device_switch so they cannot leak into the next test.
        FirebaseRemoteConfig.resetTestState()
    }

    /**
     * Runs the main-looper tasks that are already due, such as fragment commits and posted UI
     * updates, without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A tap a second after the last one (the app drops a second tap within 500 ms). */
    private fun tap(view: View) {
        // Moving the clock forward one second puts the tap outside the 500 ms window, so a click
        // on the same or another guarded view is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** Starts the app against the stand-in, with its registered user, and shows the mine tab. */
    private fun startAtMineTab(): HomeFragment2 {
        // The backend must be running before the app starts, because registration happens during
        // startup.
        backend = AppStart.startBackend()
        main = AppStart.untilMainActivity()
        // user() is only non-null once the backend holds a user for the token the app saved, so
        // this waits for registration to finish.
        AppStart.until { user() != null }
        val tabs = main.binding!!.tabLayout
        // In a free user's tab order (home, premium, mine), the last tab is mine.
        tabs.selectTab(tabs.getTabAt(tabs.tabCount - 1))
        // Idling commits the tab's fragment transaction, so the "mine" tag can be found.
        idle()
        return main.supportFragmentManager.findFragmentByTag("mine") as HomeFragment2
    }

    /** The stand-in's user that the app's token names. */
    private fun user() = backend!!.tokens[AppHelper.userToken]

    /** The next activity the app started as [T] (others, such as the permission request, are passed over). */
    private inline fun <reified T : Activity> started(): Intent? {
        // A var captured by the lambda, so the match survives between polls.
        var intent: Intent? = null
        AppStart.until(5_000) {
            // This drains the started-activity queue: each intent whose class is not T becomes
            // null and the loop moves to the next one. An empty queue breaks out of the loop, and
            // the poll then reports false until a matching start appears or the wait ends.
            while (intent == null) intent = (shadowOf(main).nextStartedActivity ?: break).takeIf { it.component?.className == T::class.java.name }
            intent != null
        }
        return intent
    }

    /**
     * setup() runs create, start and resume. The !! fails the test if no start of T was seen
     * within the wait.
     */
    private inline fun <reified T : Activity> next(): T = Robolectric.buildActivity(T::class.java, started<T>()!!).setup().get()

    /** Taps Google sign-in and answers Google's sign-in screen with an account whose ID token is [idToken]. */
    private fun signInWithGoogle(login: LoginActivity, idToken: String, email: String) {
        // The click has the app start Google's sign-in intent; receiveResult then answers that
        // same intent.
        login.binding!!.loginButton.performClick()
        // The account is built through zaa with the ID token given; the sign-in result carries it
        // under the "googleSignInAccount" extra.
        val account = GoogleSignInAccount.zaa(email, idToken, email, "Me", null, null, null, 0L, email, emptySet())
        shadowOf(login).receiveResult(login.googleSignInClient!!.signInIntent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        // Idling runs the result callback and whatever it posts.
        idle()
    }

    /** Logs in from the mine tab with a Google account that the sign-in stand-in knows. */
    private fun googleLogin(mine: HomeFragment2, email: String): LoginActivity {
        // The ID token is "id-" plus the e-mail, which matches what signInWithGoogle passes below,
        // so the sign-in check accepts it.
        FirebaseAuth.addTestGoogleAccount("id-$email", email, email, "Me")
        // tap() rather than performClick(), because the login entry may already have been clicked
        // moments earlier in the same test.
        tap(mine.binding!!.loginEntry)
        val login = next<LoginActivity>()
        signInWithGoogle(login, "id-$email", email)
        // Login counts as done only once loginStateFlow turns true after the backend call.
        assertTrue(AppStart.until { AppHelper.loginStateFlow.value })
        return login
    }

    @Test
    fun googleLoginShowsTheUserOnTheMineTabAndTheAccountPage() {
        val mine = startAtMineTab()
        // an account the sign-in stand-in doesn't know is refused before the backend
        mine.binding!!.loginEntry.performClick()
        val refused = next<LoginActivity>()
        // "unknown" was never added with addTestGoogleAccount, so sign-in fails before any backend
        // request.
        signInWithGoogle(refused, "unknown", "x@gmail.com")
        assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast())
        // The button is enabled again after the failure, so the user can retry.
        assertTrue(refused.binding!!.loginButton.isEnabled)
        assertFalse("u_google_login" in backend!!.calls)

        val login = googleLogin(mine, "me@gmail.com")
        assertEquals("me@gmail.com", user()!!.username)
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast())
        // A successful login starts MainActivity again.
        assertNotNull(started<MainActivity>())
        assertEquals("me@gmail.com", mine.binding!!.usernameText.text.toString())
        assertEquals(View.GONE, mine.binding!!.loginEntry.visibility)

        mine.binding!!.usernameText.performClick()
        val account = next<MineActivity>()
        // The account page loads its data asynchronously; its labels are read only after loading
        // turns false.
        AppStart.until { account.viewModel.loading.value == false }
        assertEquals("me@gmail.com", account.binding!!.labelView.text.toString())
        assertEquals(account.getString(R.string.statistics_summary, "1", "5"), account.binding!!.titleView.text.toString())
        account.binding!!.captionView.performClick()
        // The caption opens the premium screen with type "account".
        assertEquals("account", started<PremiumActivity>()!!.getStringExtra("type"))
    }

    @Test
    fun emailLoginWithTheCodeTheServerIssued() {
        val mine = startAtMineTab()
        mine.binding!!.loginEntry.performClick()
        val login = next<LoginActivity>()
        login.binding!!.btnEmailSignUp.performClick()
        val page = next<LoginEmailActivity>()
        val b = page.binding!!
        // an empty or malformed address is refused before any request
        val malformed = page.getString(R.string.email_format_incorrect)
        b.submitButton.performClick()
        assertEquals(malformed, ShadowToast.getTextOfLatestToast())
        b.emailInput.setText(" me@mail ")
        // Without the reset, the assert below could pass on the toast left over from the empty
        // submit.
        ShadowToast.reset()
        // The padded address " me@mail " also fails the format check and gets the same toast.
        b.submitButton.performClick()
        assertEquals(malformed, ShadowToast.getTextOfLatestToast())
        b.clearIcon.performClick()
        assertEquals("", b.emailInput.text.toString())
        // Neither refused address reached the backend's code endpoint.
        assertFalse("u_email_code" in backend!!.calls)

        b.emailInput.setText("me@mail.com")
        b.submitButton.performClick()
        val code = next<SendEmailCodeActivity>()
        assertEquals("A code was sent to me@mail.com", ShadowToast.getTextOfLatestToast())
        // The code the backend generated for this address; the app never shows it.
        val issued = backend!!.emailCodes["me@mail.com"]!!
        val c = code.binding!!
        idle()
        // After the idle, the resend button is locked because its countdown is running.
        assertFalse(c.sendCodeButton.isClickable)
        // a wrong code: the server refuses it, the user stays logged out and may ask for a new code
        c.codeInput.setText("000000")
        c.submitButton.performClick()
        // When the server refuses the code, the resend button becomes clickable again; the wait
        // ends there.
        assertTrue(AppStart.until { c.sendCodeButton.isClickable })
        assertFalse(code.isFinishing)
        assertFalse(AppHelper.loginStateFlow.value)
        // The registered user still has no bound username.
        assertEquals("", user()!!.username)

        c.codeInput.setText(issued)
        // tap() keeps this second submit from falling inside the 500 ms guard that follows the
        // first one.
        tap(c.submitButton)
        assertTrue(AppStart.until { code.isFinishing })
        assertTrue(AppHelper.loginStateFlow.value)
        assertEquals("me@mail.com", user()!!.username)
        assertEquals("me@mail.com", mine.binding!!.usernameText.text.toString())
    }

    @Test
    fun aDeviceRemovedOnMyDevicesLeavesTheListAndTheServer() {
        // device_switch must be on for the account page to show the devices panel.
        FirebaseRemoteConfig.setTestRemoteValues(mapOf("device_switch" to "true"))
        val mine = startAtMineTab()
        // A second device is added on the backend before login, so the list has two rows and d2 is
        // at position 1.
        user()!!.devices.add(BackendServer.map("device_id", "d2", "name", "Tablet", "clean", false))
        googleLogin(mine, "me@gmail.com")
        mine.binding!!.usernameText.performClick()
        val account = next<MineActivity>()
        assertEquals(View.VISIBLE, account.binding!!.actionPanel.visibility)
        account.binding!!.actionPanel.performClick()
        val devices = next<MyDevicesActivity>()
        val list = devices.binding!!.deviceList
        // Measuring and laying out the RecyclerView makes it create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        assertEquals(user()!!.devices.map { it["device_id"] }, devices.devices.map { it["device_id"] })
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(devices.getString(R.string.device_remove_title), confirm.binding.titleView.text.toString())
        confirm.binding.logout.performClick()
        // The count dropping from two to one shows the app removed the row after the backend call.
        assertTrue(AppStart.until { (list.adapter as OptionAdapter).itemCount == 1 })
        assertFalse(user()!!.devices.any { it["device_id"] == "d2" })
        assertEquals(user()!!.devices.map { it["device_id"] }, devices.devices.map { it["device_id"] })
    }

    @Test
    fun logoutAndAccountDeletionUnbindTheAccountAndLeaveAnAnonymousUser() {
        val mine = startAtMineTab()
        // logout: the mine tab's settings, whose logout row unbinds the account
        googleLogin(mine, "a@gmail.com")
        // The record is kept so the assertions below can see it emptied and replaced.
        val first = user()!!
        tap(mine.binding!!.moreSettingsButton)
        val settings = next<SettingActivity>()
        // rightPanel opens the SettingDialog whose logout button does the unbind.
        settings.binding!!.rightPanel.performClick()
        (ShadowDialog.getLatestDialog() as SettingDialog).binding.logout.performClick()
        // Logout finishes the settings screen and leaves a different, newly registered user behind
        // the app's token.
        assertTrue(AppStart.until { settings.isFinishing && user() != null && user() != first })
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast())
        // The unbound record's username is cleared on the backend.
        assertEquals("", first.username)
        assertEquals("", user()!!.username)
        assertEquals(View.VISIBLE, mine.binding!!.loginEntry.visibility)
        assertEquals("", mine.binding!!.usernameText.text.toString())

        // deletion: the account page's row (a free user's), after its confirm
        googleLogin(mine, "b@gmail.com")
        val second = user()!!
        tap(mine.binding!!.usernameText)
        val account = next<MineActivity>()
        assertEquals(View.VISIBLE, account.binding!!.leftRow.visibility)
        account.binding!!.leftRow.performClick()
        val delete = ShadowDialog.getLatestDialog() as ConfirmDialog
        // A free user's confirm dialog uses the user_vip_lost_cancel title.
        assertEquals(account.getString(R.string.user_vip_lost_cancel), delete.binding.titleView.text.toString())
        delete.binding.logout.performClick()
        assertTrue(AppStart.until { account.isFinishing && user() != null && user() != second })
        assertEquals("", second.username)
        // Logout and deletion each call u_user_un_bound once, which makes two calls.
        assertEquals(2, backend!!.calls.count { it == "u_user_un_bound" })
        assertFalse(AppHelper.loginStateFlow.value)
        assertEquals(View.VISIBLE, mine.binding!!.loginEntry.visibility)
    }

    @Test
    @Config(application = Application::class)
    fun sendCodeIsLockedForTheCountdownAndHelpOpensTheFaq() {
        // The intent is built by class name with an "email" extra, because no app flow starts this
        // screen here.
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.pack.deeply.words", SendEmailCodeActivity::class.java.name)
        val a = Robolectric.buildActivity(SendEmailCodeActivity::class.java, intent.putExtra("email", "me@mail.com")).setup().get()
        val b = a.binding!!
        idle()
        assertEquals("60 S", b.sendCodeButton.text.toString())
        assertFalse(b.sendCodeButton.isClickable)
        // After 55 of the 60 seconds, the label reads "05 S" and the button is still locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55))
        assertEquals("05 S", b.sendCodeButton.text.toString())
        assertFalse(b.sendCodeButton.isClickable)
        // Six more seconds (61 in all) pass the end of the countdown, so the label reads "00 S"
        // and the button unlocks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals("00 S", b.sendCodeButton.text.toString())
        assertTrue(b.sendCodeButton.isClickable)
        b.helpButton.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, next.component!!.className)
        // The FAQ is opened with isEmailCode set to true.
        assertTrue(next.getBooleanExtra("isEmailCode", false))
        b.backButton.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    @Config(application = Application::class)
    fun sendingACodeWithoutAnAddressIsRefusedAndClosesTheScreen() {
        // With no "email" extra, the screen has no address to send a code to.
        val a = Robolectric.buildActivity(SendEmailCodeActivity::class.java).setup().get()
        a.binding!!.sendCodeButton.performClick()
        assertEquals(a.getString(R.string.code_error_invalid), ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }
}
