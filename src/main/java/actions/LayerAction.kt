package actions

import android.content.Context
import elements.Element
import sources.LayerSource

/** A step the editor can undo: its kind (3 adds a picture's element to a layer), the source and element. */
class LayerAction(@JvmField val type: Int, @JvmField val context: Context, @JvmField val source: LayerSource) {
    @JvmField var element: Element? = null
}
