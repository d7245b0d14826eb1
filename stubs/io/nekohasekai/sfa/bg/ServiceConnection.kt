// Stand-in for sing-box for Android's io.nekohasekai.sfa.bg.ServiceConnection: connects a Callback to the service's status.
// On connect the callback hears the current status, then every change and alert, on the main looper.
package io.nekohasekai.sfa.bg

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.nekohasekai.sfa.constant.Alert
import io.nekohasekai.sfa.constant.Status

class ServiceConnection(private val context: Context, private val callback: Callback) {

    interface Callback {
        fun onServiceStatusChanged(status: Status)

        fun onServiceAlert(type: Alert, message: String?) {}
    }

    private var connected = false

    fun connect() {
        BoxService.forNewApp()
        if (connected) return
        connected = true
        BoxService.callbacks.add(callback)
        Handler(Looper.getMainLooper()).post { if (connected) callback.onServiceStatusChanged(BoxService.status) }
    }

    fun disconnect() {
        connected = false
        BoxService.callbacks.remove(callback)
    }

    fun reconnect() {
        disconnect()
        connect()
    }
}
