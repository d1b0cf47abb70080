/*
 * Holds one sticker record read from JSON by Gson; annotated fields map to snake_case keys, while
 * userCount, downloadState and isNewOrUpdate carry no annotation and match keys by their own
 * names.
 */
package sticker.model

import com.google.gson.annotations.SerializedName as b_2

data class StickerEntity(
    @b_2("sticker_id")
    val stickerId: Int,
    //类别名称
    @b_2("category_name")
    var categoryName: String,
    @b_2("bundle_type")
    var bundleType: String,
    @b_2("bundle_name")
    var bundleName: String,
    @b_2("icon_path")
    var iconPath: String,
    @b_2("description")
    var description: String,
    @b_2("is_pro")
    var isPro: Boolean,
    @b_2("inner_order")
    var innerOrder: Int,
    //用户下载的数量
    val userCount: Int,
    var downloadState: Int,

    val isNewOrUpdate: Boolean
)
