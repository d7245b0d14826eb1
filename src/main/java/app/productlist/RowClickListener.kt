/*
 * Handles a tap on a server row and reports the server only if the row was unselected when bound.
 * Kind 0 calls the GalleryAdapter's onItemClick with the server. Any other kind calls the
 * ServerListAdapter's itemClickListener with the server and the first entry of its
 * childrenByServer list, which must exist and be non-empty.
 */
package app.productlist

import android.view.View
import app.instances.ServerInfo
import androidx.recyclerview.widget.RecyclerView

class RowClickListener(
    val selected: Boolean,
    val adapter: RecyclerView.Adapter<*>,
    val server: ServerInfo,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(
        view: View
    ) {
        when (kind) {
            0 -> {
                if (!selected) {
                    (adapter as GalleryAdapter).onItemClick?.invoke(server)
                }
            }
            else -> {
                if (!selected) {
                    (adapter as ServerListAdapter).itemClickListener?.invoke(
                        server, (adapter as ServerListAdapter).childrenByServer.get(
                            server
                        )!![0]
                    )
                }
            }
        }
    }
}
