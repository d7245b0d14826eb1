// Stand-in for sing-box for Android's io.nekohasekai.sfa.bg.ProxyService: the service of the "normal" mode, running BoxService.
package io.nekohasekai.sfa.bg

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ProxyService : Service() {
    private val box = BoxService(this)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = box.onStartCommand()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        box.onDestroy()
        super.onDestroy()
    }
}
