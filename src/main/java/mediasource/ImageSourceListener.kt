package mediasource

/**
 * The editor that takes a background image picked in the background tool: its own photo or a
 * listed one.
 */
interface ImageSourceListener {
    fun onBackgroundImageSelected(image: Any?)
}
