/*
 * Builds one tab of a grouped server list, picking server, video or games content from the "title"
 * argument. populateList fills groupedServers (each parent row mapped to its child servers), then
 * orders the parents into displayedItems and gives both to a ServerListAdapter with a header view.
 * For the server tab it also puts a default entry, and sometimes a fastest free entry, at the top.
 * onServerSelected looks up the tapped group's children, stores the chosen config in AppState and
 * finishes the activity. The activity-result callback can set finishWithResult, which replaces the
 * result code sent on finish.
 */
package app.home

import android.app.Activity
import android.util.Log
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.productlist.ServerListAdapter
import app.auth.ServerRepository
import app.callbacks.MultiActionFunction
import app.callbacks.ViewClickListener
import app.common.AppHelper
import app.common.AppState
import app.databinding.ServerHeaderBinding
import app.databinding.ServerListBinding
import app.instances.ServerInfo
import app.purchase.EventTracker
import app.runtime.onClick
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.ServerActivity
import ui.activity.BaseFragment

class ServerListFragment : BaseFragment<ServerListBinding>() {

    private lateinit var vpnListAdapter: ServerListAdapter
    /**
     * Read from the arguments on first use and then kept, so the arguments must be set before any
     * lifecycle method that reads type.
     */
    private val type: String by lazy { getServerType() }
    /**
     * Top-level rows in display order; the adapter receives this same list.
     */
    private val displayedItems: ArrayList<ServerInfo> = arrayListOf()
    @JvmField
    val groupedServers: LinkedHashMap<ServerInfo, MutableList<ServerInfo>> = linkedMapOf()
    /**
     * The result callback acts only when this and connectedServer are both non-null; neither is
     * assigned in this class.
     */
    var selectedServer: ServerInfo? = null
    var connectedServer: ServerInfo? = null
    /**
     * Set by the result callback; when true, onServerSelected ends with result code 1004 in place
     * of RESULT_OK.
     */
    private var finishWithResult = false

