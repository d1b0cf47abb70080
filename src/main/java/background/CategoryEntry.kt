package background

/** One category of the background tool's list: its id, which picks its colour items, and its icon. */
class CategoryEntry(@JvmField var id: String? = null, var icon: String? = null)
