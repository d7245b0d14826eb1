/*
 * Checks KillSwitchActivity in isolation, with a plain Application: clicking its value row starts
 * an ACTION_VIEW mailto intent, read from Robolectric's started-activity queue, and clicking its
 * image view finishes the activity.
 */
package com.pack.deeply.words.pages.activity

import android.app.Application
import android.content.Intent
import app.databinding.HeaderCardBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KillSwitchActivityTest {
    @Test
    fun theMailRowOpensAMailToSupportAndBackCloses() {
        val activity = Robolectric.buildActivity(KillSwitchActivity::class.java).setup().get()
        // The generic binding is cast to HeaderCardBinding to reach the row views.
        val binding = activity.binding as HeaderCardBinding
        binding.valueView.performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto:support@example.com", mail.dataString)
        binding.imageView.performClick()
        // The image view acts as the back button.
        assertEquals(true, activity.isFinishing)
    }
}
