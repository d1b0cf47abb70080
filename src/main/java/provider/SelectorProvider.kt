package provider

import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity

/** Names the screen that picks photos for the editor's tools: the gallery's picker. */
object SelectorProvider {
    @JvmStatic
    fun getSelector(): Class<*>? = CGallerySelectActivity::class.java

    /** The picker screen, as the blend and free background tools ask for it before they open it. */
    @JvmStatic
    fun getInstance(): Class<*>? = getSelector()

    @JvmStatic
    fun getLicense(): Class<*>? = getSelector()
}
