/*
 * Binds the server layout: a LinearLayout root holding a back button, a TabLayout and a
 * ViewPager2. The companion's inflate overloads inflate the layout and call bind, which finds each
 * child through a local helper and throws if any is missing.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.pack.deeply.words.R

/** The server list screen (layout server): a back button, the tabs and their pager. */
class ServerBinding(
    private val rootView: LinearLayout,
    val backButton: AppCompatImageView,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ServerBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ServerBinding {
            val root = inflater.inflate(R.layout.server, parent, false)
            // The safe call skips attaching when parent is null, so with attachToParent true the
            // view comes back unattached rather than failing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ServerBinding {
            // The view type T is inferred from the constructor parameter each call fills; a null
            // lookup becomes a NullPointerException naming the id.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ServerBinding(view as LinearLayout, find(R.id.back_button), find(R.id.tab_layout), find(R.id.view_pager))
        }
    }
}
