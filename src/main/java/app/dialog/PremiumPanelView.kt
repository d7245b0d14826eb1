/*
 * Builds a bottom-anchored, full-width dialog with a URL-filtered text input the first time it is
 * needed, then keeps it for reuse. The first showDialog call creates the Dialog, inflates the
 * binding and attaches a text watcher and two click listeners: btnAdd uses action 0 and actionBar
 * uses action 1. Later calls reuse that same instance and show it only if it is hidden. binding is
 * lateinit and is assigned only during that first build, so it must not be read before showDialog
 * has run.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.pack.deeply.words.R
import app.ads.UiCallback
import app.callbacks.InputTextWatcher
import app.ralsavo.config.UrlInputFilter
import app.support.PlaceholderItemBinding
import app.runtime.ListenerRegistry

class PremiumPanelView(
    val context: Context,
    val onWebsiteAdded: UiCallback,
) {

    var dialog: Dialog? = null
    lateinit var binding: PlaceholderItemBinding
    var initialized = false

    fun showDialog() {
        // Building only when null keeps a second call from re-inflating the layout or adding its
        // listeners again.
        if (dialog == null) {
            dialog = Dialog(context, R.style.Style_Dialog).apply {
                binding = PlaceholderItemBinding.inflate(layoutInflater)
                setContentView(binding.root)

                window?.run {
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.BOTTOM)
                    setDimAmount(0.5f)
                    setWindowAnimations(R.style.DialogAnimation)
                }
                setCanceledOnTouchOutside(true)
                binding.input.filters = arrayOf(UrlInputFilter())
                binding.input.addTextChangedListener(InputTextWatcher(this@PremiumPanelView, 2))
                ListenerRegistry.setOnClick(binding.btnAdd, UrlInputClickListener(this@PremiumPanelView, 0))
                ListenerRegistry.setOnClick(binding.actionBar, UrlInputClickListener(this@PremiumPanelView, 1))
            }

        }
        // Show the dialog
        if (dialog?.isShowing == false) {
            dialog?.show()
        }
    }

    companion object {
        /**
         * Sets the background only when the drawable resource resolves, but always sets the text
         * color from the color resource.
         */
        fun applyButtonStyle(button: AppCompatTextView, bgDrawable: Int, textColor: Int) {
            ContextCompat.getDrawable(button.context, bgDrawable)?.let { button.background = it }
            button.setTextColor(ContextCompat.getColor(button.context, textColor))
        }
    }
}
