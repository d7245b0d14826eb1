/*
 * Keeps a ManagedCallback in an AdManager's observers only while the lifecycle is at or above
 * minStateState, and calls onChanged after each add or remove. The entry event is derived from the
 * minimum state, the matching exit event drops the callback, and ON_DESTROY always removes it
 * through removeCallback.
 */
package bririnia

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ScopedLifecycleObserver(
    @JvmField val androidDispatcher: AdManager,
    @JvmField val minStateState: Lifecycle.State,
    @JvmField val onBack: ManagedCallback
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Maps the minimum state to the event that enters it. For example, STARTED gives ON_START,
        // while INITIALIZED or DESTROYED give null, so no event ever attaches the callback.
        val attach = minStateState.let { minState ->
            when (minState) {
                Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
                Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
                Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
                else ->
                    null
            }
        }
        with(androidDispatcher) {
            if (event == attach) {
                //Binds a new callback
                observers.add(this@ScopedLifecycleObserver.onBack)
                onChanged.run()
            } else if (event == Lifecycle.Event.ON_DESTROY) { //REMOVE callback
                removeCallback(this@ScopedLifecycleObserver.onBack)
            } else { //Removes callback
                // Exit mirrors the entry: RESUMED drops the callback on ON_PAUSE and STARTED on
                // ON_STOP.
                if (event == minStateState.let { minState ->
                        when (minState) {
                            Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
                            Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
                            Lifecycle.State.CREATED -> Lifecycle.Event.ON_DESTROY
                            else ->
                                null
                        }
                    }
                ) {
                    observers.remove(this@ScopedLifecycleObserver.onBack)
                    onChanged.run()
                }
            }
        }
    }
}
