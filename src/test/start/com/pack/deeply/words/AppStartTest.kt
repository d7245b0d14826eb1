package com.pack.deeply.words

import app.common.AppHelper
import com.pack.deeply.words.app.SoApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launchScreenGoesOnToTheMainScreenWithItsTabs() {
        val main = AppStart.untilMainActivity()
        assertTrue(main.application is SoApplication)
        val tabs = main.binding!!.tabLayout
        // home and mine; the premium tab is added only when the hub offers it
        assertEquals(main.titles.size, tabs.tabCount)
        assertTrue(main.supportFragmentManager.findFragmentByTag("home")!!.isVisible)
        // the main screen marks later launches as hot starts
        assertEquals(false, SoApplication.ready)
    }

    @Test
    fun aSecondTabSelectionShowsThatTabsFragment() {
        val main = AppStart.untilMainActivity()
        val tabs = main.binding!!.tabLayout
        tabs.selectTab(tabs.getTabAt(tabs.tabCount - 1))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(main.supportFragmentManager.findFragmentByTag(main.titles.last())!!.isVisible)
        assertTrue(!main.supportFragmentManager.findFragmentByTag("home")!!.isVisible)
    }
}
