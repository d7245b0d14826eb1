/*
 * Binds a header row's three required children, the views with ids header_flag, header_country and
 * header_arrow, looked up once when bind runs.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.pack.deeply.words.R

/** View binding of layout header_item. */
class HeaderItemBinding(
    private val rootView: LinearLayout,
    val serverImage: AppCompatImageView,
    val countryText: AppCompatTextView,
    val icon: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HeaderItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): HeaderItemBinding {
            // Inflated detached; with attachToParent set and a null parent it returns the
            // unattached view without error.
            val root = inflater.inflate(R.layout.header_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): HeaderItemBinding {
            // Each lookup throws with the resource name when the id is absent under the root.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // header_arrow is stored as icon and header_flag as serverImage; a root that is not a
            // LinearLayout fails with a ClassCastException.
            return HeaderItemBinding(view as LinearLayout, find(R.id.header_flag), find(R.id.header_country), find(R.id.header_arrow))
        }
    }
}
