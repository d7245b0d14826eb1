/*
 * Tests AppState's elapsed-time bucket and its network and location tags. AppStart first gives
 * AppHelper the application, whose resources supply the default entry. The After step restores the
 * default server config, so a config a test sets does not reach later tests.
 */
package app.common

import android.app.Application
import app.instances.ServerInfo
import com.pack.deeply.words.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** AppState under the application, whose resources name its default (auto-select) entry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppStateTest {
    @Before
    fun application() = AppStart.setAppHelperApplication()

    @After
    fun restore() {
        AppState.config = AppState.getDefaultConfig()
    }

    @Test
    fun elapsedSecondsFallInTheFirstMatchingBucket() {
        val now = System.currentTimeMillis()
        // 10.5 s, 30.5 s and 60.5 s fall in the buckets ending at 10, 30 and 60, so the extra half
        // second does not push a time past a bucket's edge.
        assertEquals("7-10", AppState.getElapsedBucket(now - 10_500))
        assertEquals("10-30", AppState.getElapsedBucket(now - 30_500))
        assertEquals("30-60", AppState.getElapsedBucket(now - 60_500))
        // A start time 5 s in the future still yields the last bucket.
        assertEquals("180+", AppState.getElapsedBucket(now + 5_000))
    }

    @Test
    fun theDefaultServerReportsFastAndOnlyGameOrVideoServersTheirOwnTag() {
        assertEquals("fast", AppState.getNetworkType())
        // A video server reports its own type and its location as the tag.
        AppState.config = ServerInfo(location = "Tokyo", type = "video")
        assertEquals("video", AppState.getNetworkType())
        assertEquals("Tokyo", AppState.getLocationTag())
        // A premium server's tag is the literal word location, not its place.
        AppState.config = ServerInfo(location = "Tokyo", type = "premium")
        assertEquals("location", AppState.getLocationTag())
    }
}
