package userinfo

import android.app.Application
import android.content.Context
import coroutine.AppDispatchers
import coroutine.CoroutineHandler
import coroutine.CoroutineLauncher
import coroutine.DeferredTask
import kotlin.coroutines.g_2

/**
 * Registers itself for lifecycle events, so appContext must be an Application or the cast fails.
 */
class UserInfoManager(appContext: Context) {
    var pollingJob: DeferredTask? = null

    /**
     * Jobs run on the IO dispatcher with a handler attached to the scope.
     */
    val scope = CoroutineLauncher.scopeOf(
        g_2.d(
            AppDispatchers.io,
            CoroutineHandler()
        )
    )

    var requestJob: DeferredTask? = null
    /**
     * Starts true, so foreground is assumed until the first stop brings the count to 0.
     */
    var inForeground = true
    var activeCount = 0
    var lastRequestTime: Long = 0L

    val debounceIntervalMs = 30 * 1000L

    // The first start after creation does not trigger a request
    var firstLaunch = true

    init {
        (appContext as Application).registerActivityLifecycleCallbacks(ActivityLifecycleListener(this, 0))
    }
}
