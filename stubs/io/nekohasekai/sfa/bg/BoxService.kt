// Stand-in for sing-box for Android's io.nekohasekai.sfa.bg.BoxService: the core run by VPNService / ProxyService.
// Like a device, a start reads the selected profile's config file and reports Starting, then Started (or an Alert and
// Stopped when the config is missing or not valid JSON) to the connected ServiceConnection callbacks on the main looper;
// stop reports Stopping, then Stopped. The running config's selector/urltest outbounds are served to CommandClient and,
// when the config asks for it, latency through the local Clash API (ClashApi). It does not route traffic.
package io.nekohasekai.sfa.bg

import android.app.Service
import android.os.Handler
import android.os.Looper
import io.nekohasekai.libbox.OutboundGroup
import io.nekohasekai.libbox.OutboundGroupItem
import io.nekohasekai.sfa.SingBoxApplication
import io.nekohasekai.sfa.constant.Alert
import io.nekohasekai.sfa.constant.Status
import io.nekohasekai.sfa.database.ProfileManager
import io.nekohasekai.sfa.database.Settings
import io.nekohasekai.sfa.utils.CommandClient
import org.json.JSONObject
import java.io.File

class BoxService(private val service: Service) {
    private var clashApi: ClashApi? = null

    fun onStartCommand(): Int {
        forNewApp()
        if (status != Status.Stopped) return Service.START_NOT_STICKY
        running = this
        setStatus(Status.Starting)
        post {
            val content = runCatching {
                ProfileManager.getNow(Settings.selectedProfile)?.typed?.path?.let { File(it).readText() }
            }.getOrNull()
            if (content.isNullOrBlank()) {
                fail(Alert.EmptyConfiguration, null)
                return@post
            }
            val config = try {
                JSONObject(content)
            } catch (e: Exception) {
                fail(Alert.CreateService, e.message)
                return@post
            }
            groups = readGroups(config)
            clashApi = ClashApi.start(config)
            setStatus(Status.Started)
            clients.toList().forEach { it.deliver(groups) }
        }
        return Service.START_NOT_STICKY
    }

    fun onDestroy() {
        if (running === this && status != Status.Stopped) stopService()
    }

    private fun fail(alert: Alert, message: String?) {
        callbacks.toList().forEach { it.onServiceAlert(alert, message) }
        finish()
    }

    private fun stopService() {
        if (status == Status.Stopped || status == Status.Stopping) return
        setStatus(Status.Stopping)
        post { finish() }
    }

    private fun finish() {
        clashApi?.close()
        clashApi = null
        groups = emptyList()
        running = null
        setStatus(Status.Stopped)
        service.stopSelf()
    }

    companion object {
        var status = Status.Stopped
            get() {
                forNewApp()
                return field
            }
            private set
        internal var groups: List<OutboundGroup> = emptyList()
            private set
        private var running: BoxService? = null
        private var lastApp: Any? = null
        internal val callbacks = mutableListOf<ServiceConnection.Callback>()
        internal val clients = mutableListOf<CommandClient>()

        private fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }

        /** Status changes reach the callbacks in order, one main-looper tick each. */
        private fun setStatus(value: Status) {
            status = value
            post { callbacks.toList().forEach { it.onServiceStatusChanged(value) } }
        }

        /** A new application (a new app process, e.g. the next Robolectric test) finds the service stopped. */
        internal fun forNewApp() {
            val app = runCatching { SingBoxApplication.application }.getOrNull() ?: return
            if (lastApp != null && lastApp !== app) resetTestState()
            lastApp = app
        }

        /** Stops the running service; nothing happens when none runs. */
        fun stop() {
            forNewApp()
            post { running?.stopService() }
        }

        /** Stand-in only (tests): forgets a service left running by an earlier test. */
        fun resetTestState() {
            running?.clashApi?.close()
            running = null
            status = Status.Stopped
            groups = emptyList()
            callbacks.clear()
            clients.clear()
        }

        private fun readGroups(config: JSONObject): List<OutboundGroup> {
            val outbounds = config.optJSONArray("outbounds") ?: return emptyList()
            val all = (0 until outbounds.length()).map { outbounds.getJSONObject(it) }
            val types = all.associate { it.optString("tag") to it.optString("type") }
            return all.filter { it.optString("type") == "selector" || it.optString("type") == "urltest" }.map { o ->
                val members = o.optJSONArray("outbounds")
                val tags = if (members == null) emptyList() else (0 until members.length()).map { members.getString(it) }
                val selector = o.optString("type") == "selector"
                // a selector starts on its default member; a urltest on its first one until tested
                val selected = o.optString("default").takeIf { selector && it in tags } ?: tags.firstOrNull() ?: ""
                OutboundGroup(o.optString("tag"), o.optString("type"), selector, selected,
                    tags.map { OutboundGroupItem(it, types[it] ?: "") })
            }
        }
    }
}
