package com.pack.deeply.words.pages.activity

import android.app.Application
import android.os.Looper
import app.databinding.ScrollFormBinding
import backend.BackendServer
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedBackActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty("api.base.url", server.baseUrl())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("api.base.url")
    }

    private fun open(): Pair<FeedBackActivity, ScrollFormBinding> {
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.binding!!
    }

    @Test
    fun feedbackWithTextAndContactReachesTheBackend() {
        val (activity, b) = open()
        b.listView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        b.firstEdit.setText("me@example.com")
        b.secondEdit.setText("It drops every hour")
        b.actionView.performClick()
        // The report goes out on the uploader's own thread.
        for (i in 0 until 200) {
            if (server.feedback.isNotEmpty()) break
            Thread.sleep(50)
        }
        @Suppress("UNCHECKED_CAST")
        val fields = server.feedback.single()["fields"] as Map<String, List<String>>
        assertEquals(activity.getString(com.pack.deeply.words.R.string.feedback_option_1), fields["lumber"]!![0])
        assertEquals("me@example.com", fields["chattels"]!![0])
        assertEquals("It drops every hour", fields["utilization"]!![0])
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
