/*
 * Holds process-wide connection state in one singleton: the active server config, a default config
 * built lazily on first read, a history list and a fallback, plus timestamps turned into coarse
 * second buckets for labels. config starts as the default, so getNetworkType reports "fast" until
 * another server is assigned through config or selectedServer.
 */
package app.common

import kotlinx.coroutines.Job
import app.bootstrap.ServiceProvider
import app.instances.ServerInfo

object AppState {
    /**
     * Must stay declared above config, because config's initializer reads this lazy and a field
     * declared later would still be null at that point.
     */
    val defaultConfigLazy = lazy { ServiceProvider(2)() as ServerInfo }
    var config: ServerInfo = getDefaultConfig()
    var history: MutableList<ServerInfo> = mutableListOf()
    var fallbackConfig: ServerInfo = config
    var startTime: Long = 0L
    var pendingJob: Job? = null
    /** When the app process started (first use of this object). */
    val appStartTime: Long = System.currentTimeMillis()

    fun getDefaultConfig(): ServerInfo = defaultConfigLazy.value

    fun getNetworkType(): String {
        val current = config
        val default = getDefaultConfig()
        return if (current == default) "fast" else current.category
    }

    fun getLocationTag(): String {
        val current = config
        return if (current.category == "game" || current.category == "video") {
            current.locationTag
        } else {
            "location"
        }
    }

    fun getElapsedBucket(startTime: Long): String {
        val diff = (System.currentTimeMillis() - startTime) / 1000
        // Branches match top-down, so 10 s lands in "7-10" and 30 s in "10-30"; a negative diff
        // from a clock set back falls to "180+".
        return when {
            diff == 0L -> "0"
            diff in 1L..3L -> "1-3"
            diff in 4L..6L -> "4-6"
            diff in 7L..10L -> "7-10"
            diff in 10L..30L -> "10-30"
            diff in 30L..60L -> "30-60"
            diff in 60L..180L -> "60-180"
            else -> "180+"
        }
    }

    fun getStartBucket(): String {
        // With startTime left at 0 this measures from the epoch and gives "10+".
        val diff = (System.currentTimeMillis() - startTime) / 1000
        return when {
            diff == 0L -> "0"
            diff in 1L..3L -> "1-3"
            diff in 4L..6L -> "4-6"
            diff in 7L..10L -> "7-10"
            else -> "10+"
        }
    }

    fun mapProtocolTag(protocol: String): String = when (protocol) {
        "shadowsocks" -> "shadowsocks"
        "wireguard" -> "wireguard"
        "trojan" -> "unblock"
        "hysteria2" -> "badnet"
        else -> ""
    }

    /** The server the 4K trial picked (PremiumHubViewModel.selectRandomServer): the one to connect to. */
    var selectedServer: ServerInfo
        get() = config
        set(value) { config = value }

    /** The server group the 4K trial offer comes from. */
    var serverList: MutableList<ServerInfo> = mutableListOf()
}
