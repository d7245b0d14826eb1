/*
 * Handles a PremiumPanelView's input prompt. Mode 0 validates the typed text, then either passes
 * it on and closes the dialog or shows an error toast; any other mode just closes the dialog.
 */
package app.dialog

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.ralsavo.config.ToastHelper
import com.pack.deeply.words.R

class UrlInputClickListener(val dialog: PremiumPanelView, val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val binding = dialog.binding
                var url = (binding.input as AppCompatEditText).text?.toString()?.trim()
                // The whole trimmed text must match: " Example.com " passes and reaches
                // onWebsiteAdded as "example.com", while "hello" and empty text fail, because both
                // alternatives need a dot.
                val patt = Regex("^((https?://)?([\\w-]+\\.)+[\\w-]+(\\.\\w{2,})?(:\\d+)?(/[\\w./?%&=-]*)?|\\w+\\.\\w+)$")
                // initialized is overwritten on every tap, so an invalid entry leaves it false.
                dialog.initialized = url != null && patt.matches(url)
                if (dialog.initialized) {
                    // a valid URL is never null
                    dialog.onWebsiteAdded(url!!.lowercase())
                    (dialog.binding.input as AppCompatEditText).setText("")
                    dialog.dialog?.dismiss()
                } else {
                    val context = dialog.context
                    val message = context.getString(R.string.url_invalid)
                    ToastHelper.show(context, message)
                }
            }
            else -> dialog.dialog?.dismiss()
        }
    }
}
