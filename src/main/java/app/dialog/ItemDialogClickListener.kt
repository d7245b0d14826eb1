/*
 * Click handler for a BindingDialog. Action 0 calls onConfirm with the ItemDialogBinding's
 * itemDialogOk view before dismissing; any other action only dismisses.
 */
package app.dialog

import android.view.View
import app.databinding.ItemDialogBinding

class ItemDialogClickListener(
    private val dialog: BindingDialog,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.onConfirm?.invoke((dialog.binding as ItemDialogBinding).itemDialogOk)
                dialog.dismiss()
            }
            else -> dialog.dismiss()
        }
    }
}
