package com.pack.deeply.words.pages.activity

import android.app.Application
import android.os.Looper
import app.databinding.ScrollFormBinding
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedBackActivityTest {
    private fun open(): Pair<FeedBackActivity, ScrollFormBinding> {
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.binding!!
    }

    @Test
    fun submitStaysOffWhileAFieldIsEmpty() {
        val (_, b) = open()
        b.secondEdit.setText("It drops every hour")
        assertFalse(b.actionView.isEnabled)
        b.firstEdit.setText("me@example.com")
        assertTrue(b.actionView.isEnabled)
        b.firstEdit.setText("")
        assertFalse(b.actionView.isEnabled)
    }
}
