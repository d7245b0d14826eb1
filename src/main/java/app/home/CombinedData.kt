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
)
