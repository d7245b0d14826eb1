/*
 * Checks the app's backend calls against a local BackendServer that each test starts and stops, so
 * every test gets a fresh set of users and replies. The tests cover fetching, caching and parsing
 * the server list, the VIP expiry check, registration, user info and token refresh, and how the
 * client handles replies that fail or do not decode. A test changes one reply by putting it in
 * `server.nextReply` under a route name before making the call.
 */
package app.auth

import android.app.Application
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import app.callbacks.FileLoadTask
import app.common.AppHelper
import app.common.CryptoUtil
import app.common.NetUtil
import app.instances.Code38810Result
import app.ralsavo.config.PreferenceStore
import backend.BackendServer
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The backend calls against the stand-in server (stubs/backend), started here on a free port with ApiConfig pointed
 * at it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendCallsTest {
    /**
     * Gives each test an empty folder to write the downloaded list into.
     */
    @get:Rule val dir = TemporaryFolder()
    /**
     * Created anew in `start` before each test, so no users or queued replies carry over between
     * tests.
     */
    private lateinit var server: BackendServer

    @Before fun start() {
        server = BackendServer.start(0)
        // Set after the server is up, because its port is only known once `baseUrl()` can be read.
        System.setProperty("api.base.url", server.baseUrl())
    }

    @After fun stop() {
        server.stop()
        // Cleared so that nothing run later is pointed at the stopped server.
        System.clearProperty("api.base.url")
    }

    /**
     * The list is checked three ways: the decoded JSON cached in preferences, the parsed
     * `ServerRepository` fields, and the raw file.
     */
    @Test fun serverListIsFetchedCachedAndParsed() = runBlocking {
        val file = File(dir.root, "servers.json")
        assertTrue(ServerRepository.download(server.baseUrl() + "/list/servers", file))
        val cached = JSONObject(PreferenceStore.getInstance().getString("ufo_app_least_servers", ""))
        assertEquals(4, cached.getJSONObject("console").getJSONArray("athwartship").length())
        // The order of the IPs and the premium flags must match the order of the entries in the
        // reply.
        assertEquals(listOf("127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4"), ServerRepository.servers.map { it.ip })
        assertEquals(listOf(false, false, true, true), ServerRepository.servers.map { it.isPremium })
        assertEquals("shadowsocks", ServerRepository.servers[0].ports[0].type)
        assertEquals(listOf("Netflix", "YouTube"), ServerRepository.followGroups.videoOrder.map { it.name })
        // The file keeps the body as it came, encoded.
        assertEquals(4, JSONObject(CryptoUtil.decryptString(file.readText())).getJSONObject("console")
            .getJSONArray("athwartship").length())
    }

    @Test fun aListThatDoesNotDecodeEndsTheDownloadWithFalse() = runBlocking {
        // Only the next reply on the `list` route is replaced; later calls get normal replies.
        server.nextReply["list"] = BackendServer.Reply(200, "not an encoded list")
        val file = File(dir.root, "servers.json")
        // `withTimeout` makes the test fail after ten seconds instead of hanging if the download
        // never returns.
        assertFalse(withTimeout(10_000) { ServerRepository.download(server.baseUrl() + "/list/servers", file) })
        // A failed download must not leave a partial file behind.
        assertFalse(file.exists())
    }

    @Test fun vipEndsAtItsExpiryThoughAnOlderNetworkTimeIsStored() = runBlocking {
        val now = System.currentTimeMillis()
        // The stored network time is set two hours in the past, so the check cannot be passing
        // only because it reads that older value.
        PreferenceStore.getInstance().putLong("ntp_time", now - 2 * 3_600_000L)
        // isVipExpired answers true while the VIP time is still running.
        assertFalse(NetUtil.isVipExpired(now - 3_600_000L))
        // The expiry check must finish with the loading flag cleared.
        assertFalse(AppHelper.loadingFlow.value)
        assertTrue(NetUtil.isVipExpired(now + 3_600_000L))
    }

    @Test fun registerThenUserInfo() = runBlocking {
        UserClient.registerUser()
        // `single()` throws unless registration created exactly one user on the server.
        val user = server.users.values.single()
        assertEquals(user.token, AppHelper.userToken)
        assertEquals(user.uid, JSONObject(AppHelper.userInfo).getString("uid"))
        // Only the server-side record is changed here, so the new name can reach `userInfo` only
        // through the fetch below.
        user.username = "someone@example.com"
        UserClient.fetchUserInfo()
        assertEquals("someone@example.com", JSONObject(AppHelper.userInfo).getString("username"))
    }

    @Test fun serverListAddressFromTheBackendIsStoredAndFetched() = runBlocking {
        val file = File(dir.root, "servers.json")
        // `FileLoadTask` first stores the list address the backend gives it and then downloads
        // from that address.
        assertTrue(withTimeout(10_000) { FileLoadTask(file).load() })
        assertEquals(server.baseUrl() + "/list/servers", AppHelper.serverListUrl)
        assertEquals(4, ServerRepository.servers.size)
    }

    @Test fun aReplyWhoseTrailIsNot14873ChangesNothing() = runBlocking {
        UserClient.registerUser()
        val info = AppHelper.userInfo
        val token = AppHelper.userToken
        server.nextReply["u_user_info"] = BackendServer.fail(38810)
        UserClient.fetchUserInfo()
        assertEquals(info, AppHelper.userInfo)
        server.nextReply["u_refresh"] = BackendServer.fail(38810)
        // A failed refresh returns an empty string and keeps the old token.
        assertEquals("", UserClient.refreshToken())
        assertEquals(token, AppHelper.userToken)
        // An invite code the stand-in doesn't know: trail 38810, delivered on the main thread.
        var result: Any? = null
        UserClient.loginWithCode("NOPE") { result = it }
        val until = System.currentTimeMillis() + 10_000
        // The callback is posted to the main looper, so the test runs that looper in 50 ms steps
        // for up to ten seconds.
        while (result == null && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(Code38810Result, result)
    }

    @Test fun aReplyThatDoesNotDecryptChangesNothing() = runBlocking {
        UserClient.registerUser()
        val info = AppHelper.userInfo
        val token = AppHelper.userToken
        // All three routes get a body that does not decode, so that no call can succeed through a
        // normal reply.
        for (name in listOf("u_refresh", "u_user_info", "u_user_un_bound")) server.nextReply[name] = BackendServer.Reply(200, "not an encoded reply")
        assertEquals("", UserClient.refreshToken())
        UserClient.fetchUserInfo()
        // `unbindUser` reports the failure as false.
        assertFalse(UserClient.unbindUser())
        assertEquals(info, AppHelper.userInfo)
        assertEquals(token, AppHelper.userToken)
    }
}
