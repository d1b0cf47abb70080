package album

/** A gallery screen's select bar asks its page to reload, to leave select mode, or to redraw. */
interface AlbumDetailCallback {
    fun onRefreshRequested()
    fun onSelectionCleared()
    fun onDataChanged()
}
