package app.common

import app.instances.ServerInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class AppStateTest {
    @After
    fun restore() {
        AppState.config = AppState.getDefaultConfig()
    }

    @Test
    fun elapsedSecondsFallInTheFirstMatchingBucket() {
        val now = System.currentTimeMillis()
        assertEquals("7-10", AppState.getElapsedBucket(now - 10_500))
        assertEquals("10-30", AppState.getElapsedBucket(now - 30_500))
        assertEquals("30-60", AppState.getElapsedBucket(now - 60_500))
        assertEquals("180+", AppState.getElapsedBucket(now + 5_000))
    }

    @Test
    fun theDefaultServerReportsFastAndOnlyGameOrVideoServersTheirOwnTag() {
        assertEquals("fast", AppState.getNetworkType())
        AppState.config = ServerInfo(location = "Tokyo", type = "video")
        assertEquals("video", AppState.getNetworkType())
        assertEquals("Tokyo", AppState.getLocationTag())
        AppState.config = ServerInfo(location = "Tokyo", type = "premium")
        assertEquals("location", AppState.getLocationTag())
    }
}
