// Moved verbatim from src/main/java/app/ads/ActivityAdTask.kt: a copy of androidx.core's ActivityRecreator.recreate,
// which needs its private reflective members (app.compat.ActivityRecreator, LifecycleCheckCallbacks). The task now
// calls ActivityCompat.recreate, which does the same.
// import android.os.Build
// import app.compat.ActivityRecreator
// import app.compat.LifecycleCheckCallbacks

    /**
     * Recreates the activity; on SDK 28 and up the platform call is used directly, below that the
     * reflective members in ActivityRecreator are tried first.
     */
    private fun safeRecreate(activity: Activity) {
        // Levels 28 and up never touch the reflective members, so their absence only matters below
        // 28.
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 28) {
            activity.recreate()
            return
        }
        // Android 8.x needs an explicit relaunch request on the ActivityThread
        val needsRelaunch = sdk == 26 || sdk == 27
        // This is read on every level below 28, but a null method only blocks the reflective path
        // on 26 and 27.
        val relaunchMethod = ActivityRecreator.requestRelaunchActivityMethod
        // The reflective path needs the relaunch method on 26 and 27, and a performStop method of
        // either signature on every level below 28; otherwise plain recreate is used.
        if ((!needsRelaunch || relaunchMethod != null) &&
            (ActivityRecreator.performStopActivity2ParamsMethod != null || ActivityRecreator.performStopActivity3ParamsMethod != null)
        ) {
            try {
                val token = ActivityRecreator.tokenField.get(activity)
                if (token != null) {
                    val activityThread = ActivityRecreator.mainThreadField.get(activity)
                    if (activityThread != null) {
                        val application = activity.application
                        val callbacks = LifecycleCheckCallbacks(activity)
                        // The callbacks are registered before the relaunch is requested, so they
                        // are already in place for the lifecycle events it causes.
                        application.registerActivityLifecycleCallbacks(callbacks)
                        val handler = ActivityRecreator.mainHandler
                        // The token is set from a posted task, so the callbacks see it only after
                        // the current main-thread message ends, not during the recreate call
                        // itself.
                        handler.post { callbacks.currentlyRecreatingToken = token }
                        try {
                            if (needsRelaunch) {
                                // Argument count and order must match the hidden
                                // requestRelaunchActivity signature on these levels; a mismatch
                                // throws and ends in the plain recreate below.
                                relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                            } else {
                                // Below 26 the callbacks are still registered and the token is
                                // still posted, but the platform recreate does the restart.
                                activity.recreate()
                            }
                        } finally {
                            // Unregistration is posted, not done at once, so the callbacks stay
                            // registered through the lifecycle events the relaunch triggers.
                            handler.post { application.unregisterActivityLifecycleCallbacks(callbacks) }
                        }
                        // Returns only after the reflective path ran; a null token or thread, or
                        // any throw, falls through to the plain recreate.
                        return
                    }
                }
            } catch (e: Throwable) {
                // fall back to a plain recreate below
            }
        }
        activity.recreate()
    }
