/*
 * Handles a tap on a row of the rules list by adding or removing that row's entry in one stored
 * string set. The fragment comes from the adapter's clickListener, and the rule type ordinal
 * together with the entry's category picks which set to change. The set is copied, edited, written
 * back to SharedPreferences under its key, and then read again from the view model's settings and
 * posted so observers refresh. When a website is added, no set is edited; the click opens a dialog
 * instead.
 */
package app.productlist

import android.view.View
import app.home.RulesFragment
import app.instances.AppInfo

// Action 0 adds the app's entry to the lists of the current rule type, any other action removes it.
// Categories: "0" websites, "1" sites, "2" apps.
class AppActionListener(
    val holder: AppRulesAdapter,
    val app: AppInfo,
    val action: Int,
) : View.OnClickListener {

    /**
     * Adding is handled only for rule type ordinals 0 and 2, and removing only for 1 and 3. The
     * _skip keys go with 0 and 1, and the _use keys with 2 and 3. Any other ordinal, or a category
     * other than "0", "1" or "2", passes through every when without any effect.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val fragment = holder.clickListener
                // The branch depends on the ordinal of the ruleType enum, so reordering that
                // enum's constants would send entries into different sets.
                val ruleType = fragment.ruleType.ordinal
                // Entries are stored by package name (host for websites), as the config reads them.
                val name = app.packageName
                val category = app.category
                when (ruleType) {
                    0 -> {
                        when (category) {
                            "0" -> {
                                // The add path never writes a website entry. It only opens the
                                // dialog held by the fragment's stateLazy, which is created on the
                                // first read of value.
                                fragment.stateLazy.value.showDialog()
                            }

                            "1" -> {
                                val viewModel = fragment.viewModel
                                // Site sets are read and written through storage.prefs, but the
                                // set posted below is read from viewModel.settings. For observers
                                // to receive the new name, settings.sites_skip has to read the
                                // same preferences that were just edited.
                                val serverRepository = viewModel.storage
                                val appSettings = serverRepository.prefs
                                // toMutableSet builds a new set, so the stored set is never
                                // changed in place. Adding a name that is already present leaves
                                // the set as it is, but the set is still written back and posted.
                                val sites =
                                    appSettings.sites_skip.toMutableSet()
                                sites.add(name)
                                val sharedPreferences = appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("sites_skip", sites)
                                // apply() updates the in-memory preferences at once and saves to
                                // disk in the background. A getter that reads these preferences
                                // right after the call therefore already sees the new set.
                                editor.apply()
                                val appSettings2 =
                                    viewModel.settings
                                viewModel.mutableSitesSkip.postValue(appSettings2.sites_skip)
                            }

                            "2" -> {
                                val viewModel = fragment.viewModel
                                val appSettings =
                                    viewModel.settings
                                // For example, with ordinal 0 and category "2", a stored
                                // added_apps_skip of {a.b} and the name c.d, the copy becomes
                                // {a.b, c.d} and is saved under "added_apps_skip".
                                val apps = appSettings.added_apps_skip.toMutableSet()
                                apps.add(name)
                                val sharedPreferences =
                                    appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("added_apps_skip", apps)
                                editor.apply()
                                // The posted set is read again from settings, not taken from the
                                // local copy, so observers get whatever the getter returns after
                                // apply.
                                viewModel.mutableAddedAppsSkip.postValue(appSettings.added_apps_skip)
                            }
                        }
                    }
                    // Ordinal 2 repeats the same steps against the _use keys, sites_use and
                    // added_apps_use.
                    2 -> {
                        when (category) {
                            "0" -> {
                                fragment.stateLazy.value.showDialog()
                            }

                            "1" -> {
                                val viewModel = fragment.viewModel
                                val serverRepository = viewModel.storage
                                val appSettings = serverRepository.prefs
                                val sites =
                                    appSettings.sites_use.toMutableSet()
                                sites.add(name)
                                val sharedPreferences = appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("sites_use", sites)
                                editor.apply()
                                val appSettings2 =
                                    viewModel.settings
                                viewModel.mutableSitesUse.postValue(appSettings2.sites_use)
                            }

                            "2" -> {
                                val viewModel = fragment.viewModel
                                val appSettings =
                                    viewModel.settings
                                val apps =
                                    appSettings.added_apps_use.toMutableSet()
                                apps.add(name)
                                val sharedPreferences =
                                    appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("added_apps_use", apps)
                                editor.apply()
                                viewModel.mutableAddedAppsUse.postValue(appSettings.added_apps_use)
                            }
                        }
                    }
                }
            }
            else -> {
                val fragment = holder.clickListener
                val ruleType = fragment.ruleType.ordinal
                // Entries are stored by package name (host for websites), as the config reads them.
                val name = app.packageName
                val category = app.category
                // Unlike the add path, removal edits website sets directly, and it acts only on
                // ordinals 1 and 3.
                when (ruleType) {
                    1 -> {
                        when (category) {
                            "0" -> {
                                // Websites and added apps are edited through viewModel.settings,
                                // while sites are edited through viewModel.storage.prefs.
                                val viewModel = fragment.viewModel
                                val appSettings =
                                    viewModel.settings
                                val websites =
                                    appSettings.websites_skip.toMutableSet()
                                // Removing a name that is not in the set leaves the set unchanged,
                                // and that unchanged set is still saved and posted.
                                websites.remove(name)
                                val sharedPreferences =
                                    appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("websites_skip", websites)
                                editor.apply()
                                viewModel.mutableWebsitesSkip.postValue(appSettings.websites_skip)
                            }
                            "1" -> {
                                val viewModel = fragment.viewModel
                                val serverRepository = viewModel.storage
                                val appSettings = serverRepository.prefs
                                val sites =
                                    appSettings.sites_skip.toMutableSet()
                                sites.remove(name)
                                val sharedPreferences = appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("sites_skip", sites)
                                editor.apply()
                                val appSettings2 =
                                    viewModel.settings
                                viewModel.mutableSitesSkip.postValue(appSettings2.sites_skip)
                            }
                            "2" -> {
                                val viewModel = fragment.viewModel
                                val appSettings =
                                    viewModel.settings
                                val apps = appSettings.added_apps_skip.toMutableSet()
                                apps.remove(name)
                                val sharedPreferences =
                                    appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("added_apps_skip", apps)
                                editor.apply()
                                viewModel.mutableAddedAppsSkip.postValue(appSettings.added_apps_skip)
                            }
                        }
                    }
                    // Ordinal 3 removes from the same _use keys that ordinal 2 adds to. For
                    // example, removing y from a websites_use of {x, y} saves {x} under
                    // "websites_use".
                    3 -> {
                        when (category) {
                            "0" -> {
                                val viewModel = fragment.viewModel
                                val appSettings =
                                    viewModel.settings
                                val websites =
                                    appSettings.websites_use.toMutableSet()
                                websites.remove(name)
                                val sharedPreferences =
                                    appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("websites_use", websites)
                                editor.apply()
                                viewModel.mutableWebsitesUse.postValue(appSettings.websites_use)
                            }
                            "1" -> {
                                val viewModel = fragment.viewModel
                                val serverRepository = viewModel.storage
                                val appSettings = serverRepository.prefs
                                val sites =
                                    appSettings.sites_use.toMutableSet()
                                sites.remove(name)
                                val sharedPreferences = appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("sites_use", sites)
                                editor.apply()
                                val appSettings2 =
                                    viewModel.settings
                                viewModel.mutableSitesUse.postValue(appSettings2.sites_use)
                            }
                            "2" -> {
                                val viewModel = fragment.viewModel
                                val appSettings =
                                    viewModel.settings
                                val apps =
                                    appSettings.added_apps_use.toMutableSet()
                                apps.remove(name)
                                val sharedPreferences =
                                    appSettings.prefs
                                val editor = sharedPreferences.edit()
                                editor.putStringSet("added_apps_use", apps)
                                editor.apply()
                                viewModel.mutableAddedAppsUse.postValue(appSettings.added_apps_use)
                            }
                        }
                    }
                }
            }
        }
    }
}