    // Back from the premium screen: once the user is premium, the chosen server is applied and
    // reported as bought from the server list.
    val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (AppHelper.loadingFlow.value && selectedServer != null && connectedServer != null) {
                finishWithResult = true
                FragmentTitleLambda(this, 1)()
            }
        }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ServerListBinding {
        return ServerListBinding.inflate(layoutInflater)
    }

    override fun populateList() {
        // Server tab: groups by countryCode, and each group's parent is the first server with that
        // code, so it is also its own group's first child. Example: A(us), B(de), C(us) gives {A:
        // [A, C], B: [B]}, and every entry's type becomes "location".
        if (type == getString(R.string.server)) {
            val countryGroups = mutableMapOf<ServerInfo, MutableList<ServerInfo>>()
            val servers = ServerRepository.getServers().map { it.copy() }
            val grouped = servers.groupBy { it.countryCode }
            for ((country, children) in grouped) {
                val parent = servers.firstOrNull { server -> server.countryCode == country }
                parent?.let { p ->
                    p.type = "location"
                    countryGroups[p] = children.map {
                        it.type = "location"
                        it
                    }.toMutableList()
                }
            }
            groupedServers.putAll(countryGroups)
        } else if (type == getString(R.string.video)) {
            groupedServers.putAll(ServerRepository.getVideoGroups())
        } else if (type == getString(R.string.games)) {
            // Games tab: one new parent per distinct game tag, whose children are copies of every
            // server listing that tag, with city set to the old country and country set to the
            // tag. A server tagged with two games therefore appears under both, as separate
            // copies.
            val gameGroups = mutableMapOf<ServerInfo, MutableList<ServerInfo>>()
            val tags = mutableSetOf<String>()
            val servers = ServerRepository.getServers().filter { it.games.isNotEmpty() }
            val serverCopies = servers.map { it.copy() }
            for (server in serverCopies) {
                tags.addAll(server.games)
            }
            for (tag in tags) {
                val parent = ServerInfo(
                    country = tag,
                    countryCode = tag,
                    configType = "game"
                )
                val children = gameGroups[parent] ?: mutableListOf()
                children += serverCopies.filter { it.games.contains(tag) }.map { it.copy() }
                children.forEach {
                    it.city = it.country
                    it.country = tag
                    it.type = "game"
                }
                gameGroups[parent] = children
            }
            groupedServers.putAll(gameGroups)
        }

        // Same map as groupedServers, not a copy, so the default and free entries added below also
        // land in groupedServers.
        val allServers = groupedServers
        displayedItems.clear()
        displayedItems.addAll(
            when (type) {
                getString(R.string.server) -> {
                    allServers.keys.toMutableList()
                        .sortedWith(RecentComparator(DistinctCountComparator(ChildCountComparator(this, 2), this), 1))
                }

                getString(R.string.video) -> {
                    // A saved order is used if any of its groups exist here, keeping only those.
                    // Otherwise the keys are used as they are, sorted only when there are at least
                    // two.
                    ServerRepository.followGroups.videoOrder.filter { it in allServers.keys }
                        .ifEmpty {
                            val videoGroups = allServers.keys.toMutableList()
                            if (videoGroups.size > 1) videoGroups.sortedWith(ChildCountComparator(this, 0))
                            else videoGroups
                        }
                }

                getString(R.string.games) -> {
                    ServerRepository.followGroups.gameOrder.filter { it in allServers.keys }
                        .ifEmpty {
                            val gameGroups = allServers.keys.toMutableList()
                            if (gameGroups.size > 1) gameGroups.sortedWith(ChildCountComparator(this, 1))
                            else gameGroups
                        }
                }

                else -> emptyList()
            }
        )
        // Server tab only: the default config goes at index 0 with no children, and the free
        // entry, if present, goes at index 1 with the free servers as its children.
        if (type == getString(R.string.server)) {
            val items = ServerRepository.getFreeServers()
            // The fastest free entry is shown only to users who are not premium.
            val freeServer =
                if (!AppHelper.loadingFlow.value) ServerInfo(
                    country = getString(R.string.fastest),
                    countryCode = "free",
                    configType = "location"
                ) else null
            displayedItems.add(0, AppState.getDefaultConfig())
            if (freeServer != null) {
                displayedItems.add(1, freeServer)
            }
            allServers[AppState.getDefaultConfig()] = arrayListOf()
            freeServer?.let { allServers[it] = items.toMutableList() }
        }
        context?.let {
            // The cast gives the adapter the same map, typed as read-only lists.
            @Suppress("UNCHECKED_CAST")
            vpnListAdapter = ServerListAdapter(it, displayedItems, allServers as LinkedHashMap<ServerInfo, List<ServerInfo>>)
            vpnListAdapter.itemClickListener = MultiActionFunction(1, this, it)
        }
        // Inflated without a parent and handed to the adapter; its title is the premium_servers
        // string formatted with this tab's type.
        val headerView = layoutInflater.inflate(R.layout.premium_servers_navigation, null, false)
        val headerBinding = ServerHeaderBinding.bind(headerView)
        headerBinding.navHeader.text = getString(R.string.premium_servers, type)
        headerBinding.footTell.onClick(ViewClickListener(this, 15))
        vpnListAdapter.headerView = headerView as LinearLayout
        binding?.recycler?.adapter = vpnListAdapter
        if (context != null) binding?.recycler?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * With no arguments or no "title" this returns "", no branch in populateList matches, and the
     * list stays empty.
     */
    fun getServerType(): String {
        // The creator passes the tab title, the server, video or games label, as "title".
        return arguments?.getString("title") ?: ""
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A page-view event is sent each time the fragment is shown, but only for the video and
        // games tabs.
        if (!hidden) {
            val name = when (type) {
                getString(R.string.video) -> "serverlist_video_pv"
                getString(R.string.games) -> "serverlist_game_pv"
                else -> ""
            }
            if (name.isNotEmpty()) EventTracker.track(name, null)
        }
    }

    override fun onSetup() {
    }

    /**
     * With the default config, the result is set and the config is stored as is. Otherwise the
     * group's children with the same city and id are matched. Example: matches with delays 120 and
     * 80 make the 80 one the config.
     */
    fun onServerSelected(group: ServerInfo, server: ServerInfo) {
        if (server == AppState.getDefaultConfig()) {
            requireActivity().setResult(Activity.RESULT_OK)
            AppState.config = server
        } else {
            groupedServers[group]?.let { servers ->
                val filteredServers =
                    servers.filter { it.city == server.city && it.id == server.id }
                // History is replaced by the matches even when there are none.
                AppState.history.clear()
                AppState.history.addAll(filteredServers)
                filteredServers.forEach {
                    Log.d(
                        "ClickServer",
                        "host = ${it.host} country = ${it.country} city = ${it.city} speed ${it.delay} type ${group.type}"
                    )
                }
                // Of the matches, the one with the smallest delay becomes the active config; with
                // no match nothing is set.
                filteredServers.minByOrNull { it.delay }?.let {
                    (activity as? ServerActivity)?.setResult(Activity.RESULT_OK)
                    AppState.config = it
                    // The config takes the group's type ("location" or "game").
                    it.type = group.type
                }
            }
        }
        // Set after any RESULT_OK above, so 1004 is the result that is returned; the activity
        // finishes in every case.
        if (finishWithResult) (activity as? ServerActivity)?.setResult(1004)
        requireActivity().finish()
    }

    /** Shows the server list again (after a purchase that unlocks servers). */
    fun refreshList(force: Boolean) = populateList()
}
