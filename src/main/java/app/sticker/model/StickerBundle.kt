/*
 * Describes one sticker bundle. Its constructor fields are filled from snake_case JSON keys
 * through Gson's SerializedName, imported as b_2, and three mutable client fields hold the user
 * count, download state and selection. Explicit getters stand beside the properties, and the
 * getters whose property is public carry a JvmName so their JVM signatures do not clash with the
 * generated accessors. equals compares every field, client fields included, while isSameSticker
 * compares only the id.
 */
package app.sticker.model

import com.google.gson.annotations.SerializedName as b_2

data class StickerBundle(
    @field:b_2("sticker_id")
    val stickerId: Int,

    @field:b_2("category_name")
    private var categoryName: String,

    @field:b_2("bundle_type")
    var bundleType: String,

    @field:b_2("bundle_name")
    private var bundleName: String,

    @field:b_2("icon_path")
    private var iconPath: String,

    @field:b_2("description")
    var description: String,

    @field:b_2("is_pro")
    var isPro: Boolean,

    @field:b_2("inner_order")
    private var innerOrder: Int
) {
    /**
     * JvmField exposes these as plain Java fields with no getters or setters; they are not
     * constructor parameters, so the generated copy() resets them to 0, 0 and false.
     */
    @JvmField
    var userCount: Int = 0
    @JvmField
    var downloadState: Int = 0
    @JvmField
    var selected: Boolean = false
    /** The download state and the new-or-updated mark, under the names the makeup sticker source sets them by. */
    var downloadStatus by ::downloadState
    /**
     * Both aliases read and write the same backing fields, so marking a bundle new or updated also
     * sets selected, and the reverse.
     */
    var isNewOrUpdate by ::selected

    // Copies the bundle with its selection and user count; the download state is not carried over.
    fun duplicate(): StickerBundle {
        val copy = StickerBundle(stickerId, categoryName, bundleType, bundleName, iconPath, description, isPro, innerOrder)
        copy.selected = selected
        copy.userCount = userCount
        return copy
    }

    /**
     * A match on stickerId alone is enough here, unlike in equals: two bundles with id 5 but
     * download states 0 and 2 are the same sticker yet not equal.
     */
    fun isSameSticker(other: StickerBundle): Boolean {
        if (stickerId == other.stickerId) {
            return true
        }
        return false
    }

    /**
     * bundleName, categoryName, iconPath and innerOrder are private, so their getters need no
     * JvmName; the getters for public properties below do.
     */
    fun getBundleName(): String {
        return bundleName
    }
    @JvmName("bundleTypeOf")
    fun getBundleType(): String {
        return bundleType
    }
    fun getCategoryName(): String {
        return categoryName
    }
    /** The tip the camera screen shows when the sticker is picked. */
    fun label() = description

    @JvmName("descriptionOf")
    fun getDescription(): String {
        return description
    }
    fun getIconPath(): String {
        return iconPath
    }
    fun getInnerOrder(): Int {
        return innerOrder
    }
    @JvmName("stickerIdOf")
    fun getStickerId(): Int {
        return stickerId
    }
    @JvmName("isProOf")
    fun isPro(): Boolean {
        return isPro
    }
    
    @JvmName("putDescription")
    fun setDescription(desc: String) {
        this.description = desc
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerBundle) return false
        return stickerId == other.stickerId &&
                categoryName == other.categoryName &&
                bundleType == other.bundleType &&
                bundleName == other.bundleName &&
                iconPath == other.iconPath &&
                description == other.description &&
                isPro == other.isPro &&
                innerOrder == other.innerOrder &&
                userCount == other.userCount &&
                downloadState == other.downloadState &&
                selected == other.selected
    }

    override fun hashCode(): Int {
        var result = stickerId
        result = 31 * result + categoryName.hashCode()
        result = 31 * result + bundleType.hashCode()
        result = 31 * result + bundleName.hashCode()
        result = 31 * result + iconPath.hashCode()
        result = 31 * result + description.hashCode()
        // Boolean.hashCode gives 1231 for true and 1237 for false. selected is left out of the
        // hash, which still agrees with equals: bundles that differ only in selection are unequal
        // but hash the same.
        result = 31 * result + isPro.hashCode()
        result = 31 * result + innerOrder
        result = 31 * result + userCount
        result = 31 * result + downloadState
        return result
    }

    /**
     * selected is not printed.
     */
    override fun toString(): String {
        return StringBuilder().append("stickerId:").append(stickerId)
            .append(" categoryName:").append(categoryName)
            .append(" bundleType:").append(bundleType)
            .append(" bundleName:").append(bundleName)
            .append(" iconPath:").append(iconPath)
            .append(" description:").append(description)
            .append(" isPro:").append(isPro)
            .append(" innerOrder:").append(innerOrder)
            .append(" userCount:").append(userCount)
            .append(" downloadState:").append(downloadState).toString()
    }

}
