package listener

/** Told by a viewer page's DismissFrameLayout how far the page is dragged down, and when the drag dismisses it. */
interface DismissListener {
    fun onDismissProgress(progress: Float)
    fun onDismiss()
}
