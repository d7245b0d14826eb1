/*
 * Handles ConfirmDialog buttons. Action 0 dismisses; any other action dismisses, then invokes
 * callback with the tapped view.
 */
package app.dialog

import android.view.View

class LogoutDialogClickListener(
    private val dialog: ConfirmDialog,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> dialog.dismiss()
            else -> {
                dialog.dismiss()
                dialog.callback?.invoke(v)
            }
        }
    }
}
