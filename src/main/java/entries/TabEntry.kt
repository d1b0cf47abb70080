package entries

/** A tab's entry: its title (a resource, or text where titleRes is 0) and whether it has something new. */
class TabEntry(val titleRes: Int, val title: CharSequence?, private val isNew: Boolean) {
    fun hasNew(): Boolean = isNew
}
