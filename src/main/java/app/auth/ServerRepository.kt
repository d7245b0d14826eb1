/*
 * ServerRepository keeps the parsed server list in memory and derives the filtered, sorted and
 * grouped views that callers read. The decoded list document is stored under
 * "ufo_app_least_servers" by cacheJson, and parseServers reads it back into ServerInfo objects,
 * setting followGroups and source along the way. getServers parses lazily into the shared servers
 * field, and getFilteredServers, getFreeServers and getVideoGroups all build on that cache.
 * Downloading and refreshing run as coroutines on scope, and their jobs are kept in the three job
 * fields.
 */
package app.auth

import app.ads.AdEventParams
import app.instances.OutboundEntry
import app.instances.ServerGroups
import app.instances.ServerInfo
import app.instances.ServerTag
import app.purchase.EventTracker
import app.purchase.RemoteUtils
import app.callbacks.FileLoadTask
import app.ralsavo.config.PreferenceStore
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Singleton repository that manages the server list: downloading, parsing, caching,
 * and providing filtered/grouped views.
 */
object ServerRepository {
    /**
     * Exceptions thrown in coroutines launched on scope are swallowed here; because of the
     * SupervisorJob, one failing child does not cancel its siblings or the scope.
     */
    private val errorHandler = CoroutineExceptionHandler { _, _ -> }
    val scope = CoroutineScope(
        SupervisorJob().plus(Dispatchers.IO) + errorHandler
    )

    val TAG = "ServerClient"
    /**
     * Acts as the cache for getServers: while it is empty, every getServers call parses again, so
     * an empty parse result is retried on each call.
     */
    @JvmField
    var servers = emptyList<ServerInfo>()
    /**
     * Replaced only by parseFollowGroups, which runs only when a backend list is stored; otherwise
     * the empty groups stay.
     */
    var followGroups = ServerGroups(ArrayList(), ArrayList())
    /**
     * Set to "backend" by parseServers when a stored list exists; nothing here resets it.
     */
    var source = ""

    /**
     * Matches a ping summary line and captures its four decimal values (min, avg, max and mdev) as
     * separate groups.
     */
    private val pingPattern = Regex("rtt min/avg/max/mdev = (\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+)")

    private val rspTimestampCache = LinkedHashMap<String, Long>()

    private val rttCache = LinkedHashMap<String, Long>()

    /**
     * startRefresh assigns new jobs to these fields without touching earlier ones.
     */
    var fetchJob: Job? = null
    var refreshJob: Job? = null
    var sortOrderJob: Job? = null

    /**
     * Runs [ServerListFetcher] for [url] and [outputFile] on [scope] and suspends
     * until it resumes with a result.
     */
    suspend fun download(url: String, outputFile: File): Boolean = suspendCancellableCoroutine { callback ->
        scope.launch { fetchServerList(url, callback, outputFile) }
    }

    /** Stores the decoded list document, which parseServers reads back. */
    fun cacheJson(json: String) = PreferenceStore.getInstance().putString("ufo_app_least_servers", json)

    /**
     * Fetches the list now into [file], then keeps it fresh: the 120 s refresher and the load-balance order job.
     */
    fun startRefresh(file: File) {
        // The three coroutines start concurrently on scope, with no ordering or waiting between
        // them.
        fetchJob = scope.launch { FileLoadTask(file).load() }
        refreshJob = scope.launch { refreshServerList(file) }
        sortOrderJob = scope.launch { ServerListUpdater()(this) }
    }

    /**
     * Loads the server sort order stored in preferences.
     */
    @Throws(JSONException::class)
    fun loadSortOrder(): java.util.ArrayList<String> {
        // The "[]" default makes a missing preference give an empty list; malformed JSON or
        // non-string elements throw JSONException to the caller.
        val sortJson = PreferenceStore.getInstance().getString("sort_servers", "[]")
        // Debug message only; nothing is logged
        ("服务器负载均衡表：" + sortJson).also { }
        val array = JSONArray(sortJson)
        val result = ArrayList<String>(array.length())
        for (i in 0 until array.length()) {
            result.add(array.getString(i))
        }
        return result
    }

