package app.ads

import android.app.Application
import android.os.Looper
import app.auth.UserClient
import app.events.ExchangeStatusEvent
import app.ralsavo.config.PreferenceStore
import backend.BackendServer
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InviteRedeemTest {
    private lateinit var server: BackendServer
    private val events = ArrayList<ExchangeStatusEvent>()
    private val bus = object {
        @Subscribe
        fun on(event: ExchangeStatusEvent) { events.add(event) }
    }

    @Before
    fun setUp() {
        server = BackendServer.start(0)
        System.setProperty("api.base.url", server.baseUrl())
        EventBus.getDefault().register(bus)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(bus)
        server.stop()
        System.clearProperty("api.base.url")
    }

    @Test
    fun aCampaignCodeIsRedeemedOnTheBackendAndItsDaysAnnounced() {
        runBlocking { UserClient.registerUser() }
        // The attribution path: the campaign name is redeemed as a code, AdEventParams 24 reads the reply.
        UserClient.loginWithCode("WELCOME", AdEventParams(24))
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (events.isNotEmpty()) break
            Thread.sleep(50)
        }
        val user = server.users.values.single()
        assertEquals("WELCOME", user.redeemedCode)
        assertTrue(user.vipUntil > System.currentTimeMillis())
        assertEquals("WELCOME", PreferenceStore.getInstance().getString("user_campaign", ""))
        assertEquals("1", events.single().status)
        assertEquals(3, events.single().count)
    }
}
