// Stand-in for Firebase's com.google.firebase.FirebaseApp: the default app, bound to the application context. Like the
// real one (started by its content provider) it sets itself up from the running application when first asked for, and
// a new application (a new app process, e.g. the next Robolectric test) gets a new default app.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) { this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context; }

    /**
     * Builds an app with no options; Firebase returns null when no options are found in resources.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp(context);
        return instance;
    }

    // The application is looked up before the lock is taken: while a new application is being created (and asks for
    // this), the lookup waits for it, and must not hold the lock meanwhile. Callers that lock do the same.
    public static FirebaseApp getInstance() {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            app = null;
        }
        synchronized (FirebaseApp.class) {
            if (instance != null && app != null && instance.context != app) instance = null;
            if (instance == null) {
                if (app == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
                instance = new FirebaseApp(app);
            }
            return instance;
        }
    }

    public Context getApplicationContext() { return context; }
}
