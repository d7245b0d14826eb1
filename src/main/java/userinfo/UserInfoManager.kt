package userinfo

import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registers itself for lifecycle events, so appContext must be an Application or the cast fails.
 */
class UserInfoManager(appContext: Context) {
    var pollJob: Job? = null

    /**
     * Jobs run on the IO dispatcher with a handler attached to the scope.
     */
    val scope = CoroutineScope(
        Dispatchers.IO.plus(
            CoroutineExceptionHandler { _, _ -> }
        )
    )

    var requestJob: Job? = null
    /**
     * Starts true, so foreground is assumed until the first stop brings the count to 0.
     */
    var inForeground = true
    var activeCount = 0
    var lastRequestTime: Long = 0L

    val debounceIntervalMs = 30 * 1000L

    // The first start after creation does not trigger a request
    var firstLaunch = true

    /** Starts the user-info poll (every 180 s while in the foreground). */
    fun getUserJob(): Job = scope.launch { userInfoPollingJob(this@UserInfoManager, this) }

    init {
        (appContext as Application).registerActivityLifecycleCallbacks(ActivityLifecycleListener(this, 0))
    }
}
