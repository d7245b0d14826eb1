/*
 * On each invoke, returns the activity's view-model factory for kind 0, its store for kind 1, and
 * its creation extras for any other kind.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumFor4kActivity

class ActivityViewModelSource(
    private val activity: PremiumFor4kActivity,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
