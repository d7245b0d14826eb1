/*
 * Keeps a process-wide list of created activities and a count of started ones, both fed by
 * activity lifecycle callbacks. The count decides what happens to the stored service, and nothing
 * happens to it while service is null.
 */
package app.bootstrap

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.purchase.EventTracker
import app.common.AppState
import app.premium.PremiumHubViewModel

object ActivityTracker : Application.ActivityLifecycleCallbacks {
    val activities = ArrayList<Activity>()
    var startedCount = 0
    var service: PremiumHubViewModel? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount += 1
        // A start that lifts the count from 0 to 1 sets trialActive true; a start while another
        // activity is already started (count 2 or more) sets it false.
        if (startedCount == 1) {
            val vpnService = service
            if (vpnService != null) {
                vpnService.trialActive = true
            }
        } else {
            val vpnService = service
            if (vpnService != null) {
                vpnService.trialActive = false
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount -= 1
        // Zero or below means no activity is started. Then, only if service is set, it tracks the
        // event and cancels AppState.pendingJob.
        if (startedCount <= 0) {
            if (service != null) {
                EventTracker.track("ua_offapp", null)
                AppState.pendingJob?.cancel(null)
            }
        }
    }
}
