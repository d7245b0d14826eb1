/*
 * Lifecycle observer with two jobs chosen by kind. With kind 0 it removes a ManagedCallback from
 * an AdManager when the owner is destroyed. With any other kind it sets a BackDispatcher's invoker
 * from the BackOwner on ON_CREATE and registers the dispatcher's pending callback. holder and
 * observer must have the types that match kind, or the casts throw ClassCastException.
 */
package bririnia

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import back.BackCompat
import back.BackDispatcher
import back.BackOwner

class ObserverBinder(
    @JvmField val kind: Int,
    @JvmField val holder: Any?,
    @JvmField val observer: Any?
) : LifecycleEventObserver {


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        with(holder) {
            when (kind) {
                0 -> {
                    val onDestroy = Lifecycle.Event.ON_DESTROY
                    this as AdManager
                    if (event == onDestroy) {
                        removeCallback(observer as ManagedCallback)
                    }
                }

                else -> {
                    this as BackDispatcher
                    val owner = observer as BackOwner
                    if (event == Lifecycle.Event.ON_CREATE) {
                        invoker = BackCompat.dispatcherFor(owner)
                        register(pendingCallback)
                    }
                }
            }
        }
    }
}
