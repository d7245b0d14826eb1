package app.ralsavo.config

import android.content.Context
import app.instances.AppInfo

/** Holds the site (geosite) entries the rules pages offer. */
class RulePreferences private constructor() {
    companion object {
        @JvmField
        var geoSites: List<AppInfo> = emptyList()
        private val instance = RulePreferences()

        fun getInstance(context: Context): RulePreferences = instance
    }

    fun loadRules(): Result<List<AppInfo>> = Result.success(geoSites)
}
