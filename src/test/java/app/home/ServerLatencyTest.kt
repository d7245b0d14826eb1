/*
 * Starts the proxy service under Robolectric with a config that has two shadowsocks outbounds. One
 * points at a loopback socket that is listening, the other at a port that was opened and then
 * closed. The test then runs runLatencyBatch over both tags and checks that each tag's paired
 * address lands in the good or the bad list. tearDown stops BoxService, drains the main looper,
 * resets the service's test state and closes the listening socket, in that order.
 */
package app.home

import android.app.Application
import android.os.Looper
import app.auth.runLatencyBatch
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.bg.ProxyService
import io.nekohasekai.sfa.constant.Status
import io.nekohasekai.sfa.database.Profile
import io.nekohasekai.sfa.database.ProfileManager
import io.nekohasekai.sfa.database.Settings
import io.nekohasekai.sfa.database.TypedProfile
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.ServerSocket

/** The latency test the home tab runs on the connected nodes goes through the core's local clash API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerLatencyTest {
    @get:Rule val dir = TemporaryFolder()
    /**
     * Port 0 lets the OS pick a free port. The socket stays open, with a backlog of 5, for the
     * whole test, so connects to node-up are accepted.
     */
    private val node = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))
    /**
     * `use` closes the socket right after its port is read, so later connects to that port are
     * refused and node-down measures as unreachable.
     */
    private val closedPort = ServerSocket(0).use { it.localPort }

    @After
    fun tearDown() {
        BoxService.stop()
        // Idling after stop lets work posted to the main looper run before the test state is
        // reset.
        shadowOf(Looper.getMainLooper()).idle()
        BoxService.resetTestState()
        node.close()
    }

    @Test
    fun aReachableNodeMeasuresAsGoodAndAnUnreachableOneAsBad() = runBlocking {
        val config = dir.newFile("config.json").apply {
            writeText(
                """{"outbounds":[
                {"type":"shadowsocks","tag":"node-up","server":"127.0.0.1","server_port":${node.localPort}},
                {"type":"shadowsocks","tag":"node-down","server":"127.0.0.1","server_port":$closedPort}],
                "experimental":{"clash_api":{"external_controller":"127.0.0.1:9090"}}}"""
            )
        }
        val profile = ProfileManager.create(Profile(name = "test", typed = TypedProfile().apply { path = config.path }))
        Settings.selectedProfile = profile.id
        // The service reads the profile chosen through Settings.selectedProfile. The looper must
        // be idled before the status reaches Started.
        Robolectric.buildService(ProxyService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Status.Started, BoxService.status)

        val (good, bad) = coroutineScope {
            runLatencyBatch(arrayListOf("node-up" to "10.0.0.1", "node-down" to "10.0.0.2"))
        }
        assertEquals(listOf("10.0.0.1"), good)
        assertEquals(listOf("10.0.0.2"), bad)
    }
}
