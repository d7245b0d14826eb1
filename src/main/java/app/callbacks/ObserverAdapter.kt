/*
 * Wraps a plain function as a lifecycle Observer, forwarding each changed value to it.
 */
package app.callbacks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(
    private val kind: Int,
    private val delegate: Function1<Any?, Any?>
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = delegate

    /**
     * Equality and hash code follow the wrapped function, so two adapters around the same function
     * compare equal whatever their kind.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return delegate == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = delegate.hashCode()

    override fun onChanged(value: Any?) {
        val fn = delegate
        fn.invoke(value)
    }
}
