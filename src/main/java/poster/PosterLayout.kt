package poster

/**
 * One poster layout: its id, icon and size, the photo slots (imageItem), texts and path shapes
 * it holds, each also kept by its id, and how many photos it takes.
 */
class PosterLayout(@JvmField var id: Int) {
    @JvmField var icon: String? = null
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField var materialNum: String? = null
    @JvmField var folder: String? = null
    @JvmField var fileName: String? = null
    @JvmField val imageItem = ArrayList<Any>()
    @JvmField val text = ArrayList<Any>()
    @JvmField val pathShape = ArrayList<Any>()
    @JvmField val items = HashMap<Int, Any>()

    fun addItem(id: Int, item: Any) {
        items[id] = item
    }
}
