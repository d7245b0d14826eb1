/*
 * Handles taps on a variant-0 BindingDialog's buttons: index 0 hands the replaceAccount view, and
 * any other index the tryLogin view, to onConfirm when it is set, then dismisses the dialog either
 * way; the binding cast holds only for that variant.
 */
package app.dialog

import android.view.View
import app.databinding.AccountDialogBinding

class DialogButtonClickListener(val owner: BindingDialog, val index: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                val dialog = owner
                dialog.onConfirm?.let { listener ->
                    (dialog.binding as AccountDialogBinding).replaceAccount.let { view ->
                        listener(view)
                    }
                }
                dialog.dismiss()
            }
            else -> {
                val dialog = owner
                dialog.onConfirm?.let { listener ->
                    (dialog.binding as AccountDialogBinding).tryLogin.let { view ->
                        listener(view)
                    }
                }
                dialog.dismiss()
            }
        }
    }
}
