package look

/** A group of the look panel's filters, known by its key. */
data class FilterGroup(val key: String)
