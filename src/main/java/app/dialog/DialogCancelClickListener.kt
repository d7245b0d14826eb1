/*
 * Click handler for a BindingDialog. Action 0 only dismisses; any other action dismisses first,
 * then passes the ConfirmDialogBinding's btSure view to onConfirm.
 */
package app.dialog

import android.view.View
import app.databinding.ConfirmDialogBinding

class DialogCancelClickListener(
    private val dialog: BindingDialog,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> dialog.dismiss()
            else -> {
                dialog.dismiss()
                // The cast throws if the dialog's binding is not a ConfirmDialogBinding.
                dialog.onConfirm?.invoke((dialog.binding as ConfirmDialogBinding).btSure)
            }
        }
    }
}
