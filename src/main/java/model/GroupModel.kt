package model

import io.nekohasekai.libbox.OutboundGroup
import io.nekohasekai.libbox.OutboundGroupItem

/** An outbound group of the running core as the home tab reads it: tag, selected member, members. */
class GroupModel(group: OutboundGroup) {
    val tag: String = group.tag
    val selected: String? = group.selected
    /**
     * Drains the core's iterator once into a list, so items can be read many times; an empty group
     * gives an empty list.
     */
    val items: List<OutboundGroupItem> = buildList {
        val members = group.items
        while (members.hasNext()) add(members.next())
    }
}
