package app.home

/**
 * Snapshot of the eight combined flows, in the same order as the values array CombinedDataSuspend
 * reads.
 */
data class CombinedData(
    val allApps: List<*>,
    val allSites: List<*>,
    val addedAppsSkip: Set<String>,
    val addedAppsUse: Set<String>,
    val addedSitesSkip: Set<String>,
    val addedSitesUse: Set<String>,
    val addedWebsitesSkip: Set<String>,
    val addedWebsitesUse: Set<String>
) {
    // The names the rules list (ResultCollector kind 4) reads: installed apps and site rule sets
    // with the sets of those added on the skip and use pages.
    val apps get() = allApps.filterIsInstance<app.instances.AppInfo>()
    val ruleApps get() = allSites.filterIsInstance<app.instances.AppInfo>()
    val blockedPackages get() = addedAppsSkip
    val blockedWithUrls get() = addedAppsUse
    val addedPackages get() = addedSitesSkip
    val addedWithUrls get() = addedSitesUse
    val websites get() = addedWebsitesSkip
    val otherWebsites get() = addedWebsitesUse
}
