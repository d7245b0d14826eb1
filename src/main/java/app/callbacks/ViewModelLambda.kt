/*
 * Provides one of the activity's view-model dependencies on demand: mode 0 gives the factory, 1
 * the store, and any other value the creation extras.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.LoginEmailActivity

class ViewModelLambda(
    private val activity: LoginEmailActivity, private val type: Int
) : () -> Any {

    override fun invoke() = when (type) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
