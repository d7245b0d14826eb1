package app.auth

import app.instances.ServerInfo

/** Orders servers by their location name, as the free list shows them. */
class LocationComparator : Comparator<ServerInfo> {
    /**
     * String compareTo is case-sensitive, so uppercase names sort before lowercase ones.
     */
    override fun compare(a: ServerInfo, b: ServerInfo): Int = a.location.compareTo(b.location)
}
