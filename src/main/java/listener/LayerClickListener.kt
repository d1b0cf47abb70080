package listener

import item.EditableItem

/** The template editor's view reports taps on a layer. */
interface LayerClickListener {
    fun onLayerClick(layer: EditableItem) {}

    fun onLayerLongClick(layer: EditableItem) {}

    fun onLayerDoubleClick(layer: EditableItem) {}
}
