package promotion

/** Told when the promoted gifts' list has been loaded. */
interface GiftLoadListener {
    fun onGiftsLoaded(list: ArrayList<*>)
}
