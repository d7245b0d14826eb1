/*
 * Binds the server_list layout, a FrameLayout root around one RecyclerView. inflate creates the
 * view and bind finds the recycler, throwing a NullPointerException with the id's resource name
 * when it is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.pack.deeply.words.R

/** One tab of the server list (layout server_list): its recycler. */
class ServerListBinding(private val rootView: FrameLayout, val recycler: RecyclerView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ServerListBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ServerListBinding {
            val root = inflater.inflate(R.layout.server_list, parent, false)
            // A null parent with attachToParent true is skipped by the safe call rather than
            // failing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ServerListBinding {
            val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler))
            // The root must be a FrameLayout, or the cast throws ClassCastException.
            return ServerListBinding(view as FrameLayout, recycler)
        }
    }
}
