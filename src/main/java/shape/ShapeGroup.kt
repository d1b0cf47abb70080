package shape

/**
 * One category of the cutout tool's shapes: its title (a string resource), its shapes, and where
 * its first shape stands in the tool's flat shape list.
 */
class ShapeGroup {
    var title: Int = 0
    var cutoutShapeItem: ArrayList<ShapePath> = ArrayList()
    var startIndex: Int = 0
}
