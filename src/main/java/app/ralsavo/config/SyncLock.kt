package app.ralsavo.config

import android.content.Context

/** Guards the one-time creation of the app's PreferenceStore. */
class SyncLock {
    fun getDatabase(context: Context): PreferenceStore =
        PreferenceStore.instance ?: synchronized(this) {
            PreferenceStore.instance
                ?: PreferenceStore(context.applicationContext ?: context).also { PreferenceStore.instance = it }
        }
}
