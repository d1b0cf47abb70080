package app.ui.model

/** A tab of the filter list: its title and the inclusive range of its rows in the filter list. */
data class BeautyParts(val title: Int, val range: IntRange)
