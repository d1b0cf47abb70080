package bean

/**
 * One tab of the filter panel: its title and the inclusive index range of its items in the whole
 * filter list.
 */
data class TabSection(val title: CharSequence, val range: IntRange)
