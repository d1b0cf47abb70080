package items

/** One row of a media list: a media item, a group, a section, a header or a spacer. */
interface ListItem {
    /** The text the list's scroll bubble shows while this row is under the bar; rows with no text give null. */
    val label: String? get() = null
}
