/*
 * Wraps the SharedPreferences file "installed_apps_prefs", which holds the cached app list, VPN
 * switches, skip and use rule sets, and typed values such as "ntp_time". Instances come from the
 * companion through the lock's getDatabase. getInstance does the same with the process's current
 * Application, so it needs no Context argument.
 */
package app.ralsavo.config

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.instances.AppInfo

class PreferenceStore(context: Context) {
    companion object {
        @Volatile
        @get:JvmName("peekInstance")
        var instance: PreferenceStore? = null
        val lock = SyncLock()

        /** The app's store, created on first use. */
        @JvmStatic
        fun get(context: Context): PreferenceStore = lock.getDatabase(context)

        @JvmStatic
        fun getInstance(): PreferenceStore = get(android.app.ActivityThread.currentApplication())
    }
    
    val prefs: SharedPreferences =
        context.getSharedPreferences("installed_apps_prefs", Context.MODE_PRIVATE)

    fun setSkipVpnSwitch(enabled: Boolean) {
        prefs.edit { putBoolean("skip_vpn_Switch", enabled) }
    }

    fun setUseVpnOnlySwitch(enabled: Boolean) {
        prefs.edit { putBoolean("use_vpn_only_Switch", enabled) }
    }

    /**
     * Each getter reads the stored set anew and returns an empty set when the key is missing.
     */
    val added_apps_skip: Set<String>
        get() = prefs.getStringSet("added_apps_skip", emptySet()) ?: emptySet()

    val added_apps_use: Set<String>
        get() = prefs.getStringSet("added_apps_use", emptySet()) ?: emptySet()

    val sites_skip: Set<String>
        get() = prefs.getStringSet("sites_skip", emptySet()) ?: emptySet()

    val sites_use: Set<String>
        get() = prefs.getStringSet("sites_use", emptySet()) ?: emptySet()

    val websites_skip: Set<String>
        get() = prefs.getStringSet("websites_skip", emptySet()) ?: emptySet()

    val websites_use: Set<String>
        get() = prefs.getStringSet("websites_use", emptySet()) ?: emptySet()

    /**
     * Entries use the "type|packageName|name" form written by saveAppsList. One with fewer than
     * three parts is dropped and extra parts are ignored, so "2|a.b|X|Y" loads with the name "X".
     */
    fun getAppsList(): List<AppInfo> {
        return prefs.getStringSet("apps_list", emptySet())?.mapNotNull { entry ->
            val parts = entry.split("|")
            if (parts.size >= 3) {
                AppInfo(
                    type = parts[0],
                    packageName = parts[1],
                    name = parts[2]
                )
            } else null
        } ?: emptyList()
    }

    /**
     * The list is stored as a string set, so order is not kept on reload and identical entries
     * merge. last_update_time is written in the same edit.
     */
    fun saveAppsList(apps: List<AppInfo>) {
        prefs.edit {
            putStringSet("apps_list", apps.map { "${it.type}|${it.packageName}|${it.name}" }
                .toSet())
            putLong("last_update_time", System.currentTimeMillis())
        }
    }

    fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    /**
     * The edit helper applies changes asynchronously here, since commit is left false.
     */
    fun putBoolean(key: String, value: Boolean) = prefs.edit { putBoolean(key, value) }

    fun putLong(key: String, value: Long) = prefs.edit { putLong(key, value) }

    fun putString(key: String, value: String) = prefs.edit { putString(key, value) }

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun putInt(key: String, value: Int) = prefs.edit { putInt(key, value) }
}
