/*
 * Zero-argument provider that returns, by action code, the activity's default ViewModel factory,
 * its ViewModel store, or for any other code its default creation extras.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumSimpleActivity
import kotlin.jvm.internal.Lambda

class PremiumSimpleProviderLambda(
    private val activity: PremiumSimpleActivity,
    private val action: Int
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return when(action) {

            0 -> activity.defaultViewModelProviderFactory

            1 -> activity.viewModelStore

            else -> activity.defaultViewModelCreationExtras
        }
    }
}
