/*
 * Holds a config screen's state as LiveData. Each skip and use list starts from its
 * PreferenceStore value, while the rules arrive later from a coroutine. The init block starts one
 * coroutine to load the rules and another to watch installed apps.
 */
package app.premium

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ralsavo.config.PreferenceStore
import app.ralsavo.config.RulePreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConfigViewModel(
    context: Context,
) : ViewModel() {

    val settings = PreferenceStore.get(context)
    val storage = app.ralsavo.config.InstalledAppsRepository(context)

    val mutablePendingSubscription = MutableLiveData<PendingSubscription?>()
    /**
     * Same object as the mutable field, not a read-only view, so a write through either name is
     * seen through both.
     */
    val pendingSubscription = mutablePendingSubscription

    /**
     * Each list is read from settings once, when the view model is built.
     */
    val mutableSitesSkip = MutableLiveData(settings.sites_skip)
    val mutableAddedAppsUse = MutableLiveData(settings.added_apps_use)

    val sitesSkip = mutableSitesSkip
    val addedAppsUse = mutableAddedAppsUse

    val repository = RulePreferences.getInstance(context)
    /**
     * Stays without a value until SettingsPreloader posts one, and stays empty if loading fails.
     */
    val mutableRules = MutableLiveData<RuleDefinitions>()
    val rules = mutableRules

    val mutableAddedAppsSkip = MutableLiveData(settings.added_apps_skip)
    val mutableSitesUse = MutableLiveData(settings.sites_use)

    val addedAppsSkip = mutableAddedAppsSkip
    val sitesUse = mutableSitesUse

    val mutableWebsitesSkip = MutableLiveData(settings.websites_skip)
    val mutableWebsitesUse = MutableLiveData(settings.websites_use)

    val websitesSkip = mutableWebsitesSkip
    val websitesUse = mutableWebsitesUse

    /**
     * This block sits after every field, so repository, storage and mutableRules are set before
     * the coroutines read them.
     */
    init {
        // Load the stored rules, then keep listening for config events off the main thread
        viewModelScope.launch { SettingsPreloader(this@ConfigViewModel).load() }
        viewModelScope.launch(Dispatchers.IO) { EventCollector(this@ConfigViewModel).collect() }
    }
}
