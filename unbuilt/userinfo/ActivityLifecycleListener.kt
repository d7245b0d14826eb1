// Moved verbatim from src/main/java/userinfo/ActivityLifecycleListener.kt: the branches for kind != 0, internals of
// play-services-measurement (analytics.* types that no served package or project class has); nothing in the app
// creates this listener with a kind other than 0.

// onActivityCreated, kind != 0 (else branch):
            else -> {
                // The cast sits outside the try, so if manager is not an AnalyticsService the
                // exception is not caught below and the finally block does not run.
                val host = manager as AnalyticsService
                try {
                    host.logger().verbose.log("onActivityCreated")
                    val intent = activity.intent
                    // An activity with no intent stops here, but the finally block still forwards
                    // the call to the screen tracker.
                    if (intent == null) return
                    var uri = intent.data

                    // If the intent data is missing or opaque (for example mailto:x is not
                    // hierarchical), the referral URL extra is tried instead; a missing or empty
                    // extra leaves uri null.
                    if (uri == null || !uri.isHierarchical) {
                        val extras = intent.extras

                        uri = if (extras != null) {
                            val referrer = extras.getString("com.android.vending.referral_url")

                            if (referrer.isNullOrEmpty()) null else Uri.parse(referrer)
                        } else {
                            null
                        }
                    }

                    // Neither source gave a hierarchical URI, so nothing is posted. This check
                    // must come before getQueryParameter, which throws on an opaque URI.
                    if (uri == null || !uri.isHierarchical) return

                    host.prepare()

                    val source = if (IntentChecks.isSearchIntent(intent)) "gs" else "auto"

                    val referrerParam = uri.getQueryParameter("referrer")
                    // saved is true only when savedInstanceState is null, that is, on a fresh
                    // creation rather than a restore.
                    val saved = savedInstanceState == null

                    // The referrer work is queued on the host's scheduler instead of running
                    // inside this lifecycle callback.
                    host.scheduler().post(
                        ReferrerTask(this@ActivityLifecycleListener, saved, uri, source, referrerParam)
                    )
                } catch (e: RuntimeException) {
                    // Runtime failures while reading the intent are logged and not rethrown, so
                    // activity creation continues.
                    host.logger().error.logValue("Throwable caught in onActivityCreated", e)
                } finally {
                    // This runs after the early returns and after a caught exception, so the
                    // screen tracker sees every creation that got past the cast.
                    host.screenTracker().onActivityCreated(activity, savedInstanceState)
                }
            }

// onActivityDestroyed, kind != 0 (else branch):
            else -> {
                val tracker = (manager as AnalyticsService).screenTracker()
                // currentActivity is cleared only when it is this activity, so a late destroy of
                // an older activity cannot wipe a newer one.
                synchronized(tracker.lock) {
                    if (activity === tracker.currentActivity) {
                        tracker.currentActivity = null
                    }
                }
                val db = tracker.owner as DatabaseFactory
                // The entry in screens, keyed by activity.hashCode(), is dropped only while config
                // is enabled; otherwise it stays in the map.
                if (db.config.isEnabled()) {
                    tracker.screens.remove(activity.hashCode())
                }
            }

// onActivityPaused, kind != 0 (else branch):
            else -> {
                val tracker = (manager as AnalyticsService).screenTracker()
                val db = tracker.owner as DatabaseFactory
                // Both flags change under the same lock, so readers holding the lock never see the
                // activity as resumed and paused at once.
                synchronized(tracker.lock) {
                    tracker.activityResumed = false
                    tracker.activityPaused = true
                }
                (tracker.owner as DatabaseFactory).clock.javaClass
                val now = SystemClock.elapsedRealtime()
                // With config disabled, the active screen is cleared and a TimedTask gets the
                // pause time. With it enabled, the active screen is first kept as previousScreen
                // and the activity's own screen goes to ScreenPauseTask.
                if (!db.config.isEnabled()) {
                    tracker.activeScreen = null
                    tracker.scheduler().post(TimedTask(tracker, now, 1))
                } else {
                    val currentScreen = tracker.screenOf(activity)
                    tracker.previousScreen = tracker.activeScreen
                    tracker.activeScreen = null
                    tracker.scheduler().post(ScreenPauseTask(tracker, currentScreen, now))
                }
                val sessionTracker = (manager as AnalyticsService).sessionTracker()
                (sessionTracker.owner as DatabaseFactory).clock.javaClass
                val tick = SystemClock.elapsedRealtime()
                // The session tracker gets the pause time with flag 0; onActivityResumed posts the
                // same task with flag 1.
                sessionTracker.scheduler().post(SessionTask(sessionTracker, tick, 0))
            }

// onActivityResumed, kind != 0 (else branch):
            else -> {
                val sessionTracker = (manager as AnalyticsService).sessionTracker()
                (sessionTracker.owner as DatabaseFactory).clock.javaClass
                val tick = SystemClock.elapsedRealtime()
                sessionTracker.scheduler().post(SessionTask(sessionTracker, tick, 1))
                val tracker = (manager as AnalyticsService).screenTracker()
                val db = tracker.owner as DatabaseFactory
                synchronized(tracker.lock) {
                    tracker.activityResumed = true
                    // The reset and ScreenTask(tracker, 1) happen only when a different activity
                    // resumes. Resuming the same activity again skips both.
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
                // When config is disabled, lastScreen becomes active again; it is cleared above
                // only when config is enabled.
                if (!db.config.isEnabled()) {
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

// onActivitySaveInstanceState, kind != 0 (else branch):
            else -> {
                val tracker = (manager as AnalyticsService).screenTracker()
                val db = tracker.owner as DatabaseFactory

                // Nothing is written when config is disabled or there is no bundle to write into.
                if (!db.config.isEnabled() || outState == null) return
                // This uses the same hashCode key that onActivityDestroyed removes, so a screen is
                // saved only while its entry still exists.
                val screen = tracker.screens.get(activity.hashCode())

                if (screen != null) {
                    val screenBundle = Bundle()
                    screenBundle.putLong("id", screen.id)
                    screenBundle.putString("name", screen.name)
                    screenBundle.putString("referrer_name", screen.referrerName)
                    // The three screen fields are nested in one bundle under a single key, so they
                    // can be read back together.
                    outState.putBundle("com.google.app_measurement.screen_service", screenBundle)
                }
            }
