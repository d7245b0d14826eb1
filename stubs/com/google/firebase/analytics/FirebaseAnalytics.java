// Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics. It keeps what the app logs (events and user
// properties) in memory and in logcat, where tests read it, for the running application; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;
    private static final List<Pair<String, Bundle>> EVENTS = new ArrayList<>();
    private static final Map<String, String> USER_PROPERTIES = new LinkedHashMap<>();

    private final Context app;

    private FirebaseAnalytics(Context app) { this.app = app; }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.app != app) {
            // a new application starts with nothing logged
            instance = new FirebaseAnalytics(app);
            clearTestEvents();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Only length is checked; Firebase also drops names not starting with a letter, holding
        // other than letters, digits and underscores, or with reserved prefixes.
        if (name == null || name.isEmpty() || name.length() > 40) {
            Log.w(TAG, "Invalid event name, dropped: " + name);
            return;
        }
        synchronized (EVENTS) { EVENTS.add(new Pair<>(name, params == null ? null : new Bundle(params))); }
        Log.d(TAG, "Logging event: " + name + ", params: " + params);
    }

    public void setUserProperty(String name, String value) {
        synchronized (EVENTS) {
            if (value == null) USER_PROPERTIES.remove(name); else USER_PROPERTIES.put(name, value);
        }
        Log.d(TAG, "Setting user property: " + name + "=" + value);
    }

    /** Stand-in only (tests): the events logged so far, oldest first. */
    public static List<Pair<String, Bundle>> getTestEvents() {
        synchronized (EVENTS) { return new ArrayList<>(EVENTS); }
    }

    /** Stand-in only (tests): the user properties set so far. */
    public static Map<String, String> getTestUserProperties() {
        synchronized (EVENTS) { return new LinkedHashMap<>(USER_PROPERTIES); }
    }

    /** Stand-in only (tests): forgets the logged events and user properties. */
    public static void clearTestEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
            USER_PROPERTIES.clear();
        }
    }
}
