/*
 * Returns the activity's view-model provider factory, store or creation extras for selector 0, 1
 * or any other value, read fresh at each call.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.MineActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class MineActivityViewModelLambda(
    private val activity: MineActivity,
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
