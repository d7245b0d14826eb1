package service

import android.app.Application
import app.ralsavo.config.PreferenceStore

/** Gives the app-wide helpers their context at start: the preference store is opened on the application. */
class ServiceHelper {
    fun initializeContext(application: Application) {
        // The returned store is not kept; the call only opens it on the application.
        PreferenceStore.get(application)
    }
}
