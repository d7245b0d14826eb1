package app.base

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDialog

/** A plain dialog in the given theme; the subclass sets its content in onCreate. */
open class BaseAlertDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId) {
    /**
     * Throws if the dialog has no window.
     */
    val rootView: View
        get() = window!!.decorView
}
