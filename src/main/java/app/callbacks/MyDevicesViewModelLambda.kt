/*
 * Returns the activity's view-model provider factory, store or creation extras for selector 0, 1
 * or any other value, each time it is invoked.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.MyDevicesActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class MyDevicesViewModelLambda(
    private val activity: MyDevicesActivity,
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
