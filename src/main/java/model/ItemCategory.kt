package model

/**
 * One tab of the makeup item list: its id, its title's string resource and the range of item
 * indexes it groups.
 */
data class ItemCategory(val id: Int, val titleRes: Int, val range: IntProgression)
