package com.pack.deeply.words.pages.activity

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.databinding.TitleRowBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivacyComesFirstActivityTest {
    @Test
    fun consentLinksOpenTheTermsThenThePolicy() {
        val activity = Robolectric.buildActivity(PrivacyComesFirstActivity::class.java).setup().get()
        val title: TextView = (activity.binding as TitleRowBinding).titleView
        val text = title.text as Spanned
        // getSpans promises no order, so the spans are sorted by start to match the order they are
        // read in.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(2, spans.size)
        val types = spans.map {
            it.onClick(title)
            // Each click starts one activity; taking it off the queue right away keeps each type
            // matched to its own span.
            shadowOf(activity).nextStartedActivity.getStringExtra("type")
        }
        assertEquals(listOf("terms", "privacy_policy"), types)
    }
}
