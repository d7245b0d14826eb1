/*
 * Fills the parameter bundle for a network event by kind: kind 0 adds the success details, and any
 * other kind stores the given string as "time".
 */
package app.purchase

import android.os.Bundle
import app.common.AppState
import app.auth.NetworkMonitor
import app.auth.ServerRepository

class NetworkEventParams(
    private val network: String,
    private val kind: Int,
) : (Bundle) -> Unit {
    override fun invoke(params: Bundle) {
        when (kind) {
            0 -> {
                params.putString("startstate", NetworkMonitor.getFellowCode())
                params.putString("endip", AppState.fallbackConfig.ip)
                params.putString("endstate", AppState.fallbackConfig.state)
                params.putString("endtype", AppState.getNetworkType())
                // Unlike the failure parameters, the time bucket comes from AppState here, and
                // "tries" is always "0".
                params.putString("times", AppState.getStartBucket())
                params.putString("tries", 0.toString())
                params.putString("origin", ServerRepository.source)
                params.putString(
                    "protocol",
                    AppState.mapProtocolTag(AppState.fallbackConfig.protocol)
                )
                params.putBoolean("ping", false)
                params.putString("network", network)
            }

            else -> {
                // In this branch, the network argument carries the time value.
                params.putString("time", network)
            }

        }
    }
}
