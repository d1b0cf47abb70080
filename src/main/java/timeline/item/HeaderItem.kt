package timeline.item

import items.ListItem

/** The timeline's select header: how many of the photos are selected, and whether its toggle shows. */
class HeaderItem(val selectedCount: Int, val totalCount: Int, val showToggle: Boolean, val groupId: Long = 0, val position: Int = 0) : ListItem
