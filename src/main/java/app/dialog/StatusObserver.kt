/*
 * A full-screen wait dialog tied to an Activity. onCreate inflates the loading overlay, centers
 * the window and stretches it to fill the screen, blocks cancelling by an outside touch, and
 * registers the root view with AnalyticsBundleFiller 12. show and dismiss do nothing once the
 * activity is finishing or destroyed. onChanged maps a loading flag onto them, so null counts as
 * not loading.
 */
package app.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.pack.deeply.words.R
import app.base.BaseAlertDialog
import app.callbacks.AnalyticsBundleFiller
import app.overlay.LoadingOverlayBinding
import app.runtime.ListenerRegistry

class StatusObserver(private val activity: Activity) : BaseAlertDialog(activity, R.style.WaitDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LoadingOverlayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.attributes = window?.attributes?.apply {
            gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            y = 0
        }
        setCanceledOnTouchOutside(false)
        ListenerRegistry.register(rootView, AnalyticsBundleFiller(12))
    }

    override fun show() {
        // On Android, showing or dismissing a dialog on an activity that is finishing or destroyed
        // can throw a window error, so both calls check the activity first.
        if (!activity.isFinishing && !activity.isDestroyed) {
            super.show()
        }
    }

    override fun dismiss() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            super.dismiss()
        }
    }

    /** Shows the wait dialog while [loading] is true and closes it otherwise. */
    fun onChanged(loading: Boolean?) = if (loading == true) show() else dismiss()
}
