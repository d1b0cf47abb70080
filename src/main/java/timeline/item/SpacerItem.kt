package timeline.item

import items.ListItem

/** The timeline's last row, shown as its footer. */
class SpacerItem : ListItem
