package app.tasks

import app.dialog.RatingDialog

/**
 * Posted by the rating dialog 500 ms after a score is picked. Kind 2 closes the dialog and hands the
 * picked index to its listener (MainActivityHandler kind 6: a low score opens RateFeedBackActivity).
 */
class DelayedDialogAction(private val dialog: RatingDialog, private val index: Int, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                dialog.dismiss()
                dialog.listener?.invoke(index)
            }
        }
    }
}
