/*
 * Routes Android messages in one of two modes, fixed by the constructor used. The launch-screen
 * mode runs on the main looper and turns progress messages into UI updates and, at completion,
 * navigation. The dialog mode forwards button-click messages to a listener or dismisses a dialog.
 * The launch activity is held weakly, so messages that arrive after it has been collected are
 * dropped.
 */
package app.callbacks

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import com.pack.deeply.words.pages.activity.LaunchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class ActivityMessageHandler : Handler {
    private val mode: Int
    // In dialog mode this reference holds the dialog and is assigned by the owner.
    var activityRef: WeakReference<Any?>? = null

    /**
     * Dialog mode; the no-argument Handler constructor binds to the looper of the calling thread.
     */
    constructor() : super() {
        mode = 1
    }

    constructor(launchActivity: LaunchActivity) : super(Looper.getMainLooper()) {
        mode = 0
        activityRef = WeakReference(launchActivity)
    }

    override fun handleMessage(message: Message) {
        when (mode) {
            0 -> {
                val activity = activityRef?.get() as? LaunchActivity ?: return
                if (message.what == 1) {
                    val progress = message.arg1
                    @Suppress("UNCHECKED_CAST")
                    activity.lifecycleScope.launch(Dispatchers.Main, block = LaunchProgressUpdater(activity, progress, null) as suspend CoroutineScope.() -> Unit)
                    // Navigation needs progress of at least 100 and no ad on screen; for example,
                    // arg1 = 100 while an interstitial is showing only updates progress.
                    if (message.arg1 >= 100 && !AdManager.interstitialShowing && !AdManager.openAdShowing) {
                        activity.navigateToMain()
                    }
                }
            }

            else -> {
                when (message.what) {
                    -3, -2, -1 -> {
                        // The codes -3, -2 and -1 are DialogInterface's neutral, negative and
                        // positive button ids, passed on as the clicked button; activityRef must
                        // already be set or the !! throws.
                        val listener = message.obj as DialogInterface.OnClickListener
                        val dialog = activityRef!!.get() as DialogInterface?
                        listener.onClick(dialog, message.what)
                    }
                    1 -> {
                        val dialog = message.obj as DialogInterface
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
