package groups

/**
 * A row of the editor database's BackgroundGroup table.
 */
class BackgroundGroup(@JvmField var id: Int, @JvmField var name: String?, @JvmField var icon: String?)
