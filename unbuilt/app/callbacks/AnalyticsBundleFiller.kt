// Branch of app/callbacks/AnalyticsBundleFiller.kt (the `else` of invoke) that nothing in the app reaches (no caller
// builds a mode above 26) and that needs sing-box-for-android's DefaultNetworkMonitor internal `a(Network)`, which no
// served package or stand-in has. Moved here verbatim.

import android.net.Network
import io.nekohasekai.sfa.bg.DefaultNetworkMonitor

            else -> return DefaultNetworkMonitor.a(p as Network)
