/*
 * Click handler for a BindingDialog. Action 0 calls onConfirm with the SelectDialogBinding's
 * itemDialogOk view, then dismisses; any other action only dismisses.
 */
package app.dialog

import android.view.View
import app.databinding.SelectDialogBinding

class ItemNoYesClickListener(
    private val dialog: BindingDialog,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.onConfirm?.invoke((dialog.binding as SelectDialogBinding).itemDialogOk)
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
