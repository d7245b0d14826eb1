/*
 * Tests the screens that the mine tab opens, against a local BackendServer started by AppStart.
 * Each entry is clicked, the intent the app started is taken from AppStart.nextStarted, and that
 * activity is built and inspected. Remote Config turns the invite and redeem switches on before
 * each test and resets them after. The redeem sheet lives on the mine tab itself, and its outcomes
 * are seen through toasts, dialogs and the backend's recorded user.
 */
package com.pack.deeply.words.pages.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import app.databinding.LimitDialogBinding
import app.databinding.ScrollCardBinding
import app.databinding.ScrollTitleBinding
import app.databinding.ThumbnailListBinding
import app.dialog.InfoDialog
import app.home.NetworkDetectionActivity
import app.productlist.PairAdapter2
import app.productlist.PairViewHolder2
import app.ralsavo.config.PreferenceStore
import backend.BackendServer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pack.deeply.words.AppStart
import com.pack.deeply.words.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PolicyAndInviteScreensTest {
    @Before
    fun remoteSwitches() = FirebaseRemoteConfig.setTestRemoteValues(mapOf("invite_switch" to "true", "redeem_switch" to "true"))

    @After
    fun reset() = FirebaseRemoteConfig.resetTestState()

    private fun <T : Activity> opened(main: MainActivity, type: Class<T>): T =
        Robolectric.buildActivity(type, AppStart.nextStarted(main, type)).setup().get()

    @Test
    fun theMineTabOpensTheFaqThePoliciesTheMessageCenterAndNetworkDetection() {
        AppStart.startBackend()
        val main = AppStart.untilMainActivity()
        val mine = AppStart.mineTab(main).binding!!

        mine.faqEntry.performClick()
        val faq = opened(main, QuestionActivity::class.java)
        val list = (faq.binding as ThumbnailListBinding).recyclerList
        val adapter = list.adapter as PairAdapter2
        // The FAQ list has 11 rows.
        assertEquals(11, adapter.itemCount)
        val row = list.findViewHolderForAdapterPosition(0) as PairViewHolder2
        // Each row shows the question in subtitleView and the answer in titleView.
        assertEquals(faq.getString(R.string.faq_question_1), row.itemViewBinding.subtitleView.text.toString())
        assertEquals(faq.getString(R.string.faq_answer_1), row.itemViewBinding.titleView.text.toString())
        // Clicking a row toggles its answer: the first click shows it, the second hides it.
        row.itemView.performClick()
        assertEquals(View.VISIBLE, row.itemViewBinding.titleView.visibility)
        row.itemView.performClick()
        assertEquals(View.GONE, row.itemViewBinding.titleView.visibility)

        mine.privacyEntry.performClick()
        assertTrue((opened(main, PrivacyPolicyActivity::class.java).binding as ScrollTitleBinding).titleView.text.startsWith("Privacy Policy"))
        mine.termsEntry.performClick()
        assertTrue((opened(main, PrivacyPolicyActivity::class.java).binding as ScrollTitleBinding).titleView.text.startsWith("Terms of Service"))

        mine.messageCenterEntry.performClick()
        val messages = opened(main, MessageCenterActivity::class.java)
        assertTrue(messages.binding!!.root.isShown)
        messages.onBackPressedDispatcher.onBackPressed()
        assertTrue(messages.isFinishing)

        // Network detection shows the address and country the network monitor saved from the server (saved here: the
        // monitor builds its request once per JVM, to the first test's server).
        PreferenceStore.getInstance().putString("ufo_app_location_info", """{"ip":"127.0.0.1","fellow":"DE"}""")
        mine.networkDetectionEntry.performClick()
        // The screen holds one visible text; its last two lines are the saved address and country.
        val network = AppStart.visibleTexts(opened(main, NetworkDetectionActivity::class.java).window.decorView).single().lines()
        assertEquals(listOf("127.0.0.1", "DE"), network.takeLast(2))
    }

    @Test
    fun theInviteSharesTheUsersLinkAndCodeAndAFriendsCodeRedeemedFromTheMineTabExtendsPremium() {
        val backend = AppStart.startBackend()
        // The backend accepts "INV7" as a redeemable invite code belonging to user u7.
        backend.inviteCodes["INV7"] = "u7"
        val main = AppStart.untilMainActivity()
        val tab = AppStart.mineTab(main)

        // both entries are on: the remote config's invite_switch and redeem_switch
        assertTrue(tab.binding!!.inviteEntry.isShown && tab.binding!!.redeemEntry.isShown)
        tab.binding!!.inviteEntry.performClick()
        val invite = opened(main, InviteActivity::class.java)
        (invite.binding as ScrollCardBinding).linearContainer.performClick()
        // The app starts a chooser, and the ACTION_SEND intent is carried inside it under
        // EXTRA_INTENT.
        val send = shadowOf(invite).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // the user's own invite link and code, as the backend's user info gave them
        val code = backend.users.values.single().inviteCode
        // The first line of the shared text is skipped; only the link line and the code line are
        // compared.
        assertEquals(listOf("Download: https://invite.example/?code=$code", "My invite code: $code"), send.getStringExtra(Intent.EXTRA_TEXT)!!.lines().drop(1))
        (invite.binding as ScrollCardBinding).imageView.performClick()
        assertTrue(invite.isFinishing)

        tab.binding!!.redeemEntry.performClick()
        val sheet = tab.dialogHolder!!
        assertTrue(sheet.dialog!!.isShowing)
        // The action button stays disabled while the input is empty.
        assertFalse(sheet.binding.actionButton.isEnabled)
        // a code the server refuses (38810) is told as the refusal UiCallback 13 names for it
        sheet.binding.input.setText("NOPE")
        sheet.binding.actionButton.performClick()
        assertTrue(AppStart.until { ShadowToast.getTextOfLatestToast() == main.getString(R.string.exchange_unsupported_version) })
        // The lower-case entry with a trailing space still ends up recorded as "INV7" on the
        // backend.
        sheet.binding.input.setText("inv7 ")
        sheet.binding.actionButton.performClick()
        assertTrue(AppStart.until { ShadowDialog.getLatestDialog() is InfoDialog })
        val user = backend.users.values.single()
        assertEquals("INV7", user.redeemedCode)
        // A successful redeem pushes the user's premium end time past the current time.
        assertTrue(user.vipUntil > System.currentTimeMillis())
        val thanks = ShadowDialog.getLatestDialog() as InfoDialog
        assertEquals(main.getString(R.string.upgrade_message), (thanks.binding as LimitDialogBinding).message.text.toString())
    }

    @Test
    fun aDiscountCodeOpensTheDiscountScreenWithItsOfferAndCountdownAndARefusedCheckSaysSo() {
        val backend = AppStart.startBackend()
        val main = AppStart.untilMainActivity()
        val tab = AppStart.mineTab(main)
        tab.binding!!.redeemEntry.performClick()
        tab.dialogHolder!!.binding.input.setText("HALFYEAR")
        tab.dialogHolder!!.binding.actionButton.performClick()
        val discount = opened(main, DiscountRedemptionActivity::class.java)
        // The code "HALFYEAR" takes the redeem flow to the discount screen instead of a dialog.
        val b = discount.binding!!
        assertEquals("HALFYEAR", backend.users.values.single().redeemedCode)
        // the offer the code opens (the year at half price), its saving, and the day it lasts: 00 days 23 h 59 min
        assertTrue(AppStart.until { AppStart.visibleTexts(b.recyclerList).containsAll(listOf("1 year", "$29.99/year", "50% OFF")) })
        assertEquals("50%", b.captionView.text.toString())
        // The six countdown views' texts are joined in order.
        assertEquals("002359", listOf(b.infoView, b.statusView, b.footerView, b.detailView, b.actionView, b.hintView).joinToString("") { it.text })
        // the server refuses the purchase check: the tap says it failed
        backend.on("p_create_billing") { BackendServer.fail(BackendServer.ERROR) }
        b.label.performClick()
        // A refused purchase check is reported as a toast reading "failed".
        assertTrue(AppStart.until { ShadowToast.getTextOfLatestToast() == "failed" })
    }
}
