/*
 * Header record of the sticker config, whose version is checked against a value kept in MmkvStore.
 */
package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.google.gson.annotations.SerializedName

class JsonHead(
    @SerializedName("version")
    val version: Int,

    @SerializedName("category_number")
    val categoryNumber: Int,

    @SerializedName("bundle_type_number")
    val bundleTypeNumber: Int,

    @SerializedName("sticker_sum")
    val stickerSum: Int,
) {
    /**
     * Compares version with what MmkvStore.getInt returns for "key_sticker_config_version",
     * passing -1 as the fallback.
     */
    fun isVersionCurrent() =
        version == MmkvStore.getInt(
            "key_sticker_config_version",
            -1
        )

    override fun toString(): String =
        "version:$version categoryNumber:$categoryNumber bundleTypeNumber:$bundleTypeNumber stickerSum:$stickerSum"
}
