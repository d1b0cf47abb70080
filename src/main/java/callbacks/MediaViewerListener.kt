package callbacks

/** A media viewer's page and chrome: shown, hidden, page changed, full screen, toolbar shown. */
interface MediaViewerListener {
    fun onDetailShown()
    fun onDetailHidden()
    fun onPageChanged()
    fun onFullScreenChanged(fullScreen: Boolean)
    fun onToolbarShown()
}
