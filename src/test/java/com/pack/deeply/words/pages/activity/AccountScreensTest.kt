package com.pack.deeply.words.pages.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import app.auth.UserClient
import app.common.AppHelper
import app.dialog.ConfirmDialog
import app.productlist.OptionAdapter
import app.ralsavo.config.PreferenceStore
import com.pack.deeply.words.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountScreensTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Stores a user as the app does after u_user_info, logged in as after an e-mail login. */
    private fun storeUser() = runBlocking {
        PreferenceStore.getInstance().putLong("ntp_time", System.currentTimeMillis())
        UserClient.handleConsoleResponse("""{"trail":14873,"console":{"uid":"u1","username":"me@mail.com","analysis":2,"amplitudes":3,
            "pressure":[{"device_id":"d1","name":"Pixel 8"},{"device_id":"d2","name":"Tablet"}]}}""")
        AppHelper.loginStateFlow.value = true
    }

    @Test
    fun anEmptyOrMalformedAddressIsRefusedAndClearAndBackWork() {
        val a = Robolectric.buildActivity(LoginEmailActivity::class.java).setup().get()
        val b = a.binding!!
        val refused = a.getString(R.string.email_format_incorrect)
        b.submitButton.performClick()
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        b.emailInput.setText(" me@mail ")
        assertEquals("me@mail", a.email)
        assertTrue(b.submitButton.isSelected)
        assertEquals(View.VISIBLE, b.clearIcon.visibility)
        ShadowToast.reset()
        b.submitButton.performClick()
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
        b.clearIcon.performClick()
        assertEquals("", b.emailInput.text.toString())
        assertFalse(b.submitButton.isSelected)
        assertEquals(View.GONE, b.clearIcon.visibility)
        b.backButton.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun sendCodeIsLockedForTheCountdownAndHelpOpensTheFaq() {
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.pack.deeply.words", SendEmailCodeActivity::class.java.name)
        val a = Robolectric.buildActivity(SendEmailCodeActivity::class.java, intent.putExtra("email", "me@mail.com")).setup().get()
        val b = a.binding!!
        idle()
        assertEquals("60 S", b.sendCodeButton.text.toString())
        assertFalse(b.sendCodeButton.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(55))
        assertEquals("05 S", b.sendCodeButton.text.toString())
        assertFalse(b.sendCodeButton.isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals("00 S", b.sendCodeButton.text.toString())
        assertTrue(b.sendCodeButton.isClickable)
        b.helpButton.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isEmailCode", false))
        b.backButton.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun sendingACodeWithoutAnAddressIsRefusedAndClosesTheScreen() {
        val a = Robolectric.buildActivity(SendEmailCodeActivity::class.java).setup().get()
        a.binding!!.sendCodeButton.performClick()
        assertEquals(a.getString(R.string.code_error_invalid), ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun loginOffersEmailLoginAndSkipCloses() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.binding!!.btnEmailSignUp.performClick()
        assertEquals(LoginEmailActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.binding!!.btnSkipToHome.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun mineShowsTheStoredUserAndItsButtonsDoWhatTheySay() {
        storeUser()
        val a = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        val b = a.binding!!
        idle()
        assertEquals(a.getString(R.string.statistics_summary, "2", "3"), b.titleView.text.toString())
        assertEquals("me@mail.com", b.labelView.text.toString())
        b.captionView.performClick()
        assertEquals("account", shadowOf(a).nextStartedActivity.getStringExtra("type"))
        b.actionPanel.performClick()
        assertEquals(MyDevicesActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        b.rightRow.performClick()
        val logout = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(a.getString(R.string.login_out_confirm), logout.binding.logout.text.toString())
        logout.binding.cancel.performClick()
        b.leftRow.performClick()
        val delete = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals(a.getString(R.string.user_vip_lost_cancel), delete.binding.titleView.text.toString())
        delete.binding.cancel.performClick()
        b.iconView.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun devicesListsTheStoredDevicesAndAsksBeforeRemovingOne() {
        storeUser()
        val a = Robolectric.buildActivity(MyDevicesActivity::class.java).setup().get()
        idle()
        val list = a.binding!!.deviceList
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        val adapter = list.adapter as OptionAdapter
        assertEquals(listOf("Pixel 8", "Tablet"), a.devices.map { it["name"] })
        assertEquals(2, adapter.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(confirm.isShowing)
        assertEquals(a.getString(R.string.device_remove_title), confirm.binding.titleView.text.toString())
        confirm.binding.cancel.performClick()
        assertEquals(2, adapter.itemCount)
    }
}
