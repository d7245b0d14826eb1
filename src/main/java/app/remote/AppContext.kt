package app.remote

import android.app.ActivityThread
import android.app.Application
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The application context and the remote-config values the app reads (fetched by RemoteUtils.fetchRemoteConfig). */
object AppContext {
    private val values = RemoteValues()

    @JvmStatic
    fun getApplication(): Application = ActivityThread.currentApplication()

    @JvmStatic
    fun config(): RemoteValues = values

    @JvmStatic
    fun preferences(): RemoteValues = values
}

/** Remote-config values by key; a missing key reads as "" or false. */
class RemoteValues {
    fun getString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

    fun isEnabled(key: String): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(key)
}
