package app.image.holder

/**
 * One group of the background tool: its category's id, the pictures or colours it lists, and the
 * index picked in it (-1 for none), kept while another category is shown.
 */
class ColorItem {
    @JvmField var categoryId: String? = null
    @JvmField var colors: List<*>? = null
    @JvmField var selectedIndex = -1
}
