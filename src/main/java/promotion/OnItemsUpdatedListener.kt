package promotion

/**
 * Told when the promotion app list has new items.
 */
interface OnItemsUpdatedListener {
    fun onItemsUpdated(list: ArrayList<*>)
}