    /**
     * Parses the "follow" section of the JSON and creates ServerGroups for Video and Game.
     */
    private fun parseFollowGroups(root: JSONObject) {
        // Missing sections become empty objects or arrays, so absent keys give empty groups
        // instead of exceptions.
        val followObj = root.optJSONObject("follow") ?: JSONObject()
        val videoArray = followObj.optJSONArray("Video") ?: JSONArray()
        val gameArray = followObj.optJSONArray("Game") ?: JSONArray()

        val videoList = ArrayList<ServerInfo>()
        val gameList = ArrayList<ServerInfo>()

        // Each group entry uses the same string as both name and country.
        for (i in 0 until videoArray.length()) {
            val v = videoArray.optString(i)
            videoList.add(
                ServerInfo(
                    name = v, country = v,
                    type = "video"
                )
            )
        }
        for (i in 0 until gameArray.length()) {
            val g = gameArray.optString(i)
            gameList.add(
                ServerInfo(
                    name = g, country = g,
                    type = "game"
                )
            )
        }

        // Debug message only; nothing is logged
        "video-- $videoList --- game $gameList".also { }
        followGroups = ServerGroups(videoList, gameList)
    }

    /**
     * Returns the full list of servers, parsing from preferences if necessary.
     */
    fun getServers(): List<ServerInfo> {
        if (servers.isEmpty()) {
            servers = parseServers()
        }
        return servers
    }

    /**
     * Returns a filtered list of servers, excluding servers with one of the listed country codes.
     */
    fun getFilteredServers(includeFollow: Boolean): ArrayList<ServerInfo> {
        val baseList = if (includeFollow) getServers() else getFreeServers()
        // Codes are compared in lowercase, so "RU" and "ru" are both excluded. includeFollow picks
        // the full unsorted list, premium servers included, over the sorted free list.
        val blockedCodes = setOf("tm", "ir", "ae", "sa", "eg", "ru", "by", "in")
        return baseList.filterTo(ArrayList()) { it.country.lowercase() !in blockedCodes }
    }

    /**
     * Returns free (non-premium) servers sorted with [LocationComparator].
     */
    fun getFreeServers(): List<ServerInfo> {
        return getServers()
            .filter { !it.isPremium }
            .sortedWith(LocationComparator())
            // Debug messages only; nothing is logged
            .also { for (i in it) " === $i" }
    }

    /**
     * Returns a map of ServerInfo (video-type) -> filtered server list,
     * grouping servers by their video capabilities.
     */
    fun getVideoGroups(): LinkedHashMap<ServerInfo, MutableList<ServerInfo>> {
        val result = LinkedHashMap<ServerInfo, MutableList<ServerInfo>>()
        val videoTypes = LinkedHashSet<String>()
        // Servers are copied so that the renaming below never changes the cached servers list.
        val allServers = getServers()
            .filter { it.videos.isNotEmpty() }
            .map { it.copy() }

        // LinkedHashSet removes duplicates and keeps first-seen order: servers with videos [X, Y]
        // and [Y] give the types X, Y.
        for (s in allServers) videoTypes.addAll(s.videos)

        for (videoType in videoTypes) {
            val groupKey = ServerInfo(
                name = videoType, country = videoType, type = "video"
            )
            // Matching servers are copied again for each type, so a server in two groups appears
            // as two objects. Each member then takes the group's name, country and "video" type,
            // and its own name is kept in previousName. In the example above, the first server
            // ends up as one copy named X and another named Y.
            val filtered = result.getOrElse(groupKey) { mutableListOf<ServerInfo>() as MutableList<ServerInfo> }
            filtered.addAll(
                allServers.filter { it.videos.contains(videoType) }.map { it.copy() }
            )
            filtered.forEach {
                it.previousName = it.name
                it.name = videoType
                it.country = videoType
                it.type = "video"
            }
            result[groupKey] = filtered
        }
        return result
    }

