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

    @JvmStatic
    fun getRemoteConfig(): RemoteValues = values

    @JvmStatic
    fun isEnabled(key: String): Boolean = values.isEnabled(key)
}

/** Remote-config values by key; a missing key reads as "" or false. */
class RemoteValues {
    fun getString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

    fun isEnabled(key: String): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(key)

    fun getBoolean(key: String): Boolean = isEnabled(key)

    /** The value as a JSON object; an unset key reads as {}. */
    fun getJson(key: String): org.json.JSONObject = org.json.JSONObject(getString(key).ifEmpty { "{}" })
}
