package app.util

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewUtils {
    /** The view with [id] below [rootView], or null; as view binding looks it up. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? = ViewBindings.findChildViewById(rootView, id)
}
