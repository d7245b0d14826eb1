/*
 * Forwards a child click to the adapter's listener with the parent server read at the captured
 * position.
 */
package app.productlist

import app.instances.ServerInfo

class ChildClickListener(
    private val adapter: ServerListAdapter,
    private val position: Int
) : (ServerInfo) -> Unit {

    override fun invoke(childServerInfo: ServerInfo) {
        adapter.itemClickListener?.invoke(adapter.servers[position], childServerInfo)
    }

}
