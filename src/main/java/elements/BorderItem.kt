package elements

/** The editor's action collector's name for the template's slot item. */
typealias BorderItem = item.BorderItem
