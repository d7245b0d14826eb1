package app.tasks

import android.app.Dialog

/** Posted by BindingDialog variant 6 three seconds after it shows: kind 9 closes the dialog if it is still up. */
class DelayedDismissTask(private val dialog: Dialog, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> dialog.dismiss()
        }
    }
}
