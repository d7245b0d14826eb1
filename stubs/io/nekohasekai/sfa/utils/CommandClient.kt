// Stand-in for sing-box for Android's io.nekohasekai.sfa.utils.CommandClient: a client of the running core. Connected for
// Groups, it hands its Handler the selector/urltest outbounds of the running config (when the service is Started, or as
// soon as it starts), and onDisconnected when the service stops or the client disconnects. Delivery is on Main in scope.
package io.nekohasekai.sfa.utils

import io.nekohasekai.libbox.OutboundGroup
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.constant.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommandClient(
    private val scope: CoroutineScope,
    private val connectionType: ConnectionType,
    private val handler: Handler,
) {
    enum class ConnectionType { Status, Groups, Log, ClashMode, Connections }

    interface Handler {
        fun onConnected() {}

        fun onDisconnected() {}

        fun updateGroups(newGroups: List<OutboundGroup>) {}
    }

    private var connected = false

    fun connect() {
        BoxService.forNewApp()
        if (BoxService.clients.contains(this)) return
        BoxService.clients.add(this)
        if (BoxService.status == Status.Started) deliver(BoxService.groups)
    }

    fun disconnect() {
        BoxService.clients.remove(this)
        lost()
    }

    internal fun deliver(groups: List<OutboundGroup>) {
        val first = !connected
        connected = true
        scope.launch(Dispatchers.Main) {
            if (first) handler.onConnected()
            if (connectionType == ConnectionType.Groups) handler.updateGroups(groups)
        }
    }

    internal fun lost() {
        if (!connected) return
        connected = false
        scope.launch(Dispatchers.Main) { handler.onDisconnected() }
    }
}
