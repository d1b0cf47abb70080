package selectadapter

/** Told when the style list's shared selection changes: key is the item, selected whether it is now picked. */
interface ItemSelectionListener {
    fun onSelectionChanged(key: Any, viewBinder: Boolean)
}
