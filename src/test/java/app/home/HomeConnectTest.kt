package app.home

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.auth.ServerRepository
import app.common.AppState
import app.common.ServiceState
import app.premium.PremiumTrialUtil
import app.productlist.ServerListAdapter
import app.ralsavo.config.RalsaVoSettingUtils
import com.pack.deeply.words.AppStart
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.ServerActivity
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.constant.Status
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Connect and disconnect from the home tab, from the app's start, through the sing-box stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class HomeConnectTest {
    @Test
    fun aTapConnectsToTheChosenServerAndASecondTapStops() {
        val backend = AppStart.startBackend()
        val main = AppStart.untilMainActivity()
        AppStart.answer(main, allow = true) // the home tab's notification prompt
        val views = main.homeFragment!!.binding!!

        // "Choose a server" opens the server list; the user picks Japan, a free server
        views.buyButton.performClick()
        // The server list is opened for a result. The test builds it from that intent and hands
        // its result code back to main itself.
        val choice = shadowOf(main).nextStartedActivity
        val servers = Robolectric.buildActivity(ServerActivity::class.java, choice).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // ViewPager2's FragmentStateAdapter tags each page's fragment "f" plus its item id, so
        // "f0" is the first page.
        val list = servers.supportFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<RecyclerView>(R.id.recycler)!!
        // Measuring and laying out by hand creates the view holders. 4000 px leaves room for the
        // JP row.
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)
        val japan = (list.adapter as ServerListAdapter).servers.indexOfFirst { it.name == "JP" }
        list.findViewHolderForAdapterPosition(japan)!!.itemView.performClick()
        shadowOf(main).receiveResult(choice, shadowOf(servers).resultCode, null)

        AppStart.connect(main)
        assertTrue(AppStart.until { views.subtitleText.text.toString() == "Connected to JP" })
        assertEquals("Connected", views.statusText.text.toString())
        assertEquals("JP", views.serverName.text.toString())
        // the config the core runs holds the chosen server's outbound, and no other server's
        val config = JSONObject(File(main.filesDir, "configs/config.json").readText()).getJSONArray("outbounds")
        // Only outbounds that have a server field count, so outbounds without one are left out.
        val nodes = (0 until config.length()).map { config.getJSONObject(it).optString("server") }.filter { it.isNotEmpty() }
        assertEquals(listOf("127.0.0.2"), nodes)
        // while connected: the connection timer runs and the nodes' latency report reaches the backend
        assertTrue(AppStart.until { PremiumTrialUtil.trialClock.value >= 1000L && backend.speedReports.isNotEmpty() })
        // The report lists the measured nodes under "seed"; only the connected node should be
        // there.
        assertEquals(listOf("127.0.0.2"), backend.speedReports.single()["seed"])

        views.connectButton.performClick()
        assertTrue(AppStart.until { views.statusText.text.toString() == "Not connected" })
        assertEquals(Status.Stopped, BoxService.status)

        // connect again, and Cancel while the service is starting stops it
        views.connectButton.performClick()
        AppStart.runStartedService()
        // Tasks run one at a time until the status reaches Starting, at most 100, so the service
        // is caught mid-start instead of running on to Connected.
        repeat(100) { if (ServiceState.status != Status.Starting) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals("Connecting", views.statusText.text.toString())
        // While connecting, the support button acts as Cancel.
        assertTrue(views.supportButton.isShown)
        views.supportButton.performClick()
        assertTrue(AppStart.until { BoxService.status == Status.Stopped && views.statusText.text.toString() == "Not connected" })
        backend.stop()
    }

    @Test
    fun aRefusedConsentOrAVipNodeLeavesItStoppedAndRefusedNotificationsAreAskedAgain() {
        val backend = AppStart.startBackend()
        val main = AppStart.untilMainActivity()
        AppStart.answer(main, allow = false) // notifications refused at the start
        val views = main.homeFragment!!.binding!!

        // the VPN consent refused: nothing starts
        views.connectButton.performClick()
        AppStart.answer(main, allow = false)
        // The test waits half a second with nothing to wait for, so that any start after the
        // refusal would have had time to happen.
        AppStart.until(500) { false }
        assertEquals("Not connected", views.statusText.text.toString())
        assertNull(shadowOf(main.application).peekNextStartedService())

        // a free user on a VIP node (as an ended 4K trial leaves it): the paywall, and nothing starts
        AppState.config = ServerRepository.getServers().first { it.isPremium }
        views.connectButton.performClick()
        AppStart.answer(main, allow = true)
        assertEquals("This is currently a VIP node", ShadowToast.getTextOfLatestToast())
        assertEquals("serverlist", shadowOf(main).nextStartedActivity.getStringExtra("type"))
        assertEquals("Not connected", views.statusText.text.toString())

        // the automatic choice: the start asks again for the notifications, and goes on once they are allowed
        AppState.config = AppState.getDefaultConfig()
        views.connectButton.performClick()
        // This prompt is the notification request, refused at the start and now asked again. VPN
        // consent was allowed above, so it is not asked again.
        AppStart.answer(main, allow = true)
        AppStart.runStartedService()
        assertTrue(AppStart.until { views.statusText.text.toString() == "Connected" })
        views.connectButton.performClick()
        assertTrue(AppStart.until { BoxService.status == Status.Stopped })
        backend.stop()
    }

    @Test
    fun aWireGuardNodeGetsAddressesOfItsIpv4NetAndKeepsItsIpv6Address() {
        val node = JSONObject(RalsaVoSettingUtils.changeWireGuardAddress(
            JSONObject().put("server", "127.0.0.3").put("local_address", JSONArray().put("10.7.0.2/24").put("fd00::2/128")).toString()
        )).getJSONArray("local_address")
        val addresses = (0 until node.length()).map { node.getString(it) }
        // The /24 net gives ten IPv4 addresses, plus the IPv6 address: 11 entries in all, with the
        // IPv6 one last and unchanged.
        assertEquals(11, addresses.size)
        assertTrue(addresses.toString(), addresses.dropLast(1).all { it.matches(Regex("10\\.7\\.0\\.\\d+/24")) })
        assertEquals("fd00::2/128", addresses.last())
    }
}
