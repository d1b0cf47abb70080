package app.gallery

/** The selected-items list's tap, under the name MixedItemAdapter imports (SelectItemHolder's o5.SelectionListener). */
typealias SelectionListener = o5.SelectionListener
