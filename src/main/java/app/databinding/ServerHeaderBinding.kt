/*
 * Binds the premium_servers_navigation layout, a LinearLayout root with two text views, nav_header
 * and foot_tell. The inflate overloads inflate, attach as asked, then hand the root to bind, which
 * resolves both views or throws for the first one absent.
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

/** The footer of a server list tab (layout premium_servers_navigation): its title and feedback link. */
class ServerHeaderBinding(
    private val rootView: LinearLayout,
    val navHeader: AppCompatTextView,
    val footTell: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ServerHeaderBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ServerHeaderBinding {
            // The parent supplies LayoutParams only; attaching happens below, and only when a
            // parent exists.
            val root = inflater.inflate(R.layout.premium_servers_navigation, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ServerHeaderBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are evaluated left to right, so the root cast happens first and nav_header
            // is checked before foot_tell.
            return ServerHeaderBinding(view as LinearLayout, find(R.id.nav_header), find(R.id.foot_tell))
        }
    }
}
