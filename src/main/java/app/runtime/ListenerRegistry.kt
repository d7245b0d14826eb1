package app.runtime

import android.os.SystemClock
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/** Registers the app's listeners on views and on the back dispatcher. */
object ListenerRegistry {
    /** Taps closer together than this are taken as one by setOnSingleClickListener. */
    const val SINGLE_CLICK_INTERVAL = 500L

    fun addBackCallback(dispatcher: OnBackPressedDispatcher, onBack: () -> Unit): OnBackPressedCallback {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBack()
        }
        dispatcher.addCallback(callback)
        return callback
    }

    /** Runs [action] on a tap, ignoring taps that follow the last handled one too closely. */
    fun setOnSingleClickListener(view: View, action: (View) -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= SINGLE_CLICK_INTERVAL) {
                last = now
                action(it)
            }
        }
    }

    fun setOnClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)

    fun attach(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)

    /** Calls [callback] with the view on each tap. */
    fun register(view: View, callback: (Any?) -> Any?) = view.setOnClickListener { callback(it) }
}
