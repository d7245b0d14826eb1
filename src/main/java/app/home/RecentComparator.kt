package app.home

import app.auth.ServerRepository
import app.instances.ServerInfo

/**
 * Breaks ties of [inner] by the backend's load-balance order ("sort_servers", a list of ips):
 * listed servers first in that order, the others after them.
 */
class RecentComparator(private val inner: Comparator<Any?>, private val kind: Int) : Comparator<ServerInfo> {
    /**
     * Loaded once, on the first tie; a failed load leaves an empty order, so ties stay ties.
     */
    private val order by lazy { runCatching { ServerRepository.loadSortOrder() }.getOrDefault(arrayListOf()) }

    override fun compare(left: ServerInfo, right: ServerInfo): Int {
        val byInner = inner.compare(left, right)
        if (byInner != 0) return byInner
        // Unlisted servers rank Int.MAX_VALUE and tie with each other. With order [a, b]: a, then
        // b, then any other; a repeated ip takes its first index.
        fun rank(server: ServerInfo) = order.indexOf(server.ip).let { if (it < 0) Int.MAX_VALUE else it }
        return rank(left).compareTo(rank(right))
    }
}
