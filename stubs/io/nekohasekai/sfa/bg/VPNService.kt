// Stand-in for sing-box for Android's io.nekohasekai.sfa.bg.VPNService: the VpnService of the "vpn" mode, running
// BoxService (it opens no tun device: the stand-in does not route traffic).
package io.nekohasekai.sfa.bg

import android.content.Intent
import android.net.VpnService

class VPNService : VpnService() {
    private val box = BoxService(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = box.onStartCommand()

    override fun onDestroy() {
        box.onDestroy()
        super.onDestroy()
    }
}
