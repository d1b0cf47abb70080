package mediasource

/**
 * A row of the editor database's Background table, or a picked photo (type "photo") used as one.
 */
class BackgroundImage(
    @JvmField var id: Int,
    @JvmField var name: String?,
    @JvmField var icon: String?,
    @JvmField var highRes: String?,
    @JvmField var groupName: String?,
    @JvmField var type: String?,
    @JvmField var localPath: String?
)
