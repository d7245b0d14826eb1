package app.common

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector of the lifecycle-bound collect helpers: hands each value to block.
 * Kind 0 is the activity variant, 1 the fragment variant; both do the same.
 */
class CollectAction<T>(val kind: Int, private val block: (T) -> Unit) : FlowCollector<T> {
    /**
     * Runs block in the collecting coroutine; kind does not change what happens.
     */
    override suspend fun emit(value: T) = block(value)
}
