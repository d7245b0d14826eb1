package app.dialog

import android.app.Dialog
import android.content.Context
import app.databinding.RedeemCodeBinding

/**
 * Holds the redeem-code bottom sheet the home screen builds on first use (ClickHandler): the dialog,
 * its binding, and whether the redeem button is enabled (a code was typed).
 */
class DialogHolder(val context: Context) {
    /**
     * Null until the first dialog is shown.
     */
    var dialog: Dialog? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RedeemCodeBinding
    var enabled = false

    /** Holds [dialog] in place of the current one and shows it. */
    fun showDialog(dialog: Dialog) {
        // The dialog held before is replaced here, not dismissed.
        this.dialog = dialog
        dialog.show()
    }
}
