/*
 * Builds the server list from four row kinds chosen per position: an auto-select header, plain
 * server rows, expandable group rows and one trailing footer that hosts headerView.
 * childrenByServer decides each row's kind and also feeds group binding and selection checks.
 * Selection reads AppState.config and ServiceState only at bind time, so a row changes only when
 * it is rebound.
 */
package app.productlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MultiActionFunction
import app.util.CaptchaHelper
import app.common.AppHelper
import app.common.AppState
import app.common.ServiceState
import app.databinding.GroupItemBinding
import app.databinding.HeaderItemBinding
import app.instances.ServerInfo
import app.runtime.ListenerRegistry
import app.ui.ViewModelLazy
import app.util.ServerOrder
import com.pack.deeply.words.R

class ServerListAdapter(
    private val context: Context,
    val servers: ArrayList<ServerInfo>,
    val childrenByServer: LinkedHashMap<ServerInfo, List<ServerInfo>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for the footer, kept apart from the 100, 101 and 102 types used for header, plain
     * and group rows.
     */
    private val footerType = 104

    /**
     * Called by ChildClickListener with the parent server and the clicked child. While null, child
     * clicks are ignored.
     */
    var itemClickListener: MultiActionFunction? = null

    /**
     * Placed inside the footer slot on bind, not at the top of the list.
     */
    var headerView: LinearLayout? = null

    /**
     * One extra slot holds the footer, e.g. 5 servers give 6 items with the footer at position 5.
     * An empty list shows no footer either.
     */
    override fun getItemCount(): Int {
        return if (servers.size > 0) servers.size + 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Checked first because servers[servers.size] would be out of bounds for the footer
            // slot.
            position == servers.size -> footerType
            // The header type needs both the localized auto-select name and position 0. That name
            // at any other position falls through to the child check.
            servers[position].name == AppHelper.application.getString(R.string.auto_select) && position == 0 -> 100
            // a group whose children reduce to a single entry is shown as a plain row
            else -> childrenByServer[servers[position]]?.groupBy { serverInfo ->
                serverInfo.groupCode to serverInfo.showBadge
            }?.map {
                // Only the number of distinct pairs affects the result, not which entry is kept
                // for each pair.
                it.value.minByOrNull { serverInfo -> serverInfo.speed }
            }?.filterNotNull()?.sortedWith(ServerOrder.OrderById)?.let {
                // Exactly one pair gives 101, e.g. when all children share one (groupCode,
                // showBadge). Two or more pairs, zero children or no map entry give 102.
                if (it.size == 1) 101 else 102
            } ?: 102
        }
    }

    /**
     * Recomputes the view type, and each branch casts with as?, so a holder of the wrong class is
     * left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == 100) {
            (holder as? HeaderViewHolder)?.let {
                // The header counts as selected only when the default config is active and the
                // service is running.
                val isSelected =
                    AppState.config == AppState.getDefaultConfig() && ServiceState.isRunning()
                it.onBind(servers[position], isSelected)
                ListenerRegistry.attach(
                    it.binding.root,
                    CheckChangeHandler(isSelected, this, position)
                )
            }
        } else if (viewType == 101) {
            holder.let {
                val serverInfo = servers[position]
                (holder as? ServerViewHolder)?.let {
                    var isSelected = false
                    // A plain row is selected only for a non-default config whose name equals one
                    // of this server's children's names while the service is running.
                    if (AppState.config != AppState.getDefaultConfig()) {
                        if (childrenByServer[serverInfo]?.any {
                                it.name == AppState.config.name
                            } == true && ServiceState.isRunning()
                        ) {
                            isSelected = true
                        }
                    }
                    it.binding.icon.setImageResource(
                        if (isSelected) R.drawable.ic_arrow_blue else R.drawable.ic_arrow_white
                    )
                    it.binding.countryText.text = serverInfo.name
                    it.binding.serverImage.setImageResource(
                        if (serverInfo.category == "game") {
                            CaptchaHelper.getGameNameRes(
                                serverInfo.name
                            )
                        } else if (serverInfo.category == "video") {
                            CaptchaHelper.getStreamingServiceRes(
                                serverInfo.name
                            )
                        } else serverInfo.iconRes
                    )
                    it.binding.speed.visibility =
                        if (serverInfo.showBadge) View.VISIBLE else View.GONE
                    // RowClickListener receives the row's selection state, this adapter and the
                    // server.
                    ListenerRegistry.attach(
                        it.binding.root,
                        RowClickListener(
                            isSelected,
                            this, serverInfo, 1
                        )
                    )
                }
            }
            // 多地区
        } else if (viewType == 102) {
            (holder as? GroupViewHolder)?.let { groupHolder ->
                var expanded = false
                // Without a children entry, onBind is skipped and the holder keeps its previous
                // contents.
                childrenByServer[servers[position]]?.let { groupHolder.onBind(it, position) }
                // expanded is local to this bind, so every bind, including one on a recycled
                // holder, starts collapsed.
                groupHolder.binding.itemVpnCl.isSelected = expanded
                groupHolder.binding.arrow.rotation = if (expanded) 180f else 0f
                groupHolder.binding.childList.visibility = if (expanded) View.VISIBLE else View.GONE
                // The click lambda toggles the expanded value captured by this bind and mirrors it
                // on the header, arrow and child list.
                ListenerRegistry.attach(groupHolder.binding.itemVpnCl) {
                    expanded = !expanded
                    groupHolder.binding.itemVpnCl.isSelected = expanded
                    groupHolder.binding.arrow.rotation = if (expanded) 180f else 0f
                    groupHolder.binding.childList.visibility =
                        if (expanded) View.VISIBLE else View.GONE
                }
            }
        } else if (viewType == footerType) {
            val header = (holder as? FrameViewHolder) ?: return
            (headerView?.parent as? ViewGroup)?.removeAllViews()
            // headerView is first detached by clearing every child of its old parent, since
            // addView throws while the view still has a parent. A null headerView leaves the
            // footer empty.
            headerView?.let {
                header.binding.addView(it)
            }
        }
    }

    /**
     * Empty payloads mean a full bind. A "speed notify" payload only refreshes a group's nested
     * child adapter, and other payloads or holder types do nothing.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach {
                if (it == "speed notify") {
                    if (holder is GroupViewHolder) {
                        holder.binding.childList.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Rows are inflated without a parent, so each root gets explicit full-width, wrap-height
     * params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            100 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.header_item, null, false)
                val b = HeaderItemBinding.bind(view)
                b.root.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                HeaderViewHolder(b)
            }
            101 -> {
                val b = ViewModelLazy.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.server_item, null, false)
                )
                b.root.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                ServerViewHolder(b)
            }
            footerType -> {
                FrameViewHolder(
                    FrameLayout(
                        context
                    ).apply {
                        layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                    }
                )
            }
            else -> {
                // 102 is the only other type getItemViewType returns, and it gets a group holder
                // tied to this adapter.
                val b = GroupItemBinding.bind(
                    LayoutInflater.from(parent.context).inflate(R.layout.group_item, null, false)
                )

                b.root.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                GroupViewHolder(this, b)
            }
        }
    }

}
