// Stand-in for Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics. Recorded exceptions go to logcat and
// stay in memory for the running application, where tests read them; nothing is uploaded.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;
    private static final List<Throwable> RECORDED = new ArrayList<>();

    private final FirebaseApp app;

    private FirebaseCrashlytics(FirebaseApp app) { this.app = app; }

    public static FirebaseCrashlytics getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (FirebaseCrashlytics.class) {
            if (instance == null || instance.app != app) {
                // a new application starts with nothing recorded
                instance = new FirebaseCrashlytics(app);
                clearTestRecordedExceptions();
            }
            return instance;
        }
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        synchronized (RECORDED) { RECORDED.add(throwable); }
        Log.e(TAG, "Recorded non-fatal exception", throwable);
    }

    /** Stand-in only (tests): the exceptions recorded so far, oldest first. */
    public static List<Throwable> getTestRecordedExceptions() {
        synchronized (RECORDED) { return new ArrayList<>(RECORDED); }
    }

    /** Stand-in only (tests): forgets the recorded exceptions. */
    public static void clearTestRecordedExceptions() {
        synchronized (RECORDED) { RECORDED.clear(); }
    }
}
