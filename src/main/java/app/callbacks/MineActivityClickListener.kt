/*
 * Handles the account screen's buttons, one listener per action code. The codes close the screen,
 * open the premium page with an account source tag, or copy the caption text. Two codes open
 * confirm dialogs for logout and deletion whose onConfirm is a MineActivityCallback, and any other
 * code opens the devices screen.
 */
package app.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.Toast
import app.common.AppHelper
import app.dialog.ConfirmDialog
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.MineActivity
import com.pack.deeply.words.pages.activity.MyDevicesActivity

class MineActivityClickListener(
    private val activity: MineActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when(action) {

            0 -> {
                activity.finish()
            }

            1 -> {
                // Actions 1 and 2 differ only in the source tag passed to the premium intent.
                activity.startActivity(AppHelper.createPremiumIntent(activity, "account"))
            }

            2 -> {
                activity.startActivity(AppHelper.createPremiumIntent(activity, "accountb"))
            }

            3 -> {
                val systemService = activity.getSystemService("clipboard")
                // A service of another type gives null, and the safe call then skips the copy.
                val clipboardManager = if (systemService is ClipboardManager) systemService else null
                val binding = activity.binding
                val captionView = binding?.captionView
                clipboardManager?.setPrimaryClip(ClipData.newPlainText("simple text", captionView?.text))
                Toast.makeText(activity, activity.getString(R.string.title_text_copied), 0).show()
                activity.updateVipButton(true)
            }

            4 -> {
                val title = activity.getString(R.string.user_title_tips)
                val message = activity.getString(R.string.login_out_confirm)
                val confirmDialog = ConfirmDialog(activity, title, message)
                // Confirming runs MineActivityCallback action 0, which clears the session and
                // registers a fresh user.
                confirmDialog.onConfirm = MineActivityCallback(activity, 0)
                confirmDialog.show()
            }

            5 -> {
                val title2 = activity.getString(R.string.user_vip_lost_cancel)
                val message2 = activity.getString(R.string.of_to_support)
                val confirmDialog2 = ConfirmDialog(activity, title2, message2)
                // Confirming deletes the account through action 1.
                confirmDialog2.onConfirm = MineActivityCallback(activity, 1)
                confirmDialog2.show()
            }

            else -> {
                val intent = Intent(activity, MyDevicesActivity::class.java)
                // Started through the result launcher so the activity receives whatever
                // MyDevicesActivity returns.
                activity.activityResultLauncher.launch(intent)
            }
        }
    }
}
