/*
 * Sticker category record: Gson maps its first four fields to JSON keys, isNewOrUpdate has no
 * mapping, and the record is written to a Parcel by hand.
 */
package com.fenvaro.camera.makeup.data.entities

import android.os.Parcel
import android.os.Parcelable
import t8.StickerCategoryEntityCreator

data class StickerCategoryEntity(
    @com.google.gson.annotations.SerializedName("name")
    val name: String,
    @com.google.gson.annotations.SerializedName("title")
    var title: String,
    @com.google.gson.annotations.SerializedName("category_order")
    val order: Int,
    @com.google.gson.annotations.SerializedName("sticker_count")
    val stickerCount: Int,
    val isNewOrUpdate:Boolean

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order matters: the creator must read name, title, order, stickerCount and the 1/0 flag back
     * in this same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeInt(order)
        dest.writeInt(stickerCount)
        dest.writeInt(if (isNewOrUpdate) 1 else 0)

    }
    companion object CREATOR : Parcelable.Creator<StickerCategoryEntity> by StickerCategoryEntityCreator(28)
}
