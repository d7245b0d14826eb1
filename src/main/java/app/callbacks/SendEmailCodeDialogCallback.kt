/*
 * Reacts to a dialog on the email-code screen using the body string fixed at construction. Action
 * 0 requests mode 2 with an empty code when the reset switch is clicked, and other actions open
 * MyDevicesActivity with body as an extra.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.MyDevicesActivity
import com.pack.deeply.words.pages.activity.SendEmailCodeActivity

class SendEmailCodeDialogCallback(
    private val activity: SendEmailCodeActivity,
    private val body: String,
    private val action: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any) {
        val content = body
        when(action) {

            0 -> {
                val view = p1 as View
                if (view.getId() == R.id.switch_to_reset) {
                    activity.sendEmailCode(2, content, "")
                }
            }

            else -> {
                // Launched for a result so the screen receives the devices page's outcome.
                val resultLauncher = activity.resultLauncher
                val intent = Intent(activity, MyDevicesActivity::class.java)
                intent.putExtra("body", content)
                resultLauncher.launch(intent)
            }
        }
    }
}
