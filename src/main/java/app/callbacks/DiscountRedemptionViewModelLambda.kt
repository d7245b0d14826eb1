/*
 * Supplies one of the activity's three view-model objects on demand: selector 0 gives the provider
 * factory, 1 the view-model store, and any other value the default creation extras.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DiscountRedemptionViewModelLambda(
    private val activity: DiscountRedemptionActivity,
    private val selector: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
