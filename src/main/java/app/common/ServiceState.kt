package app.common

import io.nekohasekai.sfa.constant.Status

/**
 * The VPN service's last reported status (MainActivity stores each change here) and the home tab
 * that listens to it.
 */
object ServiceState {
    /**
     * Reads as Stopped until MainActivity stores the first status.
     */
    var status: Status = Status.Stopped
    var listener: Listener? = null

    interface Listener {
        fun onStateChanged(state: Status, message: String?)
    }

    /**
     * These four checks are the same: only Started counts as running.
     */
    @JvmStatic fun isRunning(): Boolean = status == Status.Started
    @JvmStatic fun isConnected(): Boolean = status == Status.Started
    @JvmStatic fun isActive(): Boolean = status == Status.Started
    @JvmStatic fun isServiceRunning(): Boolean = status == Status.Started

    /** Busy from the moment a start begins until the service has stopped again. */
    @JvmStatic fun isBusy(): Boolean = status != Status.Stopped
}
