/*
 * Handles the settings screen's buttons, with the action chosen by mode. Mode 0 opens a settings
 * dialog whose confirm runs the account sync. Mode 1 closes the screen and mode 2 opens language
 * selection. Any other mode shows a confirmation dialog for deletion.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads.UiCallback
import app.dialog.ConfirmDialog
import app.dialog.SettingDialog
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.LanguageActivity
import com.pack.deeply.words.pages.activity.SettingActivity
import kotlinx.coroutines.launch

class SettingClickHandler(
    private val activity: SettingActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val dialog = SettingDialog(activity)
                // The loading indicator is switched on before the coroutine runs;
                // SettingsSyncCoroutine switches it off on both success and failure.
                dialog.onConfirm = Runnable {
                    activity.viewModel.loading.value = true
                    activity.lifecycleScope.launch {
                        SettingsSyncCoroutine(activity).run()
                    }
                }
                dialog.show()
            }
            1 -> {
                activity.finish()
            }
            2 -> {
                activity.startActivity(
                    Intent(
                        activity,
                        LanguageActivity::class.java
                    )
                )
            }
            else -> {
                val dialog = ConfirmDialog(
                    activity,
                    activity.getString(R.string.title_hint),
                    activity.getString(R.string.setting_delete_hint)
                )
                // Confirming the delete dialog runs UiCallback with mode 11 for this activity.
                dialog.onConfirm = UiCallback(activity, 11)
                dialog.show()
            }
        }
    }
}
