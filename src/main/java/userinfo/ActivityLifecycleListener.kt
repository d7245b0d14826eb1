package userinfo

import analytics.AnalyticsService
import analytics.DatabaseFactory
import analytics.IntentChecks
import analytics.ReferrerTask
import analytics.ScreenPauseTask
import analytics.ScreenTask
import analytics.SessionTask
import analytics.TimedTask
import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import coroutine.CoroutineLauncher

// Kind 0 tracks the foreground state for UserInfoManager; any other kind forwards the events to the analytics service.
class ActivityLifecycleListener(val manager: Any, val kind: Int) : Application.ActivityLifecycleCallbacks {
    /**
     * Kind 0 ignores creation; other kinds look for a referrer URI and always hand the activity to
     * the screen tracker, even when the lookup throws or returns early.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        when (kind) {
            0 -> {
                return
            }
            else -> {
                val host = manager as AnalyticsService
                try {
                    host.logger().verbose.log("onActivityCreated")
                    val intent = activity.intent
                    if (intent == null) return
                    var uri = intent.data

                    // Without a usable hierarchical data URI, the Play Store referral URL extra is
                    // tried instead; an empty or missing extra leaves no URI.
                    if (uri == null || !uri.isHierarchical) {
                        val extras = intent.extras

                        uri = if (extras != null) {
                            val referrer = extras.getString("com.android.vending.referral_url")

                            if (referrer.isNullOrEmpty()) null else Uri.parse(referrer)
                        } else {
                            null
                        }
                    }

                    // Opaque URIs cannot carry query parameters, so only hierarchical ones
                    // proceed.
                    if (uri == null || !uri.isHierarchical) return

                    host.prepare()

                    val source = if (IntentChecks.isSearchIntent(intent)) "gs" else "auto"

                    val referrerParam = uri.getQueryParameter("referrer")
                    // True only on a fresh creation, not when the activity is restored from saved
                    // state.
                    val saved = savedInstanceState == null

                    host.scheduler().post(
                        ReferrerTask(this@ActivityLifecycleListener, saved, uri, source, referrerParam)
                    )
                } catch (e: RuntimeException) {
                    host.logger().error.logValue("Throwable caught in onActivityCreated", e)
                } finally {
                    // Runs from finally so screen tracking sees every created activity, including
                    // ones with no intent.
                    host.screenTracker().onActivityCreated(activity, savedInstanceState)
                }
            }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        when (kind) {
            0 -> {
                return
            }
            else -> {
                // The current activity is cleared only if it is this one, so a newer activity that
                // already resumed is kept.
                val tracker = (manager as AnalyticsService).screenTracker()
                synchronized(tracker.lock) {
                    if (activity === tracker.currentActivity) {
                        tracker.currentActivity = null
                    }
                }
                val db = tracker.owner as DatabaseFactory
                if (db.config.isEnabled()) {
                    tracker.screens.remove(activity.hashCode())
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        when (kind) {
            0 -> {
                return
            }
            else -> {
                val tracker = (manager as AnalyticsService).screenTracker()
                val db = tracker.owner as DatabaseFactory
                // Flags are flipped under the tracker lock so readers never see both resumed and
                // paused set.
                synchronized(tracker.lock) {
                    tracker.activityResumed = false
                    tracker.activityPaused = true
                }
                (tracker.owner as DatabaseFactory).clock.javaClass
                val now = SystemClock.elapsedRealtime()
                if (!db.config.isEnabled()) {
                    tracker.activeScreen = null
                    // With screen tracking disabled the active screen is dropped and only a timed
                    // task records the pause time.
                    tracker.scheduler().post(TimedTask(tracker, now, 1))
                } else {
                    val currentScreen = tracker.screenOf(activity)
                    // The paused screen becomes the previous one, giving the next screen its
                    // referrer.
                    tracker.previousScreen = tracker.activeScreen
                    tracker.activeScreen = null
                    tracker.scheduler().post(ScreenPauseTask(tracker, currentScreen, now))
                }
                val sessionTracker = (manager as AnalyticsService).sessionTracker()
                (sessionTracker.owner as DatabaseFactory).clock.javaClass
                val tick = SystemClock.elapsedRealtime()
                // Session task kind 0 marks the pause; kind 1 in onActivityResumed marks the
                // resume, each with its own elapsed-realtime stamp.
                sessionTracker.scheduler().post(SessionTask(sessionTracker, tick, 0))
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        when (kind) {
            0 -> {
                return
            }
            else -> {
                val sessionTracker = (manager as AnalyticsService).sessionTracker()
                (sessionTracker.owner as DatabaseFactory).clock.javaClass
                val tick = SystemClock.elapsedRealtime()
                sessionTracker.scheduler().post(SessionTask(sessionTracker, tick, 1))
                val tracker = (manager as AnalyticsService).screenTracker()
                val db = tracker.owner as DatabaseFactory
                synchronized(tracker.lock) {
                    tracker.activityResumed = true
                    // A new screen task is posted only when a different activity resumes, not when
                    // the same one returns.
                    if (activity !== tracker.currentActivity) {
                        synchronized(tracker.lock) {
                            tracker.currentActivity = activity
                            tracker.activityPaused = false
                        }
                        if (db.config.isEnabled()) {
                            tracker.lastScreen = null
                            tracker.scheduler().post(ScreenTask(tracker, 1))
                        }
                    }
                }
                if (!db.config.isEnabled()) {
                    // With screen tracking disabled the last screen is restored as active instead
                    // of resolving one from the activity.
                    tracker.activeScreen = tracker.lastScreen
                    tracker.scheduler().post(ScreenTask(tracker, 0))
                } else {
                    val screen = tracker.screenOf(activity)
                    tracker.updateScreen(activity, screen, false)
                    val q = (tracker.owner as DatabaseFactory).engagementTracker()
                    (q.owner as DatabaseFactory).clock.javaClass
                    val baseline = SystemClock.elapsedRealtime()
                    q.scheduler().post(TimedTask(q, baseline, 0))
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        when (kind) {
            0 -> {
                return
            }
            else -> {
                val tracker = (manager as AnalyticsService).screenTracker()
                val db = tracker.owner as DatabaseFactory

                // Screen details are saved only when tracking is enabled and the activity has a
                // known screen, keyed by its hash code.
                if (!db.config.isEnabled() || outState == null) return
                val screen = tracker.screens.get(activity.hashCode())

                if (screen != null) {
                    val screenBundle = Bundle()
                    screenBundle.putLong("id", screen.id)
                    screenBundle.putString("name", screen.name)
                    screenBundle.putString("referrer_name", screen.referrerName)
                    outState.putBundle("com.google.app_measurement.screen_service", screenBundle)
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        when (kind) {
            0 -> {
                val userInfoManager = manager as UserInfoManager
                // Counts started activities; the app is in the foreground while the count is at
                // least 1.
                userInfoManager.activeCount++
                if (userInfoManager.activeCount == 1) {
                    if (!userInfoManager.firstLaunch) {
                        val job = userInfoManager.requestJob
                        val state = "launchJob 状态：${job?.isActive}"

                        // A request still running is not duplicated.
                        if (job == null || !job.isActive) {
                            val now = System.currentTimeMillis()
                            // Requests closer than debounceIntervalMs (30 s) to the last
                            // successful one are skipped, e.g. a return 10 s after one is ignored.
                            if (now - userInfoManager.lastRequestTime >= userInfoManager.debounceIntervalMs) {
                                userInfoManager.requestJob = CoroutineLauncher.launch(
                                    userInfoManager.scope,
                                    null,
                                    { userInfoDebounceJob(userInfoManager) },
                                    3
                                )
                            }
                        }
                    }
                    // Set after the check so the very first start never requests, while later ones
                    // may.
                    userInfoManager.firstLaunch = false
                }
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
                userInfoManager.activeCount--
                if (userInfoManager.activeCount == 0) {
                    userInfoManager.inForeground = false
                }
            }
            else -> return
        }
    }
}
