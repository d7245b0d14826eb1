/*
 * One click listener shared by several activities, dialogs, an adapter, a fragment and a switch.
 * Kind picks the branch and the type that target is cast to, so a mismatched pair throws
 * ClassCastException on click. Most branches close an activity or dismiss a dialog. Others apply
 * the chosen language and move to MainActivity, return the protocol choice with result code 100,
 * run a dialog's confirm callback before dismissing it, or open feedback titled by server
 * category. Any kind not listed toggles a CustomSwitch.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import app.ralsavo.config.PreferenceStore
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.AddRulesActivity
import com.pack.deeply.words.pages.activity.FeedBackActivity
import com.pack.deeply.words.pages.activity.LanguageActivity
import com.pack.deeply.words.pages.activity.MainActivity
import com.pack.deeply.words.pages.activity.MyDevicesActivity
import com.pack.deeply.words.pages.activity.ProtocolActivity
import com.pack.deeply.words.pages.activity.QuestionActivity
import com.pack.deeply.words.pages.activity.ServerActivity
import com.pack.deeply.words.view.CustomSwitch
import app.common.AppHelper
import app.databinding.OkDialogBinding
import app.dialog.BindingDialog
import app.dialog.InfoDialog
import app.home.ServerListFragment
import app.productlist.GalleryAdapter

class ViewClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (kind) {
            0 -> (target as AddRulesActivity).finish()
            1 -> with(target as LanguageActivity) {
                PreferenceStore.getInstance().putBoolean("is_set_app_language_by_app", true)
                // selectedItem must be set before the click, or the !! throws.
                AppHelper.applyLanguage(this, selectedItem!!)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }

            2 -> (target as MyDevicesActivity).finish()

            3 -> with(target as ProtocolActivity) {
                // The activity's own launch intent is reused to carry the protocol choice back
                // with result code 100.
                intent.putExtra("type", AppHelper.protocolSwitch)
                setResult(100, intent)
                finish()
            }

            4 -> (target as QuestionActivity).finish()
            5 -> (target as ServerActivity).finish()

            7 -> (target as GalleryAdapter).onItemClick?.invoke(true)
            11 -> with(target as InfoDialog) {
                // The confirm callback gets the dialog's confirm button (the dialog's own binding),
                // and the dialog is dismissed after it runs.
                onConfirm?.invoke(binding.btSure)
                dismiss()
            }

            12 -> with(target as BindingDialog) {
                // The binding cast limits this kind to dialogs inflated with OkDialogBinding.
                onConfirm?.invoke((binding as OkDialogBinding).itemDialogOk)
                dismiss()
            }

            13 -> (target as BindingDialog).dismiss()
            14 -> (target as BindingDialog).dismiss()
            15 -> with(target as ServerListFragment) {
                // context is null when the fragment is detached, and then nothing happens.
                context?.let { activity ->
                    val intent = Intent(activity, FeedBackActivity::class.java)
                    intent.putExtra(
                        "title", when (getServerType()) {
                            getString(R.string.common_country) -> "location"
                            getString(R.string.cmm_live_stream) -> "Video & Stream"
                            getString(R.string.common_game_type) -> "Game"
                            else -> ""
                        }
                    )
                    startActivity(intent)
                }
            }

            else -> (target as CustomSwitch).toggle()
        }
    }
}
