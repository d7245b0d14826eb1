/*
 * A logout confirmation built on BaseDialog: createBinding inflates its layout, and bindViews sets
 * the title and button text from string resources and wires both buttons through bindClick.
 */
package app.dialog

import android.content.Context
import app.databinding.LogoutDialogBinding
import com.pack.deeply.words.R
import unnamed.BaseDialog

/** Asks to log out; [onConfirm] runs after the confirm button closes it. */
class SettingDialog(context: Context) : BaseDialog<LogoutDialogBinding>(context) {
    var onConfirm: Runnable? = null

    override fun createBinding() = LogoutDialogBinding.inflate(layoutInflater)

    override fun bindViews() {
        binding.titleView.setText(R.string.user_title_tips)
        binding.logout.setText(R.string.login_out_confirm)
        bindClick(binding.cancel) { dismiss() }
        bindClick(binding.logout) {
            // The dialog closes first; with onConfirm left null this button only closes it, as
            // cancel does.
            dismiss()
            onConfirm?.run()
        }
    }
}
