package app.home

import app.items.PremiumItem
import kotlinx.coroutines.flow.Flow

// Array factories for combining flows: kind 0 makes a plain array, any other kind a PremiumItem array.
class ArrayFactoryLambda(private val flows: Array<out Flow<*>>, private val kind: Int) : () -> Array<*> {
    override fun invoke(): Array<*> {
        return when (kind) {
            // The array length always matches the number of flows so each flow has one slot.
            0 -> arrayOfNulls<Any>(flows.size)
            else -> arrayOfNulls<PremiumItem>(flows.size)
        }
    }
}
