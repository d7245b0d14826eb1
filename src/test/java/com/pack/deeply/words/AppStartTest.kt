package com.pack.deeply.words

import app.auth.ServerRepository
import app.common.AppHelper
import com.pack.deeply.words.app.SoApplication
import io.nekohasekai.sfa.database.ProfileManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * LazyLoad.ON defers creating the Application until a test first reaches it, so each test's start
 * runs against the backend that the test started just before.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AppStartTest {
    @Test
    fun launchScreenGoesOnToTheMainScreenWithItsTabs() {
        val backend = AppStart.startBackend()
        val main = AppStart.untilMainActivity()
        // the start registers this install on the backend and takes the backend's server list
        AppStart.until { backend.users.isNotEmpty() && ServerRepository.servers.isNotEmpty() }
        // and sends the collector first_open, then (after the warm-up) its empty ping and glove; the bundled rule sets are copied
        val events = { backend.events.joinToString() }
        // The event list is the failure message, so a timeout shows which events did arrive.
        assertTrue(events(), AppStart.until { events().let { "randy=first_open" in it && "[{glove={}}]" in it && "randy=glove" in it } })
        assertTrue(File(main.filesDir, "configs/rules/geosite-category-ads-all.srs").exists())
        backend.stop()
        // This check runs after stop(), so the user map no longer changes. single() fails if the
        // start registered more than one user.
        assertEquals(backend.calls.toString(), AppHelper.userToken, backend.users.values.single().token)
        // The app keeps the backend's order: entry n's ip is the "hits" value of the backend's
        // entry n.
        assertEquals(backend.servers.map { it["hits"] }, ServerRepository.servers.map { it.ip })
        assertTrue(main.application is SoApplication)
        // the main screen marks later launches as hot starts
        assertFalse(SoApplication.ready)

        // one tab per title (a free user's: home, premium, mine), home shown first
        val tabs = main.binding!!.tabLayout
        assertEquals(listOf("home", "premium", "mine"), main.titles)
        assertEquals(main.titles.size, tabs.tabCount)
        val fragments = main.supportFragmentManager
        assertTrue(fragments.findFragmentByTag("home")!!.isVisible)

        // For a free user the last tab is mine. Idling the main looper runs the pending fragment
        // switch before the visibility checks.
        tabs.selectTab(tabs.getTabAt(tabs.tabCount - 1))
        ShadowLooper.idleMainLooper()
        assertTrue(fragments.findFragmentByTag(main.titles.last())!!.isVisible)
        assertFalse(fragments.findFragmentByTag("home")!!.isVisible)
    }

    @Test
    fun aLaterLaunchKeepsTheOneConfigProfile() {
        val backend = AppStart.startBackend()
        AppStart.untilMainActivity()
        // A second launch in the same process. The one-profile check below fails if it added a
        // profile instead of keeping the first.
        AppStart.untilMainActivity()
        backend.stop()
        assertEquals(1, runBlocking { ProfileManager.list() }.size)
    }
}
