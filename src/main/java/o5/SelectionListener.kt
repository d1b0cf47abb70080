package o5

/** The selected-items list's tap (SelectItemHolder): the album list's click under another name. */
typealias SelectionListener = ItemClickListener
