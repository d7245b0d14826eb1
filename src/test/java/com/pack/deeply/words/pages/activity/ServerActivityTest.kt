package com.pack.deeply.words.pages.activity

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.auth.ServerRepository
import app.common.AppHelper
import app.common.AppState
import app.databinding.ServerBinding
import app.home.HomeFragment
import app.productlist.ServerListAdapter
import backend.BackendServer
import com.pack.deeply.words.AppStart
import com.pack.deeply.words.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The server screen: from the start over the backend stand-in's list; the auto and 4K-trial choices over a stored list. */
@RunWith(RobolectricTestRunner::class)
class ServerActivityTest {
    /**
     * The screen writes AppState, the repository and the sync status, all of which outlive the
     * activity; reset puts them back for the next test.
     */
    @After
    fun reset() {
        AppState.config = AppState.getDefaultConfig()
        AppState.history.clear()
        ServerRepository.servers = emptyList()
        AppHelper.syncStatusFlow.value = "off" to emptyList()
    }

    private fun open(activity: ServerActivity, tab: Int = 0): RecyclerView {
        (activity.binding as ServerBinding).viewPager.currentItem = tab
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentByTag("f$tab")!!.requireView()
            .findViewById<RecyclerView>(R.id.recycler)!!
        // Measuring and laying out the list gives its rows view holders, which tap needs.
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)
        return list
    }

    private fun tap(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    @LazyApplication(LazyLoad.ON)
    fun fromTheStartAFreeServerReachesTheHomeTabAndAPremiumOneOpensThePaywall() {
        val backend = AppStart.startBackend()
        // other users' connections load US (127.0.0.1) twice and JP once
        listOf("127.0.0.1", "127.0.0.1", "127.0.0.2").forEach { backend.speedReports.add(BackendServer.map("seed", listOf(it))) }
        val main = AppStart.untilMainActivity()
        // the start takes the stand-in's list and its load-balance order (s_s_r)
        AppStart.until { ServerRepository.servers.isNotEmpty() && ServerRepository.loadSortOrder().isNotEmpty() }
        // With the list in, the backend stops, so the screen works only from what the start
        // stored.
        backend.stop()
        val home = main.supportFragmentManager.findFragmentByTag("home") as HomeFragment
        home.binding!!.buyButton.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        // Main is paused and stopped, as it would be under the server screen.
        AppStart.main.pause().stop()
        val screen = Robolectric.buildActivity(ServerActivity::class.java, request.intent).setup().get()
        val list = open(screen)

        // auto row, the fastest free servers, then one row per country in the stand-in's load-balance order
        val adapter = list.adapter as ServerListAdapter
        assertEquals(listOf("Auto select", "Fastest", "DE", "GB", "JP", "US"), adapter.servers.map { it.name })
        // Seven view types for six named servers: the list adds a row of its own after the
        // countries.
        assertEquals(listOf(100, 102, 101, 101, 101, 101, 104), (0 until adapter.itemCount).map(adapter::getItemViewType))

        // Position 2 is the DE row, behind auto and fastest; it opens the paywall and leaves the
        // config at the default.
        tap(list, 2)
        val paywall = shadowOf(screen).nextStartedActivity
        assertTrue(paywall.component!!.className.contains("Premium"))
        assertEquals("serverlist", paywall.getStringExtra("type"))
        assertSame(AppState.getDefaultConfig(), AppState.config)
        assertFalse(screen.isFinishing)

        // the free pick is what the next connect's config builder reads: the config and its servers
        tap(list, 4)
        assertEquals(listOf("127.0.0.2"), AppState.history.map { it.ip })
        assertSame(AppState.history.single(), AppState.config)
        assertTrue(screen.isFinishing)
        // The screen's result is handed back to main by hand before main restarts.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).resultCode, null)
        AppStart.main.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppStart.visibleTexts(home.requireView()).containsAll(listOf("JP", "Local 2")))
    }

    private fun storeList() {
        AppStart.setAppHelperApplication()
        fun node(city: String, ip: String, code: String, premium: Boolean, video: String) =
            """{"voice":"$city","hits":"$ip","transfers":"$code","fellow":"$code","thermocouples":$premium,
            "shape":[{"follow":"shadowsocks","soon":"{}"}],"follow":{"Video":[$video]}}"""
        ServerRepository.servers = emptyList()
        ServerRepository.cacheJson(
            """{"console":{"athwartship":[${node("Tokyo", "127.0.0.13", "JP", false, "")},
            ${node("Berlin", "127.0.0.14", "DE", true, "\"Pornhub Ultra HD (4K)\"")}]}}"""
        )
    }

    @Test
    @Config(application = Application::class)
    fun theAutoRowGivesBackTheAutomaticChoice() {
        storeList()
        // The test starts from a picked server, so the auto tap's return to the default config can
        // be seen.
        AppState.config = ServerRepository.getServers()[0]
        val screen = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        tap(open(screen), 0)
        assertSame(AppState.getDefaultConfig(), AppState.config)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    @Config(application = Application::class)
    fun theFourKServerIsFreeWhileATrialRuns() {
        storeList()
        // With a trial running, the premium Berlin node is free.
        AppHelper.syncStatusFlow.value = "trial" to emptyList()
        val screen = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        // On tab 1, row 0 is the Berlin node, which has a Video entry.
        tap(open(screen, 1), 0)
        assertEquals("127.0.0.14", AppState.config.ip)
        // null means no paywall was started.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        assertTrue(screen.isFinishing)
    }
}
