package timeline

import items.ListItem

/** A media list's footer row; any two footers are the same row. */
class FooterItem : ListItem
