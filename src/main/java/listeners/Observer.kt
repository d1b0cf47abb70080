package listeners

/** A position picked: a media cell to select, or an entry of the editor's size list. */
interface Observer {
    fun onItemSelected(position: Int)
    fun onSizeSelected(position: Int)
}
