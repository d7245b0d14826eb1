package com.pack.deeply.words.pages.activity

import android.app.Application
import android.content.Intent
import android.text.style.ClickableSpan
import android.text.Spanned
import android.widget.TextView
import app.databinding.ScrollCardBinding
import app.databinding.ScrollTitleBinding
import app.databinding.TitleRowBinding
import com.pack.deeply.words.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PolicyAndInviteScreensTest {

    private fun policyText(type: String?): String {
        val intent = Intent(Intent.ACTION_VIEW).putExtra("type", type)
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        return (activity.binding as ScrollTitleBinding).titleView.text.toString()
    }

    @Test
    fun policyScreenShowsThePrivacyPolicyOnlyForItsTypeAndTheTermsOtherwise() {
        assertTrue(policyText("privacy_policy").startsWith("Privacy Policy"))
        assertTrue(policyText("terms").startsWith("Terms of Service"))
        assertTrue(policyText(null).startsWith("Terms of Service"))
    }

    @Test
    fun consentLinksOpenTheTermsThenThePolicy() {
        val activity = Robolectric.buildActivity(PrivacyComesFirstActivity::class.java).setup().get()
        val title: TextView = (activity.binding as TitleRowBinding).titleView
        val text = title.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(2, spans.size)
        val types = spans.map {
            it.onClick(title)
            shadowOf(activity).nextStartedActivity.getStringExtra("type")
        }
        assertEquals(listOf("terms", "privacy_policy"), types)
    }

    @Test
    fun inviteShareSendsTheStoreLinkThroughAChooser() {
        val activity = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        (activity.binding as ScrollCardBinding).linearContainer.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(activity.getString(R.string.title_app_name) + "\nhttps://play.google.com/store/apps/details?id=" + activity.packageName,
            send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
