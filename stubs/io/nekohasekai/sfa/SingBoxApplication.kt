// Stand-in for sing-box for Android's io.nekohasekai.sfa application entry: init(app, activityClass) binds the core to the
// host application (its storage) and to the activity the service notification opens.
package io.nekohasekai.sfa

import android.app.Application
import kotlin.reflect.KClass

object SingBoxApplication {
    private var initApplication: Application? = null
    var mainActivity: KClass<*>? = null
        private set

    /** The running application: the one the process runs now, else the one given to init. */
    val application: Application
        get() = runCatching {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        }.getOrNull() ?: initApplication ?: error("SingBoxApplication.init was not called")

    fun init(application: Application, activityClass: KClass<*>) {
        initApplication = application
        mainActivity = activityClass
    }
}
