package app.util

import app.instances.ServerInfo

/** Orders of server rows: groups by their id, the servers inside a group by city. */
object ServerOrder {
    val OrderById: Comparator<ServerInfo> = compareBy { it.id }
    val ChildOrder: Comparator<ServerInfo> = compareBy { it.city }
}
