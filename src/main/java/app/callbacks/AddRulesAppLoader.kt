package app.callbacks

import com.pack.deeply.words.pages.activity.AddRulesActivity

internal class AddRulesAppLoader(private val activity: AddRulesActivity) {
    /**
     * Passes true to loadApps; the permission checker is taken lazily on first use.
     */
    suspend fun load() {
        activity.permissionChecker.value.loadApps(true)
    }
}
