package app.common

import io.nekohasekai.sfa.constant.Status

/** The VPN service status MainActivity receives from the sing-box service connection, and who is told of changes. */
object ServiceState {
    @JvmStatic
    var status: Status = Status.Stopped

    @JvmStatic
    var listener: StateListener? = null

    @JvmStatic
    fun isRunning(): Boolean = status == Status.Started

    @JvmStatic
    fun isConnected(): Boolean = isRunning()

    fun interface StateListener {
        fun onStateChanged(status: Status, message: String?)
    }
}
