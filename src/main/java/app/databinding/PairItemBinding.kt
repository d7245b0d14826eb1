/*
 * Gives typed access to two text views in a LinearLayout root. inflate passes the inflated tree to
 * bind, whose local find helper looks up each id and throws a NullPointerException naming it when
 * absent.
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

/** View binding of layout pair_item: a row with a name and a code. */
class PairItemBinding(
    private val rootView: LinearLayout,
    val serverName: AppCompatTextView,
    val serverCode: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PairItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PairItemBinding {
            val root = inflater.inflate(R.layout.pair_item, parent, false)
            // The safe call skips addView when parent is null, so attachToParent true with no
            // parent returns a detached view instead of failing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): PairItemBinding {
            // T is inferred from the constructor parameter, so each call yields the
            // AppCompatTextView expected there.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Arguments are evaluated left to right: the LinearLayout cast happens before any
            // lookup, and server_name is checked before server_code.
            return PairItemBinding(view as LinearLayout, find(R.id.server_name), find(R.id.server_code))
        }
    }
}
