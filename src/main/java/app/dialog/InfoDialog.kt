package app.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.pack.deeply.words.R
import app.callbacks.AnalyticsBundleFiller
import app.callbacks.ViewClickListener
import app.databinding.LimitDialogBinding
import app.runtime.ListenerRegistry
import android.view.View
import unnamed.BaseDialog

class InfoDialog(
    mContext: Context,
    private val mode: Int,
    private val count: Int,
) : BaseDialog<LimitDialogBinding>(mContext) {
    /** Told the confirm button when it is tapped (ViewClickListener 11), before the dialog closes. */
    var onConfirm: ((View) -> Unit)? = null


    override fun bindViews() {
        val b = binding
        // Mode 1 shows the device-limit message; every other mode falls back to the upgrade
        // wording.
        if (mode == 1) {
            b.title.setText(R.string.title_activation_limit)
            val c = context
            val devicesWord = c.getString(R.string.critical_system)
            val raw = c.getString(R.string.limit_devices_message, count, devicesWord)
            val spannable = SpannableString(raw)
            // The highlight target is the count directly followed by the devices word, so count 3
            // gives "3" plus the word. It matches only if the formatted message puts them side by
            // side.
            val target = count.toString() + devicesWord
            val start = raw.indexOf(target)
            // If the target is not found, the message is shown without colouring.
            if (start != -1) {
                spannable.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(c, R.color.error_color)),
                    start, start + target.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            b.message.text = spannable
        } else {
            b.title.setText(R.string.upgrade_title)
            b.message.setText(R.string.upgrade_message)
        }
        bindClick(b.btSure, ViewClickListener(this, 11))
    }

    override fun createBinding() = LimitDialogBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ListenerRegistry.register(rootView, AnalyticsBundleFiller(11))
        // Only the button can close it; taps outside are ignored.
        setCanceledOnTouchOutside(false)
    }
}
