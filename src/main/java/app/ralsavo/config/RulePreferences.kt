package app.ralsavo.config

import android.content.Context
import android.content.SharedPreferences
import app.instances.AppInfo

/**
 * The rules pages' store: the site (geosite) entries they offer, and the website sets kept in the
 * same preferences file as PreferenceStore.
 */
class RulePreferences private constructor(context: Context) {
    companion object {
        @JvmField
        var geoSites: List<AppInfo> = emptyList()
        @Volatile
        private var instance: RulePreferences? = null

        fun getInstance(context: Context): RulePreferences =
            instance ?: synchronized(this) { instance ?: RulePreferences(context).also { instance = it } }
    }

    val prefs: SharedPreferences = PreferenceStore.get(context).prefs

    fun loadRules(): Result<List<AppInfo>> = Result.success(geoSites)

    fun loadSkippedWebsites(): Set<String> = prefs.getStringSet("websites_skip", emptySet()) ?: emptySet()

    fun loadUsedWebsites(): Set<String> = prefs.getStringSet("websites_use", emptySet()) ?: emptySet()
}
