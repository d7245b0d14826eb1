package views

import android.view.View
import androidx.viewbinding.ViewBindings

/** Finds a view by id below the root of an inflated layout, as view binding does. */
object ViewFinder {
    /**
     * Both names run the same search, which gives null when no view below root has the id.
     */
    @JvmStatic
    fun findChild(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
