package shape

import app.editor.shape.ShapePath

/**
 * One category of the cutout tool's shapes: its title, its shapes, and where its first shape
 * stands in the flat list of all shapes.
 */
class ShapeGroup {
    var title = 0
    var cutoutShapeItem: ArrayList<ShapePath> = ArrayList()
    var startIndex = 0
}
