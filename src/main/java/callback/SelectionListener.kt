package callback

/** A tap on a row of the time page's lists, with the row's position: the album list's click, o5.ItemClickListener. */
typealias SelectionListener = o5.ItemClickListener
