/*
 * Applies results from the email-code requests to the screen, chosen by action code. A sent code
 * starts the countdown, a bound email opens a binding dialog, an error shows a toast, and any
 * other code writes a message into messageView. Each branch casts its argument to the type it
 * expects.
 */
package app.callbacks

import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import app.dialog.BindingDialog
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.SendEmailCodeActivity

class SendEmailCodeUiCallback(
    private val activity: SendEmailCodeActivity,
    private val action: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        when(action) {

            0 -> {
                val pair = p1 as Pair<*, *>
                activity.startCountdown()
                // The pair's second value is the text shown, and its first is ignored here.
                Toast.makeText(activity, pair.second as CharSequence, 0).show()
            }

            1 -> {
                val email = p1 as String
                val bindingDialog = BindingDialog(activity, 1)
                // Confirming the dialog runs SendEmailCodeDialogCallback action 1, which opens
                // MyDevicesActivity with this email as its body extra.
                bindingDialog.onConfirm = SendEmailCodeDialogCallback(activity, email, 1)
                bindingDialog.show()
            }

            2 -> {
                val errorMsg = p1 as String
                Toast.makeText(activity, errorMsg, 0).show()
            }

            else -> {
                var text = p1 as String
                var binding = activity.binding
                if (binding != null) {
                    val messageView = binding.messageView
                    if (messageView != null) {
                        val cantUseEmail = activity.getString(R.string.cant_use_email)
                        // Only text exactly equal to the cant_use_email string gets the archive
                        // font and a clickable view. Any other text has s appended, so "abc" is
                        // shown as "abcs".
                        if (text == cantUseEmail) {
                            val typeface = ResourcesCompat.getFont(activity, R.font.archive)
                            val binding = activity.binding
                            if (binding != null) {
                                val messageView = binding.messageView
                                if (messageView != null) {
                                    messageView.setTypeface(typeface)
                                }
                            }
                            val binding2 = activity.binding
                            if (binding2 != null) {
                                val messageView2 = binding2.messageView
                                if (messageView2 != null) {
                                    messageView2.setClickable(true)
                                }
                            }
                        } else {
                            text = text + "s"
                        }
                        messageView.setText(text)
                    }
                }
            }
        }
    }
}
