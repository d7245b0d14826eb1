package com.pack.deeply.words.pages.activity

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.auth.ServerRepository
import app.common.AppHelper
import app.common.AppState
import app.databinding.ServerBinding
import app.productlist.ServerListAdapter
import app.ralsavo.config.PreferenceStore
import com.pack.deeply.words.R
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

/** The server screen over a list the repository reads from its cache, ordered by the load-balance list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerActivityTest {
    private fun node(city: String, ip: String, code: String, country: String, premium: Boolean, video: String = "") =
        """{"voice":"$city","hits":"$ip","transfers":"$code","fellow":"$country","thermocouples":$premium,
        "shape":[{"follow":"shadowsocks","soon":"{}"}],"follow":{"Video":[$video]}}"""

    @Before
    fun storeList() {
        ServerRepository.servers = emptyList()
        ServerRepository.cacheJson(
            """{"console":{"athwartship":[${node("New York", "127.0.0.11", "US", "United States", false)},
            ${node("Dallas", "127.0.0.12", "US", "United States", true)},
            ${node("Tokyo", "127.0.0.13", "JP", "Japan", false)},
            ${node("Berlin", "127.0.0.14", "DE", "Germany", true, "\"Pornhub Ultra HD (4K)\"")}]}}"""
        )
        PreferenceStore.getInstance().putString("sort_servers", """["127.0.0.14","127.0.0.13"]""")
    }

    @After
    fun reset() {
        AppState.config = AppState.getDefaultConfig()
        AppState.history.clear()
        ServerRepository.servers = emptyList()
        AppHelper.syncStatusFlow.value = "off" to emptyList()
    }

    private fun open(tab: Int = 0): Pair<ServerActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(ServerActivity::class.java).setup().get()
        (activity.binding as ServerBinding).viewPager.currentItem = tab
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.supportFragmentManager.findFragmentByTag("f$tab")!!.requireView()
            .findViewById<RecyclerView>(R.id.recycler)!!
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)
        return activity to list
    }

    private fun tap(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun theServerTabShowsAutoFastestAndCountryGroupsInLoadBalanceOrder() {
        val adapter = open().second.adapter as ServerListAdapter
        assertEquals(listOf("", "Fastest", "United States", "Germany", "Japan"), adapter.servers.map { it.name })
        assertEquals(listOf(100, 102, 102, 101, 101, 104), (0 until adapter.itemCount).map(adapter::getItemViewType))
    }

    @Test
    fun aFreeServerBecomesTheConfigTheNextConnectReads() {
        val (activity, list) = open()
        tap(list, 4)
        assertEquals("127.0.0.13", AppState.config.ip)
        assertEquals(listOf("127.0.0.13"), AppState.history.map { it.ip })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAutoRowGivesBackTheAutomaticChoice() {
        AppState.config = ServerRepository.getServers()[2]
        val (activity, list) = open()
        tap(list, 0)
        assertEquals(AppState.getDefaultConfig(), AppState.config)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPremiumServerOpensThePaywallForAFreeUser() {
        val (activity, list) = open()
        tap(list, 3)
        val paywall = shadowOf(activity).nextStartedActivity
        assertTrue(paywall.component!!.className.contains("Premium"))
        assertEquals("serverlist", paywall.getStringExtra("type"))
        assertEquals(AppState.getDefaultConfig(), AppState.config)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theFourKServerIsFreeWhileATrialRuns() {
        AppHelper.syncStatusFlow.value = "trial" to emptyList()
        val (activity, list) = open(1)
        tap(list, 0)
        assertEquals("127.0.0.14", AppState.config.ip)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
