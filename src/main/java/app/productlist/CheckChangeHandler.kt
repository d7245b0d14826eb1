package app.productlist

import android.view.View

/** The auto-select header row: a tap while it is not the active choice picks it. */
class CheckChangeHandler(
    private val selected: Boolean,
    private val adapter: ServerListAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // selected and position are fixed when the row was bound; the same server goes as both
        // arguments, and with no listener the tap is ignored.
        if (!selected) adapter.itemClickListener?.invoke(adapter.servers[position], adapter.servers[position])
    }
}
