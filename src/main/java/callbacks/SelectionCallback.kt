package callbacks

/** What a selection row calls on its screen: select everything, or the item at the row's position. */
interface SelectionCallback {
    fun onSelectAll()

    fun onItemSelected(position: Int)
}
