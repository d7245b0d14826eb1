package com.pack.deeply.words.pages.activity

import android.app.Application
import android.widget.FrameLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageCenterActivityTest {
    @Test
    fun opensItsScreenAndBackClosesIt() {
        val activity = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        assertTrue(activity.binding!!.root is FrameLayout)
        assertTrue(activity.binding!!.root.isShown)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
