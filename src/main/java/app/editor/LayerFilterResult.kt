package app.editor

/** A filter run on a layer, sent to TypedHandler's type 3 with its bitmap: the layer takes the bitmap, then the run finishes. */
interface LayerFilterResult {
    val layer: EditableLayer?

    fun finish()
}
