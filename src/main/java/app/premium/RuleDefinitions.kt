package app.premium

/** The site entries a rules page offers (AppInfo rows of category "1"). */
typealias RuleDefinitions = List<app.instances.AppInfo>

/** The installed-app list the rules pages show, as InstalledAppsRepository publishes it. */
typealias PendingSubscription = List<*>
