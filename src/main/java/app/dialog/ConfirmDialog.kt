/*
 * A two-button confirm dialog. bindViews sets the title and the confirm label, and wires cancel to
 * LogoutDialogClickListener action 0 and confirm to action 1, which dismisses and then calls
 * callback.
 */
package app.dialog

import android.content.Context
import android.view.View
import app.databinding.LogoutDialogBinding
import unnamed.BaseDialog

class ConfirmDialog(
    mContext: Context,
    private val title: String,
    private val sureBt: String
) : BaseDialog<LogoutDialogBinding>(mContext) {

    override fun bindViews() {
        val b = binding
        b.titleView.setText(title)
        b.logout.setText(sureBt)
        bindClick(b.cancel, LogoutDialogClickListener(this, 0))
        bindClick(b.logout, LogoutDialogClickListener(this, 1))
    }

    override fun createBinding() = LogoutDialogBinding.inflate(layoutInflater)

    /** Runs with the confirm button after the dialog closes. */
    var callback: ((View) -> Any?)? = null
    /**
     * onConfirm is delegated to callback, so setting either one sets the same function.
     */
    var onConfirm by ::callback
}
