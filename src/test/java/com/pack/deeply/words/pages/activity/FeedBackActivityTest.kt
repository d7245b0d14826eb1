/*
 * Drives the feedback screen and the connection rating prompt from the main screen through to what
 * reaches the backend. The first test opens feedback from the mine tab and picks a reason from the
 * header list. It then adds and removes a picture, checks that the send button stays disabled
 * until a message is typed, and checks the fields the backend receives. The second test fakes a
 * connected VPN with ten minutes on the trial clock, then leaves the app and comes back to bring
 * up the rating dialog. It checks that a high score shows a thank-you dialog, that the prompt
 * waits at least 14 days before returning, and that a low score opens the reason screen, which
 * logs an analytics event.
 */
package com.pack.deeply.words.pages.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListDialogBinding
import app.databinding.RateFeedBackBinding
import app.dialog.BindingDialog
import app.dialog.RatingDialog
import app.premium.PremiumTrialUtil
import app.ralsavo.config.PreferenceStore
import com.google.firebase.analytics.FirebaseAnalytics
import com.pack.deeply.words.AppStart
import com.pack.deeply.words.R
import io.nekohasekai.sfa.constant.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * With `LazyLoad.ON`, Robolectric creates the application only when a test first uses it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class FeedBackActivityTest {
    private fun RecyclerView.tap(position: Int): Boolean {
        // a bounded idle: the shown rating dialog's animation keeps asking for frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // `!!` throws if the row at that position has not been laid out, which makes the test
        // fail.
        return findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun feedbackFromTheMineTabReachesTheServerWithItsImageAndAnEmptyMessageIsNotSent() {
        val backend = AppStart.startBackend()
        val main = AppStart.untilMainActivity()
        AppStart.mineTab(main).binding!!.feedbackEntry.performClick()
        // The activity is built from the intent the main activity started, so any extras it set
        // are kept.
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java, AppStart.nextStarted(main, FeedBackActivity::class.java)).setup().get()
        val b = feedback.binding!!

        // the header opens the reason list, arrow turned; a pick shows in the header and closes the list
        b.formLayout.performClick()
        assertTrue(b.listView.isShown && b.formLayout.isSelected && b.iconView.rotation == 180f)
        b.listView.tap(2)
        assertEquals("Server connection issues", b.hintView.text.toString())
        assertFalse(b.listView.isShown || b.formLayout.isSelected)
        b.firstEdit.setText("me@example.com")
        // With only the email filled in, the button stays disabled and the click below sends
        // nothing; `single()` later confirms this.
        assertFalse(b.actionView.isEnabled)
        b.actionView.performClick()

        // the "+" tile opens the picker; the picked picture comes before it, and its delete button removes it
        val picture = File.createTempFile("shot", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        fun pick() {
            // The last tile is always the "+" tile, which starts the picker.
            b.recyclerList.tap(b.recyclerList.adapter!!.itemCount - 1)
            // Answers the picker's request with the temporary file's URI, just as a gallery would.
            shadowOf(feedback).receiveResult(shadowOf(feedback).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(picture)))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        pick()
        // View type 0 is the picked picture and 1 is the "+" tile, so the picture comes first.
        assertEquals(listOf(0, 1), (0..1).map { b.recyclerList.adapter!!.getItemViewType(it) })
        b.recyclerList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.galleryPhotoDelete)!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // One item left means only the "+" tile remains.
        assertEquals(1, b.recyclerList.adapter!!.itemCount)
        pick()
        b.secondEdit.setText("It drops every hour")
        assertTrue(b.actionView.isEnabled)
        b.actionView.performClick()

        // A successful send both reaches the server and clears the form, so the test waits for
        // both.
        assertTrue(AppStart.until { backend.feedback.isNotEmpty() && b.firstEdit.text.isEmpty() })
        val sent = backend.feedback.single()["fields"] as Map<*, *>
        assertEquals(backend.users.keys.single(), backend.feedback.single()["uid"])
        // The backend receives each field as a list of values under these keys.
        assertEquals(listOf("Server connection issues"), sent["lumber"])
        assertEquals(listOf("me@example.com"), sent["chattels"])
        assertEquals(listOf("It drops every hour"), sent["utilization"])
        assertEquals(listOf(picture.name), sent["remind"])
        // The form shows the success drawable once the feedback has been sent.
        assertEquals(R.drawable.feedback_follow_ok, shadowOf(b.imageView.drawable).createdFromResId)
        assertEquals("", b.secondEdit.text.toString())
    }

    @Test
    fun theRatingPromptAfterTenConnectedMinutesThanksAHighScoreAndAsksWhyOfALowOne() {
        AppStart.startBackend()
        val screen = AppStart.untilMainScreen()
        val main = screen.get()
        // the VPN service reports it is connected, and has been for ten minutes; the user leaves the app and comes back
        main.onServiceStatusChanged(Status.Started)
        // Ten minutes on the trial clock is the threshold for the prompt in this test.
        PremiumTrialUtil.trialClock.value = 10 * 60_000L
        fun comeBack(): RatingDialog {
            // The prompt appears only when the app comes back to the foreground, so the test runs
            // a full pause-stop-restart-resume cycle.
            screen.pause().stop().restart().resume()
            return ShadowDialog.getLatestDialog() as RatingDialog
        }
        fun rate(dialog: RatingDialog, star: Int) {
            (dialog.binding as ListDialogBinding).recyclerView.tap(star)
            AppStart.until { !dialog.isShowing }
        }

        rate(comeBack(), 4)
        assertTrue((ShadowDialog.getLatestDialog() as BindingDialog).isShowing)
        // within 14 days the prompt does not come again
        screen.pause().stop().restart().resume()
        assertFalse(ShadowDialog.getLatestDialog() is RatingDialog)

        // Moving the last-shown time 15 days back passes the 14-day wait, so the prompt can appear
        // again.
        PreferenceStore.getInstance().putLong("show_how_was_your_connection", System.currentTimeMillis() - 15 * 86_400_000L)
        rate(comeBack(), 1)
        // A low score starts `RateFeedBackActivity` from the main activity.
        val why = Robolectric.buildActivity(RateFeedBackActivity::class.java, AppStart.nextStarted(main, RateFeedBackActivity::class.java)).setup().get()
        val b = why.binding as RateFeedBackBinding
        b.recyclerList.tap(3)
        assertTrue(b.submitButton.isShown)
        b.submitButton.performClick()
        assertTrue(why.isFinishing)
        val reason = { FirebaseAnalytics.getTestEvents().lastOrNull { it.first == "rated_con_reason" }?.second?.getString("reason") }
        assertTrue(AppStart.until { reason() != null })
        // Position 3 in the reason list is the "other" reason, so that string is what gets logged.
        assertEquals(why.getString(R.string.rate_reason_other), reason())
        // Sets the VPN status back to stopped after the test.
        main.onServiceStatusChanged(Status.Stopped)
    }
}
