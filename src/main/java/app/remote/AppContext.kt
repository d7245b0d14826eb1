package app.remote

import android.app.ActivityThread
import android.app.Application
import java.util.concurrent.ConcurrentHashMap

/** The application context and the remote-config values the app reads (filled by RemoteUtils.fetchRemoteConfig). */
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
    val map = ConcurrentHashMap<String, String>()

    fun getString(key: String): String = map[key] ?: ""

    fun isEnabled(key: String): Boolean = map[key].toBoolean()
}
