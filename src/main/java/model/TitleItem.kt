package model

/** One category tab of the cutout background tool: its group id, its kind and its title. */
class TitleItem {
    @JvmField var id = -1
    @JvmField var type = 0
    @JvmField var title: String = "hot"
    /** The title under the name the cutout tab holder reads (its group name). */
    var name: String
        get() = title
        set(value) { title = value }
    /** The title as the tabs' list (StyleListAdapter) shows it. */
    val titleRes: String get() = title
}
