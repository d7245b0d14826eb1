package app.callbacks

import com.pack.deeply.words.pages.activity.AddRulesActivity

internal class AddRulesAppLoader(private val activity: AddRulesActivity) {
    /**
     * Passes true to reloadApps; the installed-apps repository is taken lazily on first use.
     */
    suspend fun load() {
        activity.installedApps.reloadApps(true)
    }
}
