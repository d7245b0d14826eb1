/*
 * A dialog that lists OptionAdapter(1) options in one horizontal row. bindViews opens with
 * selectedPosition set to -1, and the dialog itself is the touch listener for the touch area.
 */
package app.dialog

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.UiCallback
import app.callbacks.MainActivityHandler
import app.databinding.ListDialogBinding
import app.productlist.OptionAdapter
import unnamed.BaseDialog

class RatingDialog(context: Context) : BaseDialog<ListDialogBinding>(context) {

    var listener: MainActivityHandler? = null

    override fun bindViews() {
        val b = binding
        // Touches on the touch area are forwarded to this dialog's own touch handling.
        b.touchArea.setOnTouchListener(this)
        b.recyclerView.run {
            adapter = OptionAdapter(1).apply {
                selectedPosition = -1
                // A picked score goes to UiCallback 12, which hands it on to the listener.
                onSelected = UiCallback(this@RatingDialog, 12)
            }
            // Uses a horizontal layout that is not reversed, so the options read left to right in
            // a single row.
            layoutManager = LinearLayoutManager(this@RatingDialog.context, RecyclerView.HORIZONTAL, false)
        }
    }

    override fun createBinding() = ListDialogBinding.inflate(layoutInflater)
}
