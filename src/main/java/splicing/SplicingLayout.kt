package splicing

/**
 * One splicing (stitched collage) layout: its id, icon and file, the parent size, background and
 * top/bottom heights its template parser reads, the cover images, texts and path shapes (each also
 * kept by id), and the stitch's shapes, cells, line width and length.
 */
class SplicingLayout(@JvmField var id: Int) {
    @JvmField var icon: String? = null
    @JvmField var fileName: String? = null
    @JvmField var parentWidth = 0
    @JvmField var parentHeight = 0
    @JvmField var useTemplates = false
    @JvmField var backgroundColor: String? = null
    @JvmField var backgroundImage: String? = null
    @JvmField var backgroundMode = 0
    @JvmField var topHeight = 0f
    @JvmField var bottomHeight = 0f
    @JvmField val images = ArrayList<Any>()
    @JvmField val texts = ArrayList<Any>()
    @JvmField val pathShapes = ArrayList<Any>()
    @JvmField val elements = HashMap<Int, Any>()
    @JvmField var x = 0
    @JvmField var y = 0
    @JvmField val shapes = ArrayList<Any>()
    @JvmField val cells = ArrayList<Any>()
    @JvmField var lineWidth = 0f
    @JvmField var totalLength = 0f

    fun putElement(id: Int, element: Any) {
        elements[id] = element
    }
}
