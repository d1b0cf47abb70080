package elements

/** The editor's action collector's name for an item that moves by its matrix. */
typealias TransformableItem = item.TransformableItem
