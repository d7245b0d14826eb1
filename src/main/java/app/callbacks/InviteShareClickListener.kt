/*
 * Mode 0 closes the invite screen. Any other mode reads the invite link and code from the stored
 * user-info JSON, builds a share text, and offers it through the system share chooser.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import app.common.AppHelper
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.InviteActivity
import org.json.JSONObject

class InviteShareClickListener(
    private val activity: InviteActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                // If userInfo is not valid JSON, both values fall back to empty; a missing key
                // also yields "" through optString.
                var (link, code) = runCatching {
                    JSONObject(AppHelper.userInfo).optString("grids") to JSONObject(AppHelper.userInfo).optString("spirals")
                }.getOrDefault("" to "")
                // Without a link the click does nothing, even when a code is present.
                if (link.isNotEmpty()) {
                    val intent = Intent()
                    intent.setAction("android.intent.action.SEND")
                    // The text is three lines joined by CRLF: the message, the link line and the
                    // code line.
                    val string = activity.getString(R.string.invite_share_msg) + "\r\n" + activity.getString(
                        R.string.invite_share_link,
                        link
                    ) + "\r\n" + activity.getString(R.string.invite_share_code, code)
                    intent.putExtra("android.intent.extra.TEXT", string)
                    intent.setType("text/plain")
                    // The chooser's title is R.string.invite_using.
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.invite_using)))
                }
            }
        }
    }
}
