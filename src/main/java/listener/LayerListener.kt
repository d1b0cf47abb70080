package listener

import item.EditableItem
import layout.CanvasLayout

/** The template editor's view reports a layer chosen (null: none) and two slots' photos swapped by a drag. */
interface LayerListener {
    fun onLayerSelected(layout: CanvasLayout, layer: EditableItem?)

    fun onLayerSwapped(oldLayer: EditableItem?, newLayer: EditableItem?)
}
