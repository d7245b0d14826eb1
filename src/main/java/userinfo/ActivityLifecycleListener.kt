/*
 * Counts started-but-not-stopped activities on a UserInfoManager, turning its inForeground flag on
 * and off and, when the app returns to the foreground, launching a debounced user-info refresh in
 * the manager's scope. Only onActivityStarted and onActivityStopped do any work, and only for kind
 * 0. The listener reads and writes the manager's activeCount, firstLaunch, requestJob and
 * inForeground, while userInfoDebounceJob writes the lastRequestTime that gates the next launch.
 */
package userinfo

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import kotlinx.coroutines.launch

// Kind 0 tracks the foreground state for UserInfoManager. The other kinds (firebase measurement's screen and
// session tracking, which nothing in the app creates) are in unbuilt/userinfo/ActivityLifecycleListener.kt.
class ActivityLifecycleListener(val manager: Any, val kind: Int) : Application.ActivityLifecycleCallbacks {
    /**
     * Returns without effect for every kind, as do onActivityDestroyed, onActivityPaused,
     * onActivityResumed and onActivitySaveInstanceState.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (kind) {
            0 -> {
                return
            }
            else -> return
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        when (kind) {
            0 -> {
                return
            }
            else -> return
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (kind) {
            0 -> {
                return
            }
            else -> return
        }
    }

    override fun onActivityResumed(activity: Activity) {
        when (kind) {
            0 -> {
                return
            }
            else -> return
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        when (kind) {
            0 -> {
                return
            }
            else -> return
        }
    }

    override fun onActivityStarted(activity: Activity) {
        when (kind) {
            0 -> {
                // For kind 0, manager must be a UserInfoManager, otherwise this cast throws
                // ClassCastException inside the lifecycle callback.
                val userInfoManager = manager as UserInfoManager
                userInfoManager.activeCount++
                if (userInfoManager.activeCount == 1) {
                    // Reached only when the count has just gone from 0 to 1; the first such start
                    // after the manager exists skips the request because firstLaunch is still
                    // true.
                    if (!userInfoManager.firstLaunch) {
                        val job = userInfoManager.requestJob
                        val state = "launchJob 状态：${job?.isActive}"

                        // A request that is still running is not duplicated, while a finished or
                        // never-started job lets a new one begin.
                        if (job == null || !job.isActive) {
                            val now = System.currentTimeMillis()
                            // With debounceIntervalMs at 30000, a return 20 s after
                            // lastRequestTime launches nothing, and one 30 s or more after it
                            // launches a refresh. Because lastRequestTime starts at 0, the first
                            // eligible return passes.
                            if (now - userInfoManager.lastRequestTime >= userInfoManager.debounceIntervalMs) {
                                // The job is stored so that the isActive check above can see it on
                                // the next return to the foreground.
                                userInfoManager.requestJob = userInfoManager.scope.launch {
                                    userInfoDebounceJob(userInfoManager)
                                }
                            }
                        }
                    }
                    // Cleared after the first foreground entry, so every later 0-to-1 transition
                    // reaches the request checks.
                    userInfoManager.firstLaunch = false
                }
                // Any positive count marks the app as foreground, which lets userInfoPollingJob
                // fetch on its next round.
                if (userInfoManager.activeCount >= 1) {
                    userInfoManager.inForeground = true
                }
            }
            else -> return
        }
    }

    override fun onActivityStopped(activity: Activity) {
        when (kind) {
            0 -> {
                val userInfoManager = manager as UserInfoManager
                // Each stop undoes one start. When the last started activity stops, inForeground
                // turns false and the polling rounds stop fetching.
                userInfoManager.activeCount--
                if (userInfoManager.activeCount == 0) {
                    userInfoManager.inForeground = false
                }
            }
            else -> return
        }
    }
}
