/*
 * Registers a receiver for screen on, screen off and user present broadcasts at most once per
 * instance, and unregisters receivers in one of two ways picked by a stored flag. Both methods are
 * synchronized on the instance.
 */
package app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.google.android.gms.internal.ads.zzbde
import java.util.WeakHashMap

class ScreenReceiverRegistry() {

    var receiver: Any? = null
    var registry: Any? = null
    var context: Any? = null
    var registered: Boolean = false
    var screenOn: Boolean = false

    constructor(
        context: Context,
        name: String?,
        callback: J3.d_2,
        registered: Boolean,
        screenOn: Boolean,
    ) : this() {
        // The fields swap roles: context goes into receiver, name into registry and callback into
        // context.
        this.receiver = context
        this.registry = name
        this.context = callback
        this.registered = registered
        this.screenOn = screenOn
    }

    @Synchronized
    fun register(context: Context) {
        if (registered) return

        this.context = context.applicationContext ?: context
        zzbde.zza((this.context) as Context)

        // screenOn is read again from the zzee flag on each registration that passes the guard,
        // and it later picks the unregister path.
        screenOn = H2.t_2.d.c.zzb(zzbde.zzee) as Boolean

        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }

        // Registration goes through D1.a_2.r only when the zzlv flag is set and the API level is
        // 33 or higher; otherwise plain registerReceiver is used.
        if (H2.t_2.d.c.zzb(zzbde.zzlv) as Boolean && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            D1.a_2.r(
                (this.context) as Context, (receiver) as K2.I_2,
                filter,
            )
        } else {
            ((this.context) as Context).registerReceiver(
                (receiver) as K2.I_2,
                filter,
            )

        }

        registered = true

    }

    @Synchronized
    fun unregister(context: Context, receiver: BroadcastReceiver) {
        // When screenOn is true, the receiver is only removed from the registry map and stays
        // registered with the context.
        if (screenOn) {
            (registry as WeakHashMap<BroadcastReceiver,*>).remove(receiver)
        } else {
            context.unregisterReceiver(receiver)
        }
    }

}
