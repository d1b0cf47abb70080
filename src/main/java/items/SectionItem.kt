package items

/** A section row of a media list; the adapter shows it with its section header holder. */
class SectionItem(val sectionId: Long = 0) : ListItem
