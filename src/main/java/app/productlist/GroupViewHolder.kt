/*
 * Binds an expandable group row. The group's servers are reduced to one entry per distinct
 * (groupCode, showBadge) pair. That reduced list fills a nested child list whose clicks report
 * back through ServerListAdapter's listener.
 */
package app.productlist

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.CaptchaHelper
import app.databinding.GroupItemBinding
import app.instances.ServerInfo
import app.util.ServerOrder
import com.pack.deeply.words.R

class GroupViewHolder(
    private val adapter: ServerListAdapter,
    val binding: GroupItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun onBind(list: List<ServerInfo>, position: Int) {
        val server = adapter.servers[position]
        // one randomly picked entry per (groupCode, showBadge) pair
        val children = list.groupBy { serverInfo ->
            serverInfo.groupCode to serverInfo.showBadge
        }.map {
            // The pick is random, so the server standing for a pair can change between binds,
            // though the count cannot.
            it.value.random()
        }.sortedWith(ServerOrder.ChildOrder)
        // A single distinct entry hides the group header row and skips the nested list setup.
        if (children.size == 1) {
            binding.itemVpnCl.visibility = View.GONE
        } else {
            binding.itemVpnCl.visibility = View.VISIBLE
            binding.serverImage.setImageResource(
                if (server.category == "game") {
                    CaptchaHelper.getGameNameRes(server.name)
                } else if (server.category == "video") {
                    CaptchaHelper.getStreamingServiceRes(server.name)
                } else server.iconRes
            )
            binding.countryText.text = server.name
            // The count is the number of distinct pairs, e.g. five servers spread over three pairs
            // show 3.
            binding.countText.text =
                binding.root.context.getString(R.string.group_server_count, children.size.toString())
            val childAdapter = ChildServerAdapter(children)
            childAdapter.itemClickListener = ChildClickListener(adapter, position)
            binding.childList.adapter = childAdapter
            binding.childList.layoutManager =
                LinearLayoutManager(binding.root.context, LinearLayoutManager.VERTICAL, false)
        }
        // This tests the raw list size, not the reduced count, and ServerListAdapter sets
        // childList visibility again right after this call.
        binding.childList.visibility = if (list.size == 1) View.VISIBLE else View.GONE
    }

}
