/*
 * Binds a group row's six required children, the views with ids group_row through group_arrow,
 * failing at bind with the resource name of the first one not found.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.pack.deeply.words.R

/** View binding of layout group_item: a country row that expands into its servers. */
class GroupItemBinding(
    private val rootView: LinearLayout,
    val itemVpnCl: LinearLayout,
    val serverImage: AppCompatImageView,
    val countryText: AppCompatTextView,
    val countText: AppCompatTextView,
    val childList: RecyclerView,
    val arrow: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GroupItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GroupItemBinding {
            // Inflated detached so the parent's layout params still apply; it is added only when
            // attachToParent is true and a parent exists.
            val root = inflater.inflate(R.layout.group_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): GroupItemBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Argument order must match the constructor: group_row becomes itemVpnCl and
            // group_flag becomes serverImage, so field names differ from the ids.
            return GroupItemBinding(view as LinearLayout, find(R.id.group_row), find(R.id.group_flag), find(R.id.group_country), find(R.id.group_count), find(R.id.group_children), find(R.id.group_arrow))
        }
    }
}
