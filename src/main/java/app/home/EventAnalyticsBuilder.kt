/*
 * Fills an analytics bundle for an ended connection session. It records how the session ended, its
 * exact and bucketed duration, the protocol, the endpoint address, the network type, and formatted
 * upload and download totals.
 */
package app.home

import android.os.Bundle
import app.common.AppState
import app.premium.PremiumHubViewModel

class EventAnalyticsBuilder(
    private val fragment: HomeFragment,
    private val errorInfo: String,
    private val durationMillis: Long,
    private val uploadBytes: Long,
    private val downloadBytes: Long
) : (Bundle) -> Unit {

    override fun invoke(bundle: Bundle) {
        // A false pendingStart gives "manual"; otherwise the result is "out" when the network type
        // is vpn and "error--" plus errorInfo when it is not.
        val connectionType =
            if (!fragment.pendingStart) "manual" else if (PremiumHubViewModel.currentNetworkType() == "vpn") "out" else "error--$errorInfo"
        bundle.putString("type", connectionType)
        val durationSeconds = durationMillis / 1000
        // Bucket the session length for analytics
        val durationCategory = when {
            durationSeconds == 0L -> "0"
            durationSeconds in 1..10 -> "1-10s"
            durationSeconds in 11..60 -> "11-60s"
            durationSeconds / 60 in 1..5 -> "1-5m"
            durationSeconds / 60 in 6..10 -> "6-10m"
            durationSeconds / 60 in 11..30 -> "11-30m"
            durationSeconds / 60 in 30..60 -> "30-60m"
            durationSeconds / 60 / 60 in 1..3 -> "1-3h"
            durationSeconds / 60 / 60 in 4..8 -> "4-8h"
            durationSeconds / 60 / 60 in 8..24 -> "8-24h"
            else -> "24+"
        }
        bundle.putString("times", durationCategory)
        bundle.putString("time", durationSeconds.toString())
        bundle.putString("protocol", AppState.mapProtocolTag(AppState.fallbackConfig.protocol))
        bundle.putString("endip", AppState.fallbackConfig.address)
        bundle.putBoolean("ping", false)
        bundle.putString("network", PremiumHubViewModel.currentNetworkType())
        bundle.putString("hup", HomeFragment.formatMegabytes(uploadBytes))
        bundle.putString("hdown", HomeFragment.formatMegabytes(downloadBytes))
    }
}
