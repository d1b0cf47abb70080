/*
 * Holds one sticker category and writes it to a Parcel as name, title, order and stickerCount,
 * then the isNewOrUpdate flag.
 */
package com.fenvaro.camera.makeup.domain.data

import android.os.Parcel
import android.os.Parcelable
import parcel.creators.ParcelCreator

data class StickerCategory(
    val name: String,
    val title: String,
    val order: Int,
    val stickerCount: Int,
    var isNewOrUpdate: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerCategory> = ParcelCreator(7) as Parcelable.Creator<StickerCategory>
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(title)
        dest.writeInt(order)
        dest.writeInt(stickerCount)
        // The Boolean is written as an Int, 1 for true and 0 for false, and any reader must
        // consume the fields in this order.
        dest.writeInt(if (isNewOrUpdate) 1 else 0)
    }
}
