package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.pack.deeply.words.R

/** View binding of layout server_item. */
class ViewModelLazy(
    private val rootView: LinearLayout,
    val icon: AppCompatImageView,
    val countryText: AppCompatTextView,
    val serverImage: AppCompatImageView,
    val speed: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewModelLazy = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewModelLazy {
            val root = inflater.inflate(R.layout.server_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ViewModelLazy {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return ViewModelLazy(view as LinearLayout, find(R.id.server_arrow), find(R.id.server_country), find(R.id.server_flag), find(R.id.server_speed))
        }
    }
}
