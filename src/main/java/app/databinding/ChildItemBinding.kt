/*
 * View binding for a one-text list row: inflate creates the row view and bind looks up its single
 * required child, failing at once when it is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.pack.deeply.words.R

/** View binding of layout child_item. */
class ChildItemBinding(
    private val rootView: LinearLayout,
    val cityText: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ChildItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChildItemBinding {
            // Inflated without attaching so the parent's layout params still apply; the view is
            // added to the parent only when the caller asks for it.
            val root = inflater.inflate(R.layout.child_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ChildItemBinding {
            // A missing id throws with its resource name, so a layout that lost the view fails at
            // bind rather than on first use.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ChildItemBinding(view as LinearLayout, find(R.id.child_city))
        }
    }
}
