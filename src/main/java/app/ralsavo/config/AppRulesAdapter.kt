package app.ralsavo.config

import app.instances.AppInfo

/** The split-tunnelling choices the config settings read: known apps and sites, and the chosen ones. */
object AppRulesAdapter {
    /** Every known app and site; a site's tag names its rule set. */
    val apps: List<AppInfo> get() = PreferenceStore.getInstance().getAppsList()

    fun getAppPackages(): Set<String> = PreferenceStore.getInstance().added_apps_skip

    fun getAppRules(): Set<String> = PreferenceStore.getInstance().sites_skip

    fun getAppDomains(): Set<String> = PreferenceStore.getInstance().websites_skip
}
