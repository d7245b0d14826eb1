/*
 * Returns one ViewModel-related object of the activity by type: 0 gives the default factory, 1 the
 * store, and anything else the default creation extras.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.MainActivity

class ViewModelFactory (private val activity: MainActivity, private val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
