/*
 * Makes a span in the privacy text clickable. It opens PrivacyPolicyActivity with a type extra of
 * terms for action 0 and privacy_policy for any other action.
 */
package app.callbacks

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.pack.deeply.words.pages.activity.PrivacyComesFirstActivity
import com.pack.deeply.words.pages.activity.PrivacyPolicyActivity

class PolicyLinkSpan(
    private val activity: PrivacyComesFirstActivity,
    private val action: Int
) : ClickableSpan() {

    override fun onClick(view: View) {
        when(action) {

            0 -> {
                val intent = Intent(activity, PrivacyPolicyActivity::class.java)
                // Only the type extra differs between the two branches; both start the same
                // activity.
                intent.putExtra("type", "terms")
                activity.startActivity(intent)
            }

            else -> {
                val intent2 = Intent(activity, PrivacyPolicyActivity::class.java)
                intent2.putExtra("type", "privacy_policy")
                activity.startActivity(intent2)
            }
        }
    }
}
