// Stand-in for sing-box for Android's io.nekohasekai.sfa.utils.CommandClient: a client of the running core. Connected for
// Groups, it hands its Handler the selector/urltest outbounds of the running config when the service is Started, or as
// soon as it starts. Delivery is on Main in the client's scope.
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
    enum class ConnectionType { Groups }

    interface Handler {
        fun updateGroups(newGroups: List<OutboundGroup>) {}
    }

    fun connect() {
        BoxService.forNewApp()
        if (BoxService.clients.contains(this)) return
        BoxService.clients.add(this)
        if (BoxService.status == Status.Started) deliver(BoxService.groups)
    }

    fun disconnect() {
        BoxService.clients.remove(this)
    }

    internal fun deliver(groups: List<OutboundGroup>) {
        if (connectionType != ConnectionType.Groups) return
        scope.launch(Dispatchers.Main) { handler.updateGroups(groups) }
    }
}
