// Stand-in for sing-box for Android's io.nekohasekai.sfa.bg.ServiceNotification: the traffic counters the notification
// shows (the stand-in routes no traffic, so they only change when the app resets them) and its permission check.
package io.nekohasekai.sfa.bg

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import io.nekohasekai.sfa.SingBoxApplication

object ServiceNotification {
    var upload = 0L
    var download = 0L

    /** True when the service may post its notification (always below Android 13). */
    fun checkPermission(): Boolean {
        if (Build.VERSION.SDK_INT < 33) return true
        return ContextCompat.checkSelfPermission(SingBoxApplication.application, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
    }
}
