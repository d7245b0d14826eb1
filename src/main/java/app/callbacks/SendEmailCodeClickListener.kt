/*
 * Handles the email-code screen's buttons by action code: going back, sending a code, submitting
 * the typed code, and clearing the input.
 */
package app.callbacks

import android.view.View
import android.widget.Toast
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.SendEmailCodeActivity

class SendEmailCodeClickListener(
    private val activity: SendEmailCodeActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(action) {

            0 -> {
                activity.finish()
            }

            1 -> {
                val email = activity.email
                // An empty email gets an invalid-code toast and closes the screen instead of
                // requesting a code.
                if (email.length == 0) {
                    Toast.makeText(activity, activity.getString(R.string.code_error_invalid), 0).show()
                    activity.finish()
                } else {
                    // SendEmailCodeUiCallback action 0 expects a Pair, starts the countdown and
                    // toasts the pair's second value.
                    activity.viewModel.setEmailCode(activity.email, SendEmailCodeUiCallback(activity, 0))
                }
            }

            2 -> {
                var binding = activity.binding
                var string = binding?.codeInput?.text.toString().trim()
                // The trimmed code is kept in pendingCode before sending, and an empty entry sends
                // nothing.
                activity.pendingCode = string
                if (!string.isEmpty()) {
                    activity.sendEmailCode(1, activity.email, activity.pendingCode)
                }
            }

            else -> {
                var it = activity.binding
                var codeInput = it?.codeInput
                if (codeInput == null) {
                    return
                }
                codeInput.text?.clear()
            }
        }
    }
}