    /**
     * Parses the server list from preferences. Falls back to the remote config list
     * when no backend list is stored.
     */
    fun parseServers(): ArrayList<ServerInfo> {
        val serverList = ArrayList<ServerInfo>()
        runCatching {
            // An empty string means no backend list has been cached, which selects the fallback
            // branch.
            val rawList = PreferenceStore.getInstance().getString("ufo_app_least_servers", "")
            val serverArray: JSONArray

            if (rawList.isNotEmpty()) {
                source = "backend"
                EventTracker()
                    .apply { register("serverlist_pull", AdEventParams(29)::invoke) }
                    .also { EventTracker.sendAll(it) }
                // Expected layout: the root's "console" object holds the follow groups and the
                // "athwartship" server array. A missing object or array yields no servers rather
                // than an error.
                serverArray = (JSONObject(PreferenceStore.getInstance().getString("ufo_app_least_servers", ""))
                    .optJSONObject("console") ?: JSONObject())
                    .also { parseFollowGroups(it) }
                    .optJSONArray("athwartship")
                    ?: JSONArray()
            } else {
                // Falls back to RemoteUtils.loadLocalServerList, parsed as a JSON array. Each of
                // the three outcomes (backend, local and none) sends its own event with a
                // different parameter.
                EventTracker()
                    .apply { register("serverlist_pull_failed", AdEventParams(26)::invoke) }
                    .also { EventTracker.sendAll(it) }
                val localList = RemoteUtils.loadLocalServerList()
                if (localList.isEmpty()) {
                    EventTracker()
                        .apply { register("serverlist_pull_failed", AdEventParams(27)::invoke) }
                        .also { EventTracker.sendAll(it) }
                    serverArray = JSONArray()
                } else {
                    EventTracker()
                        .apply { register("serverlist_pull", AdEventParams(28)::invoke) }
                        .also { EventTracker.sendAll(it) }
                    JSONArray()
                    serverArray = JSONArray(localList)
                }
            }

            // Field names map to ServerInfo as follows: voice becomes location, transfers the
            // country code, hits the ip, fellow the name and thermocouples the premium flag. An
            // element that is not an object makes obj null, and the resulting exception ends the
            // loop through runCatching.
            for (i in 0 until serverArray.length()) {
                val obj = serverArray.optJSONObject(i)
                val location = obj.optString("voice")
                val countryCode = obj.optString("transfers")
                val ip = obj.optString("hits")
                val name = obj.optString("fellow")
                val isPremium = obj.optBoolean("thermocouples")

                // Parse outbound entries
                val portsArray = obj.optJSONArray("shape") ?: JSONArray()
                val ports = ArrayList<OutboundEntry>()
                for (j in 0 until portsArray.length()) {
                    val type = portsArray.optJSONObject(j).optString("follow")
                    val config = portsArray.optJSONObject(j).optString("soon")
                    ports.add(OutboundEntry(type, config))
                }

                // Parse follow groups (video/game)
                val followSection = obj.optJSONObject("follow") ?: JSONObject()
                val videoJsonArray = followSection.optJSONArray("Video") ?: JSONArray()
                val gameJsonArray = followSection.optJSONArray("Game") ?: JSONArray()
                val videos = ArrayList<String>()
                val games = ArrayList<String>()
                for (k in 0 until videoJsonArray.length()) videos.add(videoJsonArray.optString(k))
                for (k in 0 until gameJsonArray.length()) games.add(gameJsonArray.optString(k))

                // Build tag list based on available groups
                val tags = arrayListOf(ServerTag.Location)
                if (videos.isNotEmpty()) tags.add(ServerTag.Video)
                if (games.isNotEmpty()) tags.add(ServerTag.Game)

                serverList.add(
                    ServerInfo(
                        location, ip, countryCode, name, isPremium = isPremium,
                        tags = tags, videos = videos, games = games, ports = ports
                    )
                )
            }
        }.onFailure { it.printStackTrace() }
        // If parsing fails, the servers added before the failure are still returned; the exception
        // is only printed.
        return serverList
    }
}
