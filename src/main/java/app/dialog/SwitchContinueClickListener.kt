/*
 * Click handler for a BindingDialog. Action 0 passes the SwitchDialogBinding's itemDialogSwitch
 * view to onConfirm, then dismisses; any other action only dismisses.
 */
package app.dialog

import android.view.View
import app.databinding.SwitchDialogBinding

class SwitchContinueClickListener(
    private val dialog: BindingDialog,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.onConfirm?.invoke((dialog.binding as SwitchDialogBinding).itemDialogSwitch)
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
