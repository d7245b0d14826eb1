/*
 * A single LifecycleEventObserver whose reaction depends on kind, which is fixed by the
 * constructor used. Kind 0 attaches a ServerCheckTask, 1 cancels a countdown runnable on destroy,
 * 2 schedules a delayed task on resume and forwards events, 3 runs a startup task on start, and 4
 * dispatches to handlers from cached class info. Each kind casts target and observer to its own
 * types, so a mismatched pair throws at the first event.
 */
package talvavex

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.b_2
import androidx.lifecycle.d_2
import androidx.lifecycle.y_2
import app.receivers.CountdownRunnable
import delayed.AsyncHandlers
import delayed.DelayedTask
import delayed.ResumeObserver
import startup.StartupTask

/**
 * Lifecycle event observer whose reaction is chosen by [kind].
 */
class LifecycleAdapter : LifecycleEventObserver {

    /**
     * What observer and target hold depends on kind; the casts in onStateChanged define the
     * expected types.
     */
    @JvmField
    val observer: Any?
    @JvmField
    val target: Any?
    @JvmField
    val kind: Int

    /**
     * Takes kind as given. Kinds 1 and 3 have no dedicated constructor, so they are built only
     * through this one.
     */
    constructor(kind: Int, target: Any?, observer: Any?) {
        this.kind = kind
        this.target = target
        this.observer = observer
    }

    /**
     * Kind 2: target holds the ResumeObserver, and observer holds the optional delegate that every
     * event is forwarded to.
     */
    constructor(defaultLifecycleObserver: ResumeObserver, target: LifecycleEventObserver?) {
        this.kind = 2
        this.target = defaultLifecycleObserver
        this.observer = target
    }

    /**
     * Kind 4: looks up the holder's class in the shared cache's map, and on a miss calls
     * cache.a(holderClass, null) to obtain the info.
     */
    constructor(holder: y_2) {
        this.kind = 4
        this.target = holder
        val cache = d_2.c
        val holderClass = holder.javaClass
        val classesInfo = cache.a[holderClass] as b_2?
        this.observer = classesInfo ?: cache.a(holderClass, null)
    }

    /**
     * Kind 0: info is stored in observer and the task in target, the reverse of the parameter
     * order.
     */
    constructor(info: LifecycleCallbacks?, target: ServerCheckTask?) {
        this.kind = 0
        this.observer = info
        this.target = target
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                val callbacks = observer as LifecycleCallbacks
                // Acts only while the tracker is not ready. It removes itself first, so it runs at
                // most once, and attaches only if the container is already attached to a window.
                if (!callbacks.tracker.isReady()) {
                    source.lifecycle.removeObserver(this)
                    val task = target as ServerCheckTask
                    val container = task.container as FrameLayout
                    if (container.isAttachedToWindow) {
                        callbacks.attach(task)
                    }
                }
            }
            1 -> {
                // Other events are ignored. On destroy it cancels the pending runnable and stops
                // observing.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    (target as Handler).removeCallbacks(observer as CountdownRunnable)
                    source.lifecycle.removeObserver(this)
                }
            }

            2 -> {
                val target = target as ResumeObserver
                // After this switch, the delegate in observer receives every event, ON_RESUME
                // included.
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {}
                    Lifecycle.Event.ON_START -> {}
                    Lifecycle.Event.ON_RESUME -> {
                        (if (Build.VERSION.SDK_INT >= 28) {
                            AsyncHandlers.create(Looper.getMainLooper())
                        } else {
                            Handler(Looper.getMainLooper())
                        }).postDelayed(
                            DelayedTask(0),
                            500.toLong()
                        )
                        // Removes target itself, not this adapter, from target's own lifecycle.
                        target.lifecycle.removeObserver(target)
                    }
                    Lifecycle.Event.ON_PAUSE -> {}
                    Lifecycle.Event.ON_STOP -> {}
                    Lifecycle.Event.ON_DESTROY -> {}
                    Lifecycle.Event.ON_ANY -> {
                        // ON_ANY is only a wildcard for matching and is never dispatched, so
                        // reaching it throws.
                        throw IllegalArgumentException("ON_ANY must not been send by anybody")
                    }
                }
                (observer as LifecycleEventObserver?)?.onStateChanged(source, event)
            }

            3 -> {
                // Runs the startup task once on ON_START, after removing itself from the lifecycle
                // held in target.
                if (event == Lifecycle.Event.ON_START) {
                    (target as Lifecycle).removeObserver(this)
                    (observer as StartupTask).execute()
                }
            }

            else -> with((observer as b_2)) {
                // Handlers registered for the exact event run first, then those for ON_ANY. A
                // missing list is passed on as null.
                val eventHandlers = a[event] as List<*>?
                b_2.a(eventHandlers, source, event, target as y_2)
                b_2.a(a[Lifecycle.Event.ON_ANY] as List<*>?, source, event, target)
            }
        }
    }
}
