package listeners

/** The row-tap listener under the name that the shared handler imports. */
typealias SelectionListener = selection.SelectionListener
