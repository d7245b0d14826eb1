/*
 * Keeps the list of installed, launchable apps that request internet access and publishes it
 * through a StateFlow. The list is read from PreferenceStore when cached; otherwise it is queried
 * from PackageManager and saved back. Construction starts one background load, and get hands out a
 * single shared repository.
 */
package app.ralsavo.config

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import app.instances.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstalledAppsRepository(val context: Context) {
    val packageManager: PackageManager
    val installedAppsState =
        MutableStateFlow<List<AppInfo>>(emptyList())
    val installedAppsFlow: StateFlow<List<AppInfo>> =
        installedAppsState.asStateFlow()
    val prefs: PreferenceStore
    /**
     * Failures come back as a failed Result rather than being thrown. An empty cache counts as
     * missing, so the package query also runs whenever no apps were saved.
     */
    suspend fun reloadApps(forceRefresh: Boolean): Result<List<AppInfo>> =
        withContext(Dispatchers.IO) {
            runCatching {
                val cached = if (forceRefresh) emptyList() else prefs.getAppsList()
                val apps = cached.ifEmpty {
                    queryLaunchableInternetApps(this@InstalledAppsRepository).also { prefs.saveAppsList(it) }
                }
                installedAppsState.value = apps
                apps
            }
        }

    /**
     * packageManager and prefs are assigned before the launch because reloadApps reads both. The
     * Result of this first load is not inspected.
     */
    init {
        this.packageManager = context.getPackageManager()
        this.prefs =
            PreferenceStore.lock.getDatabase(context)
        val repoScope =
            CoroutineScope(
                SupervisorJob() + Dispatchers.IO,
            )
        repoScope.launch {
            reloadApps(false)
        }
    }

    companion object {
        /**
         * Volatile so that the unlocked first check in get sees an instance published by another
         * thread.
         */
        @Volatile
        var instance: InstalledAppsRepository? = null
        val lock = SyncLock()
        fun queryLaunchableInternetApps(repo: InstalledAppsRepository): List<AppInfo> {
            val pm = repo.packageManager
            val allInstalledPackages = pm.getInstalledPackages(
                PackageManager.GET_PERMISSIONS
            )
            // Keeps a package only if it requests INTERNET, is not this app and has a launch
            // intent. Each match becomes an AppInfo of type "2".
            return allInstalledPackages.filter { info ->
                info.requestedPermissions?.contains(Manifest.permission.INTERNET) ?: false &&
                        info.packageName != repo.context.packageName &&
                        pm.getLaunchIntentForPackage(info.packageName) != null
            }.map { info ->
                AppInfo(
                    "2",
                    info.packageName,
                    info.applicationInfo?.loadLabel(repo.packageManager).toString(),
                )
            }.sortedWith(VersionComparator())
        }

        /** The one repository of the app, made on first use (AddRulesValueProvider). */
        fun get(context: Context): InstalledAppsRepository =
            instance ?: synchronized(lock) { instance ?: InstalledAppsRepository(context.applicationContext ?: context).also { instance = it } }
    }
}
