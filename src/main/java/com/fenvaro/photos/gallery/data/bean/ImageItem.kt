/*
 * Ties a photo to the media store's external images table by its id, and rebuilds it from a parcel
 * through MediaItem's shared field order.
 */
package com.fenvaro.photos.gallery.data.bean

import android.content.ContentUris
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

/** A photo of the gallery. */
open class ImageItem() : MediaItem() {

    override fun getMediaStoreUri(): Uri =
        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = object : Parcelable.Creator<ImageItem> {
            // ImageItem adds no fields, so readFromParcel alone restores everything writeToParcel
            // wrote.
            override fun createFromParcel(source: Parcel): ImageItem =
                ImageItem().apply { readFromParcel(source) }

            override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
        }
    }
}
